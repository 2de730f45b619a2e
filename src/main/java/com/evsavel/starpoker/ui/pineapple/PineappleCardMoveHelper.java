/*
 * Animates cards between image views by flying a temporary ImageView copy of each source to its
 * target inside one container. Callers register pairs with addPair, then call moveCards, which
 * empties each source, starts one animation per pair and counts them. CardPairAnimationListener
 * decrements that count as each flight ends, hands the image to the target and removes the copy.
 * When the last flight ends, it runs the end action once. Pairs remain registered until
 * clearViews.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Helper for animating card images from source views to target views.
 * Creates temporary copy views and animates them from source to target
 * coordinates, then copies the image to the target views.
 */
public class PineappleCardMoveHelper {

    private ArrayList<CardPair> pairs = new ArrayList<>();
    ViewGroup container;
    /**
     * Number of flights still running; isMoving is true while it is non-zero.
     */
    int movingCount = 0;
    /**
     * Run and then cleared by the animation listener when movingCount drops back to zero.
     */
    Runnable endAction;

    public PineappleCardMoveHelper(ViewGroup container) {
        this.container = container;
    }

    public void clearViews() {
        for (CardPair pair : pairs) {
            container.removeView(pair.copy);
        }
        pairs.clear();
    }

    public void addPair(ImageView from, ImageView to) {
        CardPair pair = new CardPair();
        pair.from = from;
        pair.to = to;
        pairs.add(pair);
    }

    public boolean isMoving() {
        return movingCount != 0;
    }

    public void moveCards(Runnable end) {
        // A second move while flights are running would overwrite endAction and mix counts, so it
        // is refused with an exception.
        if (isMoving()) {
            throw new IllegalStateException("moving!");
        }

        int[] loc = new int[2];
        int[] sourceLoc = new int[2];
        int[] targetLoc = new int[2];
        container.getLocationOnScreen(loc);

        for (CardPair pair : pairs) {
            pair.copy = new ImageView(container.getContext());
            pair.copy.setImageDrawable(pair.from.getDrawable());
            pair.copy.setTag(pair.from.getTag());
            pair.from.setImageDrawable(null);
            pair.from.getLocationOnScreen(sourceLoc);
            pair.from.setTag(null);
            pair.to.getLocationOnScreen(targetLoc);
            container.addView(pair.copy);

            // Offsets are measured from the container's screen position; with the container at (0,
            // 100), source (50, 400) and target (200, 150), X runs 50 to 200 and Y 300 to 50.
            PropertyValuesHolder px = PropertyValuesHolder.ofFloat(
                    "translationX", sourceLoc[0] - loc[0], targetLoc[0] - loc[0]);
            PropertyValuesHolder py = PropertyValuesHolder.ofFloat(
                    "translationY", sourceLoc[1] - loc[1], targetLoc[1] - loc[1]);
            Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                    pair.copy, px, py);
            anim.setDuration(200L);
            anim.addListener(new CardPairAnimationListener(this, pair));
            anim.start();
            movingCount += 1;
        }

        // With no registered pairs nothing starts, so end is not stored and never runs.
        if (movingCount > 0) {
            endAction = end;
        }

        for (CardPair pair : pairs) {
            // Targets take the moved cards' tags at once, before the flights land, so tag lookups
            // already see the final layout.
            pair.to.setTag(pair.copy.getTag());
        }
    }

    static class CardPair {
        ImageView from;
        ImageView to;
        ImageView copy;

        private CardPair() {
        }
    }
}
