/*
 * Shows the hand winner's panel. The panel starts as a ViewStub, which show inflates on first use.
 * show then fills in the avatar, name, signed chip change and hand name from WinData, and posts
 * dealCards. dealCards pairs each card value with its order entry and arranges the cards by rank.
 * It then flies each card from the screen point in slotIndexes to its slot in the panel.
 * setWinData must be called before show, because show and dealCards both read winData.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.util.CommonUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class WinPanel {
    /**
     * Five card slots, looked up on the first show in order from imageViewCard1 to imageViewCard5.
     */
    ImageView[] cardViews;
    ImageView headImage;
    TextView nameText;
    TextView chipsText;
    TextView cardTypeText;
    WinData winData;
    /**
     * Holds the ViewStub until show inflates it, and the inflated panel from then on.
     */
    View rootView;

    public WinPanel(@NonNull ViewStub panelView) {
        rootView = panelView;
    }

    /**
     * cardValues[i] indexes AppHelper.CARD_IMAGES, and cardOrder[i] picks the slotIndexes row that
     * gives that card's starting screen X and Y. A negative order or value leaves the card hidden.
     */
    public static class WinData {
        public Bitmap headBitmap;
        public String winnerName;
        public int chipsDelta;
        public int cardType;
        @Size(5)
        public int[] cardValues;
        public byte[] cardOrder;
        public int[][] slotIndexes;
    }

    public void setWinData(WinData winData) {
        this.winData = winData;
    }

    public void show() {
        if(rootView instanceof ViewStub){
            rootView = ((ViewStub)rootView).inflate();
            rootView.requestLayout();

            chipsText = (TextView) rootView.findViewById(R.id.textViewWinChips);
            cardTypeText = (TextView) rootView.findViewById(R.id.textViewWinCardType);
            nameText = (TextView) rootView.findViewById(R.id.textViewWinName);
            headImage = (ImageView) rootView.findViewById(R.id.game_win_head);

            int[] cardViewId = {R.id.imageViewCard1, R.id.imageViewCard2, R.id.imageViewCard3, R.id.imageViewCard4, R.id.imageViewCard5};
            cardViews = new ImageView[cardViewId.length];
            for (int i = 0; i < cardViewId.length; i++) {
                cardViews[i] = (ImageView) rootView.findViewById(cardViewId[i]);
                cardViews[i].setVisibility(View.INVISIBLE);
            }
        }else{
            rootView.setVisibility(View.VISIBLE);
            for (ImageView cardView : cardViews)
                cardView.setVisibility(View.INVISIBLE);
        }
        headImage.setImageBitmap(winData.headBitmap);
        nameText.setText(winData.winnerName);
        // %+d always prints a sign: 1500 gives +1500, -200 gives -200, and 0 gives +0.
        chipsText.setText(String.format(java.util.Locale.US, "%+d", winData.chipsDelta));

        // cardType 1 maps to WIN_TYPE_NAMES[0]; a cardType of 0 or below leaves the label empty.
        int cardTypeIndex = winData.cardType - 1;
        if (cardTypeIndex >= 0)
            cardTypeText.setText(AppHelper.WIN_TYPE_NAMES[cardTypeIndex]);
        else
            cardTypeText.setText("");

        // Dealing runs 50 ms later on the view's queue, after the requestLayout above; flyCardTo
        // reads screen locations and view sizes.
        rootView.postDelayed(new DealWinCardsRunnable(this), 50);
    }

    public void hide() {
        // Before the first show there is only the stub, so there is nothing to hide.
        if (!(rootView instanceof ViewStub)) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    static class WinCard {
        public int value;
        public int position;
        /**
         * Rank is value modulo 13, so values 0, 13, 26 and 39 all have rank 0.
         */
        public int getRank(){
            return value % 13;
        }
        public static Comparator<WinCard> BY_RANK = new CardRankComparator();

        private WinCard() {
        }
    }

    /**
     * Returns the first index whose rank differs from the card before it, or -1 when all ranks
     * match or cards is null. For ranks [9,9,9,4,4] it returns 3.
     */
    private int findSplitIndex(WinCard[] cards) {
        if (cards != null) {
            for (int i = 1; i < cards.length; i++) {
                if (cards[i].getRank() != cards[i - 1].getRank())
                    return i;
            }
        }
        return -1;
    }

    private void arrangeCards(WinCard[] cards) {
        if (cards == null)
            return;

        // Sorting ascending and then reversing puts ranks from high to low before the
        // type-specific changes.
        Arrays.sort(cards, WinCard.BY_RANK);
        CommonUtil.reverseArray(cards);
        switch (winData.cardType) {
            case 7:
            case 3:
            case 4: {
                // With five cards the middle is 2. Ranks [11,11,5,5,5] split at 2 and are reversed
                // to [5,5,5,11,11], while ranks [8,8,8,3,3] split at 3 and stay as they are.
                if (findSplitIndex(cards) <= cards.length / 2) {
                    CommonUtil.reverseArray(cards);
                }
                break;
            }
            case 6:
            case 2: {
                // A rank-12 card on top moves to the end unless the next rank is 11. So
                // [12,3,2,1,0] becomes [3,2,1,0,12], while [12,11,10,9,8] stays.
                if ((cards[0].getRank() == 12) && (cards[1].getRank() != 11)) {
                    WinCard temp = cards[0];
                    for (int i = 0; i < cards.length - 1; i++)
                        cards[i] = cards[i + 1];
                    cards[cards.length - 1] = temp;
                }
                break;
            }
            default:
                break;
        }

    }

    final void dealCards() {
        int i;
        // cardOrder and cardViews are indexed by the same i, so each needs at least as many
        // entries as cardValues.
        WinCard[] cards = new WinCard[winData.cardValues.length];
        for (i = 0; i < winData.cardValues.length; i++) {
            cards[i] = new WinCard();
            cards[i].value = winData.cardValues[i];
            cards[i].position = winData.cardOrder[i];
        }
        arrangeCards(cards);
        for (i = 0; i < cards.length; i++) {
            // Slot i gets the i-th card after arranging, so the panel shows the arranged order; a
            // negative position leaves that slot hidden.
            if (cards[i].position >= 0)
                flyCardTo(cardViews[i], winData.slotIndexes[cards[i].position], cards[i].value);
        }
    }

    private void flyCardTo(ImageView cardView, int[] toXY, int cardValue) {
        // A negative card value leaves the slot hidden.
        if (cardValue >= 0) {
            cardView.setImageResource(AppHelper.CARD_IMAGES[cardValue]);

            int[] fromXY = new int[2];
            // fromXY is the card's own screen location, where the clone comes to rest.
            cardView.getLocationOnScreen(fromXY);

            cardView.setVisibility(View.INVISIBLE);
            // The real card stays hidden while a clone on the root view flies; CardFlyListener
            // then shows the card and removes the clone.
            ImageView clonedCard = new ImageView(cardView.getContext());
            clonedCard.setImageDrawable(cardView.getDrawable());
            ((ViewGroup) cardView.getRootView()).addView(clonedCard);
            // The root view must give its children MarginLayoutParams for this cast; the clone's
            // margins are set to the card's screen coordinates, and its size to the card's size.
            ViewGroup.MarginLayoutParams lpt = (ViewGroup.MarginLayoutParams) clonedCard.getLayoutParams();
            lpt.setMargins(fromXY[0], fromXY[1], 0, 0);
            lpt.width = cardView.getWidth();
            lpt.height = cardView.getHeight();
            clonedCard.setLayoutParams(lpt);
            // Translation runs from toXY minus fromXY to 0 over 1000 ms. For example, with toXY
            // (100,40) and fromXY (300,500), the clone starts offset by (-200,-460).
            ObjectAnimator set = ObjectAnimator.ofPropertyValuesHolder(clonedCard,
                    PropertyValuesHolder.ofFloat("translationX", toXY[0] - fromXY[0], 0),
                    PropertyValuesHolder.ofFloat("translationY", toXY[1] - fromXY[1], 0)).setDuration(1000);
            set.addListener(new CardFlyListener(this, cardView, clonedCard));
            set.start();
        }
    }
}
