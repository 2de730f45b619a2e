/*
 * Shows the end-of-game summary for a Pineapple table. It covers the current user's avatar,
 * nickname, profit or loss and hand count, up to three featured players, an optional insurance
 * pool, pot and buy-in totals, and a sorted list of every player's buy-in and result. All figures
 * are read once from AppHelper's user info and DataManagerC, in onCreate after the views are
 * bound. Server lists are joined with "@%", and entries at the same index across those lists and
 * the int arrays describe the same player. Closing by button or by the back key clears
 * DataManagerA before finishing.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.events2.PacketFormats;
import app.util2.HeadImgLoader;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PineappleGameEndActivity  extends  BaseActivity implements View.OnClickListener{
    private ImageView userHead;
    private TextView userName;
    private PineappleGameEndActivity.RecordAdapter adapter;
    private TextView profitLossView, handsCountView, totalPotView, totalBuyInView;
    private ImageView richerHead, sharkHead, fishHead;
    private TextView richerUser, sharkUser, fishUser;
    private ListView recordList;
    private View closeButton;
    private View insuranceView;
    private TextView insurancePoolView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_end_detail);
        bindViews();
        populateUserInfo();
    }

    private void bindViews() {
        // game_type defaults to 0 when the extra is missing, and only a value of 1 shows the Omaha
        // label.
        int gameType = getIntent().getIntExtra("game_type", 0);
        View omahaLabel = findViewById(R.id.game_end_omaha_label);
        omahaLabel.setVisibility(gameType == 1 ? View.VISIBLE : View.GONE);

        closeButton = findViewById(R.id.game_end_close);
        closeButton.setOnClickListener(this);

        userHead = (ImageView) findViewById(R.id.game_end_userhead);
        userName = (TextView) findViewById(R.id.game_end_user_text);
        profitLossView = (TextView) findViewById(R.id.game_end_profit_loss);
        handsCountView = (TextView) findViewById(R.id.game_end_hands_count);

        richerHead = (ImageView) findViewById(R.id.game_end_richer_head);
        sharkHead = (ImageView) findViewById(R.id.game_end_shark_head);
        fishHead = (ImageView) findViewById(R.id.game_end_fish_head);

        richerUser = (TextView) findViewById(R.id.game_end_richer_user);
        sharkUser = (TextView) findViewById(R.id.game_end_shark_user);
        fishUser = (TextView) findViewById(R.id.game_end_fish_user);

        recordList = (ListView) findViewById(R.id.game_end_list_record);
        totalPotView = (TextView) findViewById(R.id.game_end_total_pot_count);
        totalBuyInView = (TextView) findViewById(R.id.game_end_total_allbuy_count);

        insuranceView = findViewById(R.id.game_end_insurance);
        insurancePoolView = (TextView) findViewById(R.id.insurance_pool);
    }

    private void populateUserInfo() {
        // With no user info, the header and all game data below keep their layout defaults.
        if (AppHelper.getUserInfo().size() == 0) {
            return;
        }

        String headPicName = AppHelper.getUserInfo().get("head_pic_name").toString();
        // "-1" means no custom picture, so the "sex" value is used as the name instead, as a
        // string. The cast requires that the map holds an Integer there.
        if (headPicName.equals("-1")) {
            headPicName = "" + (int) AppHelper.getUserInfo().get("sex");
        }
        loadHeadImage(userHead, headPicName);
        userName.setText(AppHelper.getUserInfo().get("nick").toString());

        // Game data is shown only when DataManagerC exists, has top nicknames and reports result
        // 0. Otherwise everything below, including the record list and totals, keeps its layout
        // defaults.
        if (AppHelper.getDataManagerC() == null || AppHelper.getDataManagerC().topNicks == null
                || AppHelper.getDataManagerC().result != 0) {
            return;
        }

        // Lists from the server are joined with "@%"
        String[] seatNames = AppHelper.getDataManagerC().topNicks.split("@%");
        // The featured slots need at least two names, and the third is filled only if present. So
        // "a@%b" fills two slots and leaves the third as laid out.
        if (seatNames.length > 1) {
            setTextIfValid(richerUser, seatNames[0]);
            setTextIfValid(sharkUser, seatNames[1]);
            if (seatNames.length > 2) {
                setTextIfValid(fishUser, seatNames[2]);
            }
        }

        // topHeads follows the same two-or-three rule, independently of how many nicknames there
        // were.
        String[] headPics = AppHelper.getDataManagerC().topHeads.split("@%");
        if (headPics.length > 1) {
            loadHeadBackground(richerHead, headPics[0]);
            loadHeadBackground(sharkHead, headPics[1]);
            if (headPics.length > 2) {
                loadHeadBackground(fishHead, headPics[2]);
            }
        }

        if (AppHelper.getDataManagerC().insuranceEnabled != 1) {
            insuranceView.setVisibility(View.GONE);
        } else {
            insuranceView.setVisibility(View.VISIBLE);
            int insurancePool = AppHelper.getDataManagerC().insurancePool;
            // A nonzero pool always carries a sign: 250 shows as "+250" and -40 as "-40", while
            // zero shows as a bare "0".
            insurancePoolView.setText(insurancePool == 0 ? "0" : String.format(Locale.US, "%+d", insurancePool));
        }

        populateRecords();

        String totalPot = AppHelper.formatCount(AppHelper.getDataManagerC().totalPot);
        totalPotView.setText(totalPot);
        String allBuyIn = AppHelper.formatCount(AppHelper.getDataManagerC().totalBuyIn);
        totalBuyInView.setText(allBuyIn);
    }

    private void populateRecords() {
        // userIds, profits, hands, buyIns and the split nicks are parallel arrays indexed by i, so
        // each must be at least as long as userIds.
        int[] seatIds = AppHelper.getDataManagerC().userIds;
        int[] profitLoss = AppHelper.getDataManagerC().profits;
        int[] handsCount = AppHelper.getDataManagerC().hands;
        int[] buyInCount = AppHelper.getDataManagerC().buyIns;
        String[] seatNicks = AppHelper.getDataManagerC().nicks.split("@%");

        // The value from getLastStatus is matched against userIds to find the current user's row.
        // If nothing matches, both header fields stay "0".
        int mySeatId = AppHelper.getLastStatus();
        String selfProfitLoss = "0";
        String selfHandsCount = "0";
        ArrayList<RecordItem> records = new ArrayList<RecordItem>();

        int len = seatIds.length;
        for (int i = 0; i < len; i++) {
            if (mySeatId == seatIds[i]) {
                // A positive result gets "+" and a negative one gets "-" before the formatted
                // absolute value, so -1500 becomes "-" plus formatCount(1500). Zero keeps the
                // initial "0".
                if (profitLoss[i] > 0) {
                    selfProfitLoss = "+" + AppHelper.formatCount(profitLoss[i]);
                } else if (profitLoss[i] < 0) {
                    selfProfitLoss = "-" + AppHelper.formatCount(Math.abs(profitLoss[i]));
                }
                selfHandsCount = String.valueOf(handsCount[i]);
            }

            // Every player, the current user included, gets a row.
            RecordItem item = new RecordItem();
            item.nick = seatNicks[i];
            item.buyIn = buyInCount[i];
            item.profitLoss = profitLoss[i];
            records.add(item);
        }

        // Rows are ordered by SeatRankComparator before the adapter sees them, so list position
        // follows that order rather than userIds order.
        Collections.sort(records, new SeatRankComparator(this));

        adapter = new RecordAdapter(this, records);
        recordList.setAdapter(adapter);
        profitLossView.setText(selfProfitLoss);
        handsCountView.setText(selfHandsCount);
    }

    /**
     * "-1" marks an empty slot, and the view then keeps whatever text it already has.
     */
    private void setTextIfValid(TextView target, String text) {
        if (!text.equals("-1")) {
            target.setText(text);
        }
    }

    /**
     * Sets the picture as the view's background. "0", "1" and "-1" never reach the cache and get
     * the default people_head drawable, as does any name HeadImgLoader returns no bitmap for.
     */
    private void loadHeadBackground(ImageView view, String path) {
        Bitmap headImg = null;
        if (!path.equals("0") && !path.equals("1") && !path.equals("-1")) {
            headImg = HeadImgLoader.getCachedHead(path);
        }
        if (headImg != null) {
            view.setBackgroundDrawable(new BitmapDrawable(headImg));
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.people_head));
        }
    }

    /**
     * Same lookup as loadHeadBackground, but it fills the image content, so the view's background
     * is left alone.
     */
    private void loadHeadImage(ImageView view, String path) {
        Bitmap headImg = null;
        if (!path.equals("0") && !path.equals("1") && !path.equals("-1")) {
            headImg = HeadImgLoader.getCachedHead(path);
        }
        if (headImg != null) {
            view.setImageBitmap(headImg);
        } else {
            view.setImageDrawable(getResources().getDrawable(R.drawable.people_head));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A last status of 0 closes this screen as soon as it resumes, including the first resume
        // right after onCreate.
        if (AppHelper.getLastStatus() == 0) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_end_close: {
                // Clears DataManagerA before finishing, and the back key below does the same, so
                // both exits leave it null.
                if (AppHelper.getDataManagerA() != null) {
                    AppHelper.setDataManagerA((PacketFormats.GameEventListener) null);
                }
                finish();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is Android's KEYCODE_BACK. Any other key returns false, reporting it as unhandled.
        if (keyCode == 4) {
            if (AppHelper.getDataManagerA() != null) {
                AppHelper.setDataManagerA((PacketFormats.GameEventListener) null);
            }
            finish();
            return true;
        }
        return false;
    }

    /**
     * Holds a row's three text views in the row's tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView nickView;
        public TextView buyInView;
        public TextView profitLossView;
    }

    public static class RecordItem {
        public String nick;
        public int buyIn;
        public int profitLoss;
    }

    /**
     * Serves the sorted records to recordList, using each row's position as its item id.
     */
    public class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<RecordItem> items;
        private PineappleGameEndActivity activity;

        public RecordAdapter(PineappleGameEndActivity activity, ArrayList<RecordItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(activity);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PineappleGameEndActivity.ViewHolder holder = null;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its holder stored as the tag. Otherwise the tag already holds the holder built
            // earlier.
            if (convertView == null) {
                holder = new PineappleGameEndActivity.ViewHolder();
                convertView = inflater.inflate(R.layout.game_end_detail_list, null);
                holder.nickView = (TextView) convertView.findViewById(R.id.text_nick);
                holder.buyInView = (TextView) convertView.findViewById(R.id.text_buy_in);
                holder.profitLossView = (TextView) convertView.findViewById(R.id.text_p_l);
                convertView.setTag(holder);
            } else {
                holder = (PineappleGameEndActivity.ViewHolder) convertView.getTag();
            }

            holder.nickView.setText(items.get(position).nick);
            // Buy-in and profit are shown as plain integers, without the sign prefix or
            // formatCount used in the header, so a loss appears as, for example, "-200".
            holder.buyInView.setText(String.valueOf(items.get(position).buyIn));
            holder.profitLossView.setText(String.valueOf(items.get(position).profitLoss));
            return convertView;
        }
    }
}
