/*
 * Fills the results screen shown after a sit-and-go match. The room name, player count and match
 * type come from the launching intent. Match statistics and rankings come from the shared object
 * returned by AppHelper.getDataManagerB(). Nicknames and head identifiers arrive as single strings
 * joined by "@%", which are split into the top-three slots and a full ranking list. The close
 * button and the handled key both clear that shared object with setDataManagerB(null) before
 * finishing, and onResume finishes at once when AppHelper.getLastStatus() returns 0.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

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

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util2.HeadImgLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * SNG经典赛结束信息界面
 */
public class SngGameEndActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sng_game_end_detail);
        populateDetails();
    }

    private void populateDetails() {
        findViewById(R.id.sng_game_end_close).setOnClickListener(this);
        TextView gameName = (TextView) findViewById(R.id.sng_game_name);
        gameName.setText(getIntent().getStringExtra("room_name"));
        // Defaults to 2 players when the extra is absent; match_type defaults to 0.
        int count = getIntent().getIntExtra("player_count", 2);
        int params = getIntent().getIntExtra("match_type", 0);
        // The quick-game label is the default, and only a match_type of 1 switches it to standard.
        // For example, count 6 with match_type 1 gives "6", the pending-match-type string, a
        // space, then the standard-game string.
        String standard = String.format("%d%s %s", count, this.getString(R.string.sng_pending_match_type), this.getString(R.string.sng_setting_quick_game));
        if (params == 1) {
            standard = String.format("%d%s %s", count, this.getString(R.string.sng_pending_match_type), this.getString(R.string.sng_setting_standard_game));
        }

        TextView modelText = (TextView) findViewById(R.id.sng_end_model);
        modelText.setText(getString(R.string.sng_game_end_model_text, standard));

        // Without shared data, only the room name and match model are filled, and the other views
        // keep their layout defaults.
        if (AppHelper.getDataManagerB() == null) {
            return;
        }
        //比赛大师分
        TextView master = (TextView) findViewById(R.id.sng_end_master);
        master.setText(getString(R.string.sng_game_end_master_text, AppHelper.getDataManagerB().field136));
        //比赛时间
        SimpleDateFormat timeStamp = new SimpleDateFormat("HH:mm:ss");
        // Formatting in UTC makes the value read as an elapsed time. A field130 of 3725 becomes
        // 3,725,000 ms and shows as "01:02:05". HH wraps after 24 hours.
        timeStamp.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String ts = timeStamp.format(Integer.valueOf(AppHelper.getDataManagerB().field130 * 1000));
        TextView time = (TextView) findViewById(R.id.sng_end_time);
        time.setText(getString(R.string.sng_game_end_time_text, ts));
        //比赛总手数
        TextView hand = (TextView) findViewById(R.id.sng_end_hand);
        hand.setText(getString(R.string.sng_game_end_hand_text,
                AppHelper.getDataManagerB().field131));
        // The podium and the full list are filled only when field132 is present and status is 0.
        if (AppHelper.getDataManagerB() == null || AppHelper.getDataManagerB().field132 == null
                || AppHelper.getDataManagerB().status != 0){
            return;
        }

        // The player count also selects which ranking slots are hidden.
        int type = count;
        hideExtraRankings(type);
        String rankNickText = AppHelper.getDataManagerB().field132;
        // "@%" contains no regex metacharacters, so split treats it literally, and trailing empty
        // pieces are dropped. For example, "A@%B@%C" gives three names.
        String[] rankNick = rankNickText.split("@%");
        String headText = AppHelper.getDataManagerB().field133;
        String[] toShowHeads = headText.split("@%");

        // Slot 1 always takes the first name. Exactly two names put the second in slot 4, and
        // exactly three names fill slots 2 and 3. Any other count fills only slot 1. Heads beyond
        // the first load only when the head count equals the name count.
        if (rankNick.length > 0) {
            TextView ranking_1 = (TextView) findViewById(R.id.sng_game_end_ranking_name_1);
            ranking_1.setText(rankNick[0]);
            loadHeadImage(R.id.sng_game_end_ranking_head_1, toShowHeads[0]);
            if (rankNick.length == 2) {
                TextView ranking_4 = (TextView) findViewById(R.id.sng_game_end_ranking_name_4);
                ranking_4.setText(rankNick[1]);
                if (toShowHeads.length == 2)
                    loadHeadImage(R.id.sng_game_end_ranking_head_4, toShowHeads[1]);
            } else if (rankNick.length == 3) {
                TextView ranking_2 = (TextView) findViewById(R.id.sng_game_end_ranking_name_2);
                ranking_2.setText(rankNick[1]);
                TextView ranking_3 = (TextView) findViewById(R.id.sng_game_end_ranking_name_3);
                ranking_3.setText(rankNick[2]);
                if (toShowHeads.length == 3) {
                    loadHeadImage(R.id.sng_game_end_ranking_head_2, toShowHeads[1]);
                    loadHeadImage(R.id.sng_game_end_ranking_head_3, toShowHeads[2]);
                }
            }
        }

        populateRankingList();
    }

    /**
     * Counts of 2 and 6 hide slots 2 and 3, and 6 also shows slot 4 explicitly. Any other count
     * leaves the layout's visibility as it is.
     */
    private void hideExtraRankings(int type) {
        if (type == 2) {
            findViewById(R.id.sng_end_match_ranking_2).setVisibility(View.GONE);
            findViewById(R.id.sng_end_match_ranking_3).setVisibility(View.GONE);
        } else if (type == 6) {
            findViewById(R.id.sng_end_match_ranking_2).setVisibility(View.GONE);
            findViewById(R.id.sng_end_match_ranking_3).setVisibility(View.GONE);
            findViewById(R.id.sng_end_match_ranking_4).setVisibility(View.VISIBLE);
        }
    }

    private RankingAdapter rankingAdapter;

    private void populateRankingList() {
        // The rank is the list index plus one, so the order of field134 is the finishing order.
        String rankNickText = AppHelper.getDataManagerB().field134;
        String[] rankNick = rankNickText.split("@%");
        ArrayList<RankingItem> resultList = new ArrayList<RankingItem>();
        for (int i = 0, length = rankNick.length; i < length; ++i) {
            RankingItem item = new RankingItem();
            item.rank = i + 1;
            item.nick = rankNick[i];
            resultList.add(item);
        }

        ListView rankingList = (ListView) findViewById(R.id.sng_game_end_list);
        // field135 + 1 is passed as the player's own rank, so a field135 of 0 highlights the row
        // with rank 1.
        rankingAdapter = new RankingAdapter(this, resultList, (AppHelper.getDataManagerB().field135 + 1));
        rankingList.setAdapter(rankingAdapter);
    }

    /**
     * The values "0", "1" and "-1" skip the cache lookup. Those values, and a lookup that yields
     * null, both show the default people_head drawable.
     */
    private void loadHeadImage(int resId, String headUrl) {
        Bitmap headBm = null;
        if (!(headUrl.equals("0") || headUrl.equals("1") || headUrl.equals("-1")))
            headBm = HeadImgLoader.getCachedHead(headUrl);
        ImageView head = (ImageView) findViewById(resId);
        if (headBm != null) {
            head.setBackgroundDrawable(new BitmapDrawable(headBm));
        } else {
            head.setBackgroundDrawable(getResources().getDrawable(R.drawable.people_head));
        }
    }

    /**
     * One row of the ranking list: a 1-based position and a nickname.
     */
    public static class RankingItem {
        /**
         * 排名
         */
        public int rank;
        /**
         * 昵称
         */
        public String nick;
    }

    /**
     * Caches the two text views of a row so a recycled row does not repeat the findViewById calls.
     */
    public final class RankingViewHolder {
        public TextView nickView;
        public TextView idView;
    }

    /**
     * Binds RankingItem rows to the list and colours the row whose rank equals myRank.
     */
    public class RankingAdapter extends BaseAdapter {
        private ArrayList<RankingItem> items;
        private LayoutInflater inflater;
        private SngGameEndActivity activity;
        private int myRank;

        public RankingAdapter(SngGameEndActivity sngGameEndActivity,
                              ArrayList<RankingItem> items, int rank) {
            this.items = items;
            this.inflater = LayoutInflater.from(sngGameEndActivity);
            this.activity = sngGameEndActivity;
            this.myRank = rank;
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
            RankingViewHolder viewHolder = null;
            // A row view is inflated only when none is offered for reuse; a reused row gets its
            // holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.sng_game_end_detail_list, null);

                viewHolder = new RankingViewHolder();
                viewHolder.idView = (TextView) convertView
                        .findViewById(R.id.text_id);
                viewHolder.nickView = (TextView) convertView
                        .findViewById(R.id.text_nick);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RankingViewHolder) convertView.getTag();
            }

            viewHolder.idView.setText(String.valueOf(items.get(position).rank));
            viewHolder.nickView.setText(items.get(position).nick);
            // Both branches set the colour because a recycled row keeps the colour from its
            // previous position.
            if (items.get(position).rank == this.myRank) {
                viewHolder.idView.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
                viewHolder.nickView.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
            } else {
                viewHolder.idView.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.nickView.setTextColor(activity.getResources().getColor(R.color.white));
            }

            return convertView;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, including the first, so the screen can close before the user
        // sees it.
        if (AppHelper.getLastStatus() == 0) this.finish();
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
            case R.id.sng_game_end_close:
                // Clears the shared match data before finishing, the same step onKeyDown takes for
                // its key.
                if (AppHelper.getDataManagerB() != null)
                    AppHelper.setDataManagerB(null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only this key code is consumed; every other key returns false without calling
        // super.onKeyDown.
        if (keyCode == 0x04) {
            flag = true;
            if (AppHelper.getDataManagerB() != null)
                AppHelper.setDataManagerB(null);
            finish();
        }

        return flag;
    }
}
