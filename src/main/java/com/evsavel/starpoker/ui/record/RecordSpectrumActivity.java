/*
 * Shows a list of hand records: types 0 and 2 request them for the room_id from the intent, while
 * any other type sends a request without a room id. onCreate sets the title and, for type 2, an
 * extra summary header, then loadRecords sends the request. The reply arrives on the event bus as
 * message 192; a success stores the list in the static hands field, hands it to SpectrumAdapter
 * and sets the hand count, while failures and message 1003 show a centred error toast. onDestroy
 * clears hands.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.HandListRequest;
import app.request.HttpTaskListener;

import util.OrdinalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordSpectrumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Adapter over HandRecords; setItems only stores the list, so its caller must call
     * notifyDataSetChanged, as showRecords does.
     */
    static class SpectrumAdapter extends BaseAdapter {
        private static class SpectrumViewHolder {
            TextView handIndexView;
            TextView blindsView;
            TextView timeView;
            TextView winChipsView;
        }

        private List<HandListRequest.HandRecord> items;
        private LayoutInflater inflater;

        public SpectrumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<HandListRequest.HandRecord> items) {
            this.items = items;
        }

        public List<HandListRequest.HandRecord> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return items != null? items.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpectrumViewHolder vh;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spectrum_list_item, parent, false);

                vh = new SpectrumViewHolder();
                vh.handIndexView = (TextView) convertView.findViewById(R.id.hand_index);
                vh.blindsView = (TextView) convertView.findViewById(R.id.big_small_blinds);
                vh.timeView = (TextView) convertView.findViewById(R.id.time);
                vh.winChipsView = (TextView) convertView.findViewById(R.id.win_chips);

                convertView.setTag(vh);
            } else {
                vh = (SpectrumViewHolder) convertView.getTag();
            }

            // Assumes setItems has supplied a list, since getView is only asked for positions
            // below getCount.
            HandListRequest.HandRecord item = items.get(position);
            vh.handIndexView.setText(formatHandIndex(item.handName, item.index));
            // Blinds render as small/big with Locale.US, so digits stay ASCII whatever the device
            // language.
            vh.blindsView.setText(String.format(
                    Locale.US, "%d/%d", item.smallBlind, item.bigBlind));
            // timeStamp is read as epoch milliseconds and shown as month/day hour:minute in the
            // default time zone.
            vh.timeView.setText(new SimpleDateFormat("MM/dd HH:mm", Locale.US)
                    .format(new Date(item.timeStamp)));

            // Same colour rule as the detail list: zero plain in colour 1, positive with "+" via
            // %+d in colour 3, negative in colour 2.
            if (item.win == 0) {
                vh.winChipsView.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color1));
                vh.winChipsView.setText(String.format(Locale.US, "%d", item.win));
            } else if (item.win > 0) {
                vh.winChipsView.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color3));
                vh.winChipsView.setText(String.format(Locale.US, "%+d", item.win));
            } else {
                vh.winChipsView.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color2));
                vh.winChipsView.setText(String.format(Locale.US, "%d", item.win));
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return items != null && position < items.size()? items.get(position) : null;
        }

        /**
         * A non-empty handName is shown as is; an empty one becomes the data_spectrum_hand_ordinal
         * string filled with the index and OrdinalUtil's suffix, asked for in the device locale
         * when its language is Chinese and in Locale.US otherwise.
         */
        private String formatHandIndex(String handName, int index) {
            if (handName.isEmpty()) {
                String lang = Locale.getDefault().getLanguage().toLowerCase();
                Locale locale = lang.equals("zh")? Locale.getDefault() : Locale.US;
                return inflater.getContext().getString(R.string.data_spectrum_hand_ordinal,
                String.valueOf(index) + OrdinalUtil.getOrdinalSuffix(
                        locale, index));
            } else {
                return handName;
            }
        }
    }

    String roomId;
    int type;
    /**
     * Colours for the selected and unselected sort states, parsed once per activity.
     */
    final int selectedColor = Color.parseColor("#fedf9e");
    final int unselectedColor = Color.parseColor("#969696");
    SpectrumAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    HandListRequest.WinDescComparator potRecord;
    HandListRequest.WinAscComparator handRecord;
    HandListRequest.TimeDescComparator summaryRecord;
    HandListRequest.TimeAscComparator detailRecord;

    /**
     * One SpectrumSortListener, built with this activity, handles both sort checkboxes.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SpectrumSortListener(this);

    CheckBox potCheckBox;
    CheckBox timeCheckBox;
    Drawable ascendIcon;
    Drawable ascendDisabledIcon;
    ListView listView;

    /**
     * Static, so the last loaded list outlives this instance and is shared through the class;
     * onDestroy sets it back to null.
     */
    static public List<HandListRequest.HandRecord> hands = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter and item listener are built before the ListView is found, so setAdapter and
        // setOnItemClickListener get non-null objects.
        initAdapters();
        setContentView(R.layout.activity_record_spectrum);

        listView = (ListView) findViewById(R.id.list_spectrum);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        findViewById(R.id.back).setOnClickListener(this);
        // Registering here lets onMessage receive the reply to loadRecords, which is called last
        // in onCreate.
        registerEventBus();

        roomId = getIntent().getStringExtra("room_id");
        type = getIntent().getIntExtra("type", 0);

        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);

        // Types 0 and 2 share the single-game title; only type 2 inflates the header stub and
        // fills it from the total_hands, take_in and score extras, each defaulting to 0.
        if (type == 0) {
            titlebarView.setText(getResources().getString(R.string.data_record_card_spectrum));
        } else if (type == 1) {
            titlebarView.setText(getResources().getString(R.string.data_record_all_card_spectrum));
        } else if (type == 2) {
            titlebarView.setText(getResources().getString(R.string.data_record_card_spectrum));

            ((ViewStub) findViewById(R.id.header_layout)).inflate();

            TextView totalHands = (TextView) findViewById(R.id.detail_total_hands);
            totalHands.setText(String.valueOf(getIntent().getIntExtra("total_hands", 0)));

            TextView playerCount = (TextView) findViewById(R.id.detail_take_in);
            playerCount.setText(String.valueOf(getIntent().getIntExtra("take_in", 0)));

            int score = getIntent().getIntExtra("score", 0);
            String scoreText;

            // Scores under 1000 in size keep a signed integer, larger ones become thousands with
            // one decimal: 850 gives "+850", 12345 gives "+12.3K" and -2500 gives "-2.5K".
            if (Math.abs(score) < 1000)
                scoreText = String.format(Locale.US, "%+d", score);
            else
                scoreText = String.format(Locale.US, "%+.1fK", (float) score * 0.001f);

            TextView scoreView = (TextView) findViewById(R.id.detail_score);
            scoreView.setText(scoreText);
        }

        potCheckBox = (CheckBox) findViewById(R.id.checkbox_pot);
        potCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        // Each box also carries a Boolean tag, false for pot and true for time, as its starting
        // value.
        potCheckBox.setTag(false);

        timeCheckBox = (CheckBox) findViewById(R.id.checkbox_time);
        timeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        timeCheckBox.setTag(true);

        ascendIcon = getResources().getDrawable(R.drawable.record_ascend_sort_selector);
        // Drawables from resources start with empty bounds, so each icon is given its minimum size
        // here.
        ascendIcon.setBounds(0, 0, ascendIcon.getMinimumWidth(), ascendIcon.getMinimumHeight());

        ascendDisabledIcon = getResources().getDrawable(R.drawable.record_ascend_sort_disable_selector);
        ascendDisabledIcon.setBounds(0, 0, ascendDisabledIcon.getMinimumWidth(), ascendDisabledIcon.getMinimumHeight());

        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hands != null) {
            hands = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initAdapters() {
        adapter = new SpectrumAdapter(this);
        itemClickListener = new SpectrumItemClickListener(this);
    }

    private void loadRecords() {
        // Types 0 and 2 ask for the room's hands by roomId; any other type sends a request with no
        // room id. Each call gets a new HttpTaskListener.
        if (type == 0 || type == 2) {
            PokerRequests.sendGameSpectrum2(this, new HttpTaskListener(this), roomId);
        } else {
            PokerRequests.sendSimpleRequest192(this, new HttpTaskListener(this));
        }
    }

    private void showRecords(Message msg) {
        if (msg != null && msg.arg1 == 0 && msg.obj != null) {
            // msg.obj is taken as the HandRecord list and stored in hands; the adapter shows that
            // same list.
            hands = (List<HandListRequest.HandRecord>) msg.obj;

            adapter.setItems(hands);
            adapter.notifyDataSetChanged();

            TextView totalHands = (TextView) findViewById(R.id.total_hands);
            // The count goes into data_spectrum_title on the total_hands view of the main layout,
            // separate from the type 2 header.
            totalHands.setText(getString(R.string.data_spectrum_title, hands.size()));
        }
    }

    /**
     * Runs on the main thread, so it can update views; message 192 with arg1 0 shows the records,
     * 192 with any other arg1 and 1003 show the error toast, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 192:
                if (msg.arg1 == 0) {
                    showRecords(msg);
                } else {
                    showConnectError();
                }
                break;
            case 1003:
                showConnectError();
                break;
        }
    }

    private void showConnectError() {
        Toast toast = Toast.makeText(this, R.string.connect_error,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
