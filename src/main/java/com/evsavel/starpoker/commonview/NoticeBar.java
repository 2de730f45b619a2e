/*
 * Shows a banner TextView at the top of the activity's root layout that slides down, stays for a
 * time and can slide back up. The first showNotice creates the view lazily. Every showNotice
 * cancels a pending hide timer before setting the text. slideInNotice and slideInNoticeWithDelay
 * animate the banner in and start a Timer whose task sends message 1 to the handler.
 * slideOutNotice animates it away and hides it when the animation ends. showNotice must run before
 * any slide method, since those use noticeText.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.util.Timer;

public class NoticeBar {

    private Context context;
    private LinearLayout rootLayout;
    private TextView noticeText;
    /**
     * Created as GameEntryCountLoader in the constructor; both timer tasks post to it from the
     * Timer thread.
     */
    Handler handler;
    /**
     * Replaced by each slide-in. showNotice cancels the previous Timer so its pending message
     * cannot fire against newly set text.
     */
    Timer hideTimer;
    /**
     * Becomes true once the banner view exists and stays true while the banner is invisible, so
     * the view is added only once.
     */
    private boolean noticeShown;

    public NoticeBar(Activity activity) {
        context = activity;
        // The activity's R.id.root view must be a LinearLayout, or this cast throws.
        rootLayout = (LinearLayout) activity.findViewById(R.id.root);
        handler = new GameEntryCountLoader(this);
    }

    private void createNoticeView() {
        noticeText = new TextView(context);
        noticeText.setBackgroundResource(R.drawable.notice);
        noticeText.setGravity(Gravity.CENTER);
        noticeText.setTextSize(16);
        noticeText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Index 0 places the banner before the root's other children.
        rootLayout.addView(noticeText, 0, params);
        // Starts invisible, so it appears only through a slide-in.
        noticeText.setVisibility(View.INVISIBLE);
        Log.e("notice", "height==" + noticeText.getHeight());
        noticeShown = true;
    }

    public void showNotice(Spanned sp) {
        if (!noticeShown) {
            createNoticeView();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        noticeText.setText(sp);
    }

    public void showNotice(String sp) {
        if (!noticeShown) {
            createNoticeView();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        noticeText.setText(sp);
    }

    public void slideInNotice() {
        noticeText.clearAnimation();
        noticeText.setVisibility(View.VISIBLE);
        // Starts one banner height above its resting place and moves down to it over one second;
        // for example, height 48 gives -48 to 0. If the view is not laid out yet, its height is 0
        // and nothing moves.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -noticeText.getHeight(), 0);
        anim.setDuration(1000);
        noticeText.startAnimation(anim);
        hideTimer = new Timer();
        // HideNoticeTask fires four seconds after the slide-in starts, while the one-second
        // animation ends after the first.
        hideTimer.schedule(new HideNoticeTask(this), 4000);
    }

    public void slideInNoticeWithDelay(int delay) {
        noticeText.clearAnimation();
        noticeText.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0, 0, -noticeText.getHeight(), 0);
        anim.setDuration(1000);
        noticeText.startAnimation(anim);
        hideTimer = new Timer();
        // delay is in milliseconds, counted from the start of the slide-in.
        hideTimer.schedule(new TimedHideNoticeTask(this), delay);
    }

    void slideOutNotice() {
        // Moves from rest to one height above. Visibility is changed only in the listener at the
        // end, so the banner stays VISIBLE while sliding.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -noticeText.getHeight());
        anim.setDuration(1000);
        anim.setAnimationListener(new NoticeAnimationListener(1));
        noticeText.startAnimation(anim);
    }

    /**
     * hideOnEnd equal to 1 makes the end callback set the banner invisible; slideOutNotice passes
     * 1.
     */
    class NoticeAnimationListener implements Animation.AnimationListener {

        private int hideOnEnd;

        public NoticeAnimationListener(int hide) {
            this.hideOnEnd = hide;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hideOnEnd == 1) {
                noticeText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

}
