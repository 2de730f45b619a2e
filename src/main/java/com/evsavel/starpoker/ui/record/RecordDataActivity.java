/*
 * Shows one finished room's result screen: onCreate reads the room details from the launching
 * Intent, binds them into a list header, registers for EventBus and sends sendReportDetail for the
 * room id. The reply reaches onMessageEvent as a Message, and fillDetailList parses its HashMap
 * into the top-three header slots, the insurance and buy-in totals, and a sorted list of
 * PlayerRecord rows that RecordAdapter draws. Other Message codes and NetworkStatus events drive
 * the loading dialog, a tappable tip that opens Wi-Fi settings, and a reconnect through
 * ReconnectHelper. Two buttons open RecordDataInforActivity and RecordSpectrumActivity for the
 * same room id.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.WeakHandler;

import app.events2.NetworkCodes;
import app.request.HttpTaskListener;
import app.util2.HeadImgLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the result of one finished room. The header holds the room info and the top three players,
 * and the list holds each player's buy-in and score. The data comes from the reply to
 * sendReportDetail, which arrives as an EventBus Message.
 */
public class RecordDataActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG22 = "RecordDataActivity";
    private TextView statisticsButton;
    private TextView cardSpectrumButton;
    private View headerView;

    private ListView recordList;
    private RecordAdapter adapter;
    private TextView richerUser, sharkUser, fishUser;
    private CircularImageView richerHead, sharkHead, fishHead;
    private TextView handsCount;

    /**
     * Draws one PlayerRecord per row, using the items, inflater and context fields inherited from
     * RecordBaseAdapter, and reuses convertView whenever the ListView hands one back.
     */
    static class RecordAdapter extends RecordBaseAdapter<PlayerRecord> {
        public RecordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlayerRecord item = items.get(position);
            if (item == null) {
                convertView = null;
            } else {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.record_detail_list_item2, parent, false);

                ((TextView) convertView.findViewById(R.id.name)).setText(item.name);

                //投入
                ((TextView) convertView.findViewById(R.id.bring)).setText(context.getString(R.string.room_detail_bring) + " " + item.bring);

                //收益
                TextView gameScore = (TextView) convertView.findViewById(R.id.game_score);
                gameScore.setText(item.score);
                // score must be a decimal integer string or parseInt throws; zero, positive and
                // negative scores get color1, color3 and color2 respectively, so "-150" is drawn
                // in color2.
                int score = Integer.parseInt(item.score);
                if (score == 0) {
                    gameScore.setTextColor(context.getResources().getColor(R.color.data_record_score_color1));
                } else if (score > 0) {
                    gameScore.setTextColor(context.getResources().getColor(R.color.data_record_score_color3));
                } else {
                    gameScore.setTextColor(context.getResources().getColor(R.color.data_record_score_color2));
                }

                //头像
                CircularImageView avatar = (CircularImageView) convertView.findViewById(R.id.avatar);
                String imageUrl = item.avatarUrl;

                // An empty url or one of "-1", "1", "0" gets the bundled avatar; any other url
                // shows the bitmap HeadImgLoader already has cached, falling back to the bundled
                // avatar when getCachedHead returns null.
                if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("-1") || imageUrl.equals("1") || imageUrl.equals("0")) {        //默认头像
                    avatar.setImageResource(R.drawable.avatar);
                } else {
                    Bitmap photo = HeadImgLoader.getCachedHead(imageUrl);
                    if (photo != null) {
                        avatar.setImageBitmap(photo);
                    } else {
                        avatar.setImageResource(R.drawable.avatar);
                    }
                }

            }
            return convertView;
        }

    }

    /**
     * Keeps one player's row values as strings. bring and score must parse as ints, because both
     * compareRecord and the adapter call Integer.parseInt on them. As a non-static inner class,
     * each instance holds a reference to the activity.
     */
    public class PlayerRecord implements Comparable {

        String name;
        String bring;
        String score;
        String avatarUrl;

        @Override
        public int compareTo(Object o) {
            return compareRecord((PlayerRecord) o);
        }

        PlayerRecord(String name, String bring, String score, String avatarUrl) {
            this.name = name;
            this.bring = bring;
            this.score = score;
            this.avatarUrl = avatarUrl;
        }

        /**
         * Sort order for Collections.sort. When the product of the two brings is 0, it compares
         * brings descending: this=0 and other=100 gives 100, so the zero-bring player sorts after.
         * When both brings are nonzero, it orders by score descending: scores 50 and -20 give -70,
         * so the 50 player comes first.
         */
        public int compareRecord(final PlayerRecord other) {
            int bringValue = Integer.parseInt(bring);
            int value = Integer.parseInt(other.bring);

            int v =0;
            if (bringValue * value == 0){
                v = value - bringValue;
            }else {
                int scoreValue = Integer.parseInt(score);
                int otherScore = Integer.parseInt(other.score);
                v = otherScore - scoreValue;
            }
            return v;
        }
    }

    /**
     * Room details copied from the launching Intent in onCreate; initViews reads them, so they
     * must be set first.
     */
    private String roomId;
    private String displayId;
    private String avatarName;
    private String owner;
    private String playTime;
    private String date;
    private String roomName;
    private int roomType;
    private String playBlind;
    private String clubName;

    BackKeyProgressDialog loadingDialog;
    private HttpTaskListener netListener;
    private CommonDialogs commonDialog;
    private ReconnectHelper networkHelper;
    /**
     * The same list is cleared and refilled on every successful reply, then passed to the adapter.
     */
    private List<PlayerRecord> records = new ArrayList<PlayerRecord>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);

        Intent intent = getIntent();
        roomName = intent.getStringExtra("room_name");
        roomId = intent.getStringExtra("room_id");
        displayId = intent.getStringExtra("display_id");
        avatarName = intent.getStringExtra("avatar_name");
        owner = intent.getStringExtra("owner");
        playTime = intent.getStringExtra("play_time");
        date = intent.getStringExtra("date");
        clubName = intent.getStringExtra("club_name");
        // A missing room_type defaults to 0, which takes the else branch in each roomType check in
        // initViews.
        roomType = intent.getIntExtra("room_type", 0);
        playBlind = intent.getStringExtra("play_blind");
        netListener = new HttpTaskListener(this);

        // Order matters: initViews binds the header views that fillDetailList writes to, and
        // registerEventBus runs before loadData so the reply Message can be delivered to
        // onMessageEvent.
        initViews();

        registerEventBus();

        loadData();

        networkHelper = new ReconnectHelper(this);
    }

    /**
     * Builds the header and buttons from the Intent fields. Only the room-level text is set here;
     * player data is filled later by fillDetailList.
     */
    private void initViews() {
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 1);
        commonDialog = new CommonDialogs();

        // 牌局详情列表头
        headerView = getLayoutInflater().inflate(R.layout.record_detail_list_head, null);

        recordList = (ListView) findViewById(R.id.record_list);  //牌局详情的返回列表

        // false makes the header row unselectable. It is added before setAdapter, which older
        // platform versions require for header views.
        recordList.addHeaderView(headerView, null, false);  //添加头布局

        adapter = new RecordAdapter(this);  //实例化Adapter

        recordList.setAdapter(adapter);

        richerUser = (TextView) headerView.findViewById(R.id.richer_user);
        sharkUser = (TextView) headerView.findViewById(R.id.shark_user);
        fishUser = (TextView) headerView.findViewById(R.id.fish_user);
        richerHead = (CircularImageView) headerView.findViewById(R.id.richer_head);
        sharkHead = (CircularImageView) headerView.findViewById(R.id.shark_head);
        fishHead = (CircularImageView) headerView.findViewById(R.id.fish_head);
        handsCount = (TextView) headerView.findViewById(R.id.hands_count);


        TitlebarView titleBar = (TitlebarView) findViewById(R.id.titlebar_view);
        titleBar.setText(roomName);
        findViewById(R.id.back).setOnClickListener(this); // 返回按钮


        ((TextView) headerView.findViewById(R.id.record_time)).setText(date); //时间
        ((TextView) headerView.findViewById(R.id.record_owner)).setText(owner); //房主

        // Room types 1 and 6 put the club name through the data_club_name format string; every
        // other type shows the omaha_record_common_text string.
        if (roomType == 1 || roomType == 6) {
            String name =  getString(R.string.data_club_name,clubName);
            ((TextView) headerView.findViewById(R.id.record_room_id)).setText(name);
        }else {
            ((TextView) headerView.findViewById(R.id.record_room_id)).setText(R.string.omaha_record_common_text);
        }

        TextView gameLabel = (TextView) headerView.findViewById(R.id.record_game_label);  // 游戏标签

        // Types 5 and 6 show the omaha_setting_tab_name label, types 7 and 8 show
        // pa_setting_tab_name, and every other type hides the label.
        if (roomType == 5 || roomType == 6){
            gameLabel.setVisibility(View.VISIBLE);
            gameLabel.setText(R.string.omaha_setting_tab_name);
        }else if (roomType == 7 || roomType == 8){
           gameLabel.setVisibility(View.VISIBLE);
            gameLabel.setText(R.string.pa_setting_tab_name);
        }else{
            gameLabel.setVisibility(View.GONE);
        } // 结束 游戏标签

        ((TextView) headerView.findViewById(R.id.game_time)).setText(playTime); // 游戏时间
        ((TextView) headerView.findViewById(R.id.game_blind)).setText(playBlind); // 游戏底注

        // The tip stays hidden until a 1003 Message arrives; tapping it goes to the http_tip case
        // in onClick.
        httpTip = (RelativeLayout) findViewById(R.id.http_tip);
        httpTip.setOnClickListener(this);
        httpTip.setVisibility(View.GONE);


        //统计,牌谱的按钮
        statisticsButton = (TextView) findViewById(R.id.data_record_data_statistics);
        cardSpectrumButton = (TextView) findViewById(R.id.data_record_card_spectrum);
        statisticsButton.setOnClickListener(this);
        cardSpectrumButton.setOnClickListener(this);

        // Types 7 and 8 hide both buttons, so their click cases cannot fire for those rooms.
        if (roomType == 7 || roomType == 8) {
            statisticsButton.setVisibility(View.GONE);
            cardSpectrumButton.setVisibility(View.GONE);
        }else{
            statisticsButton.setVisibility(View.VISIBLE);
            cardSpectrumButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The result is not returned here; it comes back as a Message with what 189 through
     * onMessageEvent.
     */
    private void loadData() {
        PokerRequests.sendReportDetail(this, netListener, roomId);
    }

    /**
     * A value of "-1" leaves whatever text the layout already has; data must be non-null or equals
     * throws.
     */
    private void setTextIfValid(TextView view, String data) {
        if (data.equals("-1")) {
            return;
        }
        view.setText(data);
    }

    /**
     * Sets the view's background, not its image source. "0", "1", "-1" or a cache miss in
     * HeadImgLoader give people_head.
     */
    private void loadHead(ImageView view, String url) {
        if (!url.equals("0") && !url.equals("1") && !url.equals("-1")) {

            Bitmap head = HeadImgLoader.getCachedHead(url);
            if (head != null) {
                view.setBackgroundDrawable(new BitmapDrawable(head));
            } else {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.people_head));
            }
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.people_head));
        }
    }

    RelativeLayout httpTip;

    /**
     * Both screens receive roomId; the statistics screen also gets room_name for its title, and
     * the spectrum screen gets type 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.data_record_data_statistics:
                imConnect("record_group_data_click");
                Intent i = new Intent(this, RecordDataInforActivity.class);
                i.putExtra("room_name", roomName);
                i.putExtra("room_id", roomId);
                startActivity(i);
                break;
            case R.id.data_record_card_spectrum:
                Intent intent = new Intent(this, RecordSpectrumActivity.class);
                intent.putExtra("room_id", roomId);
                intent.putExtra("type", 0);
                startActivity(intent);
                imConnect("record_group_card_click");
                break;
            case R.id.http_tip:
                Intent setNetIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(setNetIntent);
                break;
        }
    }

    /**
     * Both are created at field initialization; the handler is built around a RecordDataHandler
     * callback that is given this activity, and 1005 is sent through it.
     */
    private WeakHandler.MessageCallback callback = new RecordDataHandler(this);
    private WeakHandler handler = new WeakHandler(callback);
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {

        // Case 189 carries the report map in obj, with arg1 0 passed on as success. 1003 shows the
        // tip and 1004 hides it.
        switch (msg.what) {
            case 189:
                fillDetailList(msg.obj, msg.arg1 == 0);
                break;
            case 1003:
                loadingDialog.dismiss();

                // Because of the visibility check, repeated 1003 messages schedule only one
                // delayed 1005 (10000 ms) while the tip is showing.
                if(httpTip.getVisibility()!=View.VISIBLE) {
                    httpTip.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1005, 10000);
                }
                break;
            case 1004:
                loadingDialog.dismiss();
                // The pending 1005 is cancelled before hiding, so it cannot fire after the tip is
                // gone.
                handler.removeMessages(1005);
                httpTip.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkCodes.NetworkStatus status) {
        if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.NetworkNotAvailable) {
            loadingDialog.dismiss();

            // getParent is non-null only when this activity is embedded inside another activity,
            // so the dialog is shown only in that case.
            if(getParent() !=null) {
                commonDialog.showMessageDialog(this, R.string.connect_error, R.string.yes);
            }
        } else if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.ConnectServerFail) {
            loadingDialog.dismiss();
        } else if (status.errorType == NetworkCodes.NetworkStatus.ErrorType.SendPackageFail) {
            loadingDialog.dismiss();
            networkHelper.reconnect();
        }
    }

    /**
     * Expects the keys top_nick, top_head_pic, all_nick and all_head_pic as String[]; user_id,
     * total_record, total_hand and total_bring as Integer[]; insurance_mode and insurance_pool as
     * Integer; and total_count and hand as any object. A missing key or a different type throws
     * during the casts or the length checks.
     */
    @SuppressWarnings("unchecked")
    private void fillDetailList(Object data, boolean success) {
        if (data == null || !success) {
            Log.d(TAG22, "fillDetailList error, success = " + success);
            return;
        }
        HashMap<String, Object> map = ((HashMap<String, Object>) data);
        String[] topNick;
        String[] topHeadPic;
        String[] allNick;
        String[] allHeadPic;
        Integer[] userIds;
        Integer[] totalRecords;
        Integer[] totalBrings;
        Integer[] totalHands;
        int insuranceMode,insurancePool; //保险模式 保险池

        // An empty map returns before touching any view, so the header keeps its previous content.
        if (map.isEmpty()) {
            Log.d(TAG22, "fillDetailList error, data invalidate");
            return;
        }

        topNick = (String[]) map.get("top_nick");
        // A single name fills nothing; two names fill the richer and shark slots; three or more
        // also fill the fish slot. The head pictures below follow the same rule.
        if (topNick.length > 1) {
            setTextIfValid(richerUser, topNick[0]);
            setTextIfValid(sharkUser, topNick[1]);
            if (topNick.length > 2) setTextIfValid(fishUser, topNick[2]);
        }
        topHeadPic = (String[]) map.get("top_head_pic");
        if (topHeadPic.length > 1) {
            loadHead(richerHead, topHeadPic[0]);
            loadHead(sharkHead, topHeadPic[1]);
            if (topHeadPic.length > 2) loadHead(fishHead, topHeadPic[2]);
        }

        /*
        * 保险模式下的保险池
        * */
         insuranceMode = (Integer) map.get("insurance_mode");
         insurancePool = (Integer) map.get("insurance_pool");

        // Only insurance_mode 1 shows the pool amount; any other value hides the whole
        // insurance_detail block.
        if (insuranceMode != 1 ){ // 非保险模式下
            headerView.findViewById(R.id.insurance_detail).setVisibility(View.GONE);
        }else{ // 保险模式

            //保险池内容是 insurance_pool
            ((TextView)headerView.findViewById(R.id.insurance_pool_income)).setText(String.valueOf(insurancePool));
        }


        ((TextView) findViewById(R.id.all_buy_in)).setText(map.get("total_count").toString());  //所有买入总额

        userIds = (Integer[]) map.get("user_id");
        totalRecords = (Integer[]) map.get("total_record");
        totalHands = (Integer[]) map.get("total_hand");
        totalBrings = (Integer[]) map.get("total_bring");
        allNick = (String[]) map.get("all_nick");
        allHeadPic = (String[]) map.get("all_head_pic");

        // Row i is built from index i of all six arrays, so they must share one nonzero length;
        // otherwise the method returns and the list keeps its old rows.
        if (userIds.length == 0 || userIds.length != totalRecords.length
                || totalRecords.length != totalHands.length
                || totalHands.length != totalBrings.length
                || totalBrings.length != allNick.length
                || allNick.length != allHeadPic.length) {
            Log.d(TAG22, "fillDetailList error, check data failed");
            return;
        }

        // handsCountStr ends as the total_hand of the entry whose user_id equals
        // AppHelper.getLastStatus(), or "0" if none matches. For example, ids [7, 12] with hands
        // [30, 45] and id 12 give "45".
        int id = AppHelper.getLastStatus();
        String handsCountStr = "0";
        if (records.size() != 0) {
            records.clear();
        }
        for (int i = 0; i < userIds.length; i++) {
            PlayerRecord player = new PlayerRecord(allNick[i], totalBrings[i].toString(), totalRecords[i].toString(), allHeadPic[i]);
            handsCountStr = (id == userIds[i]) ? String.valueOf(totalHands[i]) : handsCountStr;
            records.add(player);
        }

        // Sorted with PlayerRecord.compareRecord.
        Collections.sort(records);  // 排序

        String handsStr = map.get("hand").toString();  //总手数
        // When hand is "0", the header shows the matched player's hand count instead. For example,
        // hand "0" with a match of 45 shows 45, while hand "120" shows 120.
        if (handsStr.equals("0")) {
            handsCount.setText(handsCountStr);
        } else {
            handsCount.setText(handsStr);
        }


        this.adapter.setItems(this.records);

        // Asks HeadImgLoader to load each avatar url with a null callback; rows read these through
        // getCachedHead when getView runs again.
        if (!records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                HeadImgLoader.loadHead(records.get(i).avatarUrl, null);
            }
        }


    }
}
