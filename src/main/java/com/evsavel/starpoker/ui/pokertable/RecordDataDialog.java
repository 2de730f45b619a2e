/*
 * Shows a player's record card at the table: avatar, nickname, sex icon, series and hand totals,
 * win and entry rates, a pager of emoji and a button that calls the friend manager. Setters store
 * values that onCreate draws, while setStats redraws straight away. Emoji taps go to emojiListener
 * with the tapped drawable id, and the button's result goes to AddFriendCallback.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.friend.FriendManager;
import app.request.SpectrumRequest;
import app.util.ValueCallback;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;
import com.evsavel.starpoker.ui.record.CircularImageView;
import com.evsavel.starpoker.ui.record.RecordDataArcProgressbar;

import java.util.ArrayList;

public class RecordDataDialog extends Dialog implements View.OnClickListener {

    private static final int EMOJI_PER_PAGE = 5;
    private static final int[] emojiViewIds = {R.id.imageView0, R.id.imageView1, R.id.imageView2,
            R.id.imageView3, R.id.imageView4};
    public static final int MIN_CHIPS_FOR_EMOJI = 50;

    Bitmap headBitmap;
    String nickname;
    Byte sex = 0; //0男1女
    int userId = 0;
    Context context;

    SpectrumRequest.SpectrumStats stats = new SpectrumRequest.SpectrumStats();

    /**
     * When true, every emoji icon is built disabled whatever the user's chips.
     */
    private boolean disabled = false;

    /**
     * Emoji page views are built in onCreate and shown by EmojiPagerAdapter, which reads this list
     * directly.
     */
    ArrayList<View> pages = new ArrayList<View>(2);

    Button closeButton;

    View addButton;

    ViewPager emojiPager;

    public RecordDataDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RecordDataDialog(Context context, int theme, boolean disabled) {
        super(context, theme);
        this.context = context;
        this.disabled = disabled;
    }

    public void setHeadBitmap(Bitmap bitmap) {
        headBitmap = bitmap;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    /**
     * Null stats are ignored and the default empty stats stay. Non-null stats are redrawn at once
     * through updateViews, which looks views up in the content layout, so this expects the dialog
     * to have been created already.
     */
    public void setStats(SpectrumRequest.SpectrumStats stats) {
        if(stats != null) {
            this.stats = stats;
            updateViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.record_data_dialog_layout);
        closeButton = (Button) findViewById(R.id.record_data_dialog_close);
        closeButton.setOnClickListener(this);
        View emojiPage = null;
        // Chips are read once, when the dialog is created. An icon is enabled only above
        // MIN_CHIPS_FOR_EMOJI and only when the dialog is not disabled.
        Integer userChip = Integer.valueOf(AppHelper.getUserInfo().get("chips").toString());
        for (int i = 0; i < EmojiFrames.emojiIds.length; i++) {
            // A new page starts at every fifth emoji, and i % EMOJI_PER_PAGE picks the slot. With
            // 12 emoji this gives three pages, and the last page fills only slots 0 and 1.
            if (i % EMOJI_PER_PAGE == 0) {
                emojiPage = getLayoutInflater().inflate(R.layout.record_data_dialog_emoji, null);
                pages.add(emojiPage);
            }
            if (emojiPage != null) {
                ImageView imageView = (ImageView) emojiPage.findViewById(emojiViewIds[i % EMOJI_PER_PAGE]);
                imageView.setImageResource(EmojiFrames.emojiIds[i]);
                imageView.setEnabled(userChip > MIN_CHIPS_FOR_EMOJI && !disabled);
                // Each listener carries the drawable id rather than the index, so the receiver has
                // to map the id back.
                imageView.setOnClickListener(new EmojiClickListener(EmojiFrames.emojiIds[i]));
            }
        }

        emojiPager = (ViewPager) findViewById(R.id.view_pager_emoji);
        emojiPager.setAdapter(new EmojiPagerAdapter(this));

        addButton = findViewById(R.id.image_view_add);
        addButton.setOnClickListener(this);

        updateViews();
        // Runs after addButton is found, because it only hides a non-null button. A user the
        // friend manager already holds gets no add button.
        hideAddButtonIfFriend();
    }

    private void updateViews() {
        // Total series and hands
        ((TextView) findViewById(R.id.total_series)).setText(Integer.toString(stats.seriesCount));
        ((TextView) findViewById(R.id.total_hands)).setText(Integer.toString(stats.handCount));

        // Winning rate and counting in rate
        float pool_rate = stats.poolRate;
        float win_rate = stats.winRate;
        ((RecordDataArcProgressbar) findViewById(R.id.arcprogressbar_dialog_winrate))
                .setProgress(getContext().getResources().getString(R.string.win_rate), win_rate, getContext().getResources().getString(R.string.entry_rate), pool_rate);

        ((CircularImageView) findViewById(R.id.user_head)).setImageBitmap(headBitmap);
        ((TextView) findViewById(R.id.user_nickname)).setText(nickname);
        ImageView sexImageView = (ImageView) findViewById(R.id.sex_id);
        // Only value 1 picks the female icon; every other value, including the default 0, shows
        // the male icon.
        if (sex.byteValue() == 1) {
            sexImageView.setImageResource(R.drawable.data_dialog_female);
        } else {
            sexImageView.setImageResource(R.drawable.data_dialog_male);
        }
    }

    private void setPercentText(int res, float rate) {
        ((TextView) findViewById(res)).setText((int) rate + "%");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_data_dialog_close:
                dismiss();
                break;
            case R.id.image_view_add: {
                //消息埋点
                BaseActivity.imConnect("table_add_friend_click");

                // The loading dialog takes an Activity, so this branch expects the dialog to have
                // been built with an Activity context. AddFriendCallback closes the loading dialog
                // when the request answers, while this dialog closes immediately.
                BackKeyProgressDialog dialog = new BackKeyProgressDialog((Activity)context, R.string.loadingdialog, 0, 0);
                dialog.show();

                //Return 0 if success, else error code
                FriendManager.getInstance(getContext()).deleteRemoteFriend(String.valueOf(userId),
                        new AddFriendCallback(this, dialog));
                dismiss();
                break;
            }
        }

    }

    private void hideAddButtonIfFriend() {
        if (FriendManager.getInstance(getContext()).getFriend(String.valueOf(userId)) != null && addButton != null) {
            addButton.setVisibility(View.GONE);
        }
    }

    public void setEmojiListener(ValueCallback callback){
        emojiListener = callback;
    }

    private ValueCallback emojiListener;

    private class EmojiClickListener implements View.OnClickListener{
        private int emojiId = 0;
        public EmojiClickListener(int emojiId){
            this.emojiId = emojiId;
        }
        @Override
        public void onClick(View view) {
            // With no listener set, emoji taps do nothing.
            if(emojiListener!=null){
                emojiListener.accept(emojiId);
            }
        }
    }
}
