/*
 * A poker placement screen: up to 16 dealt cards sit in a bottom hand row, and the player drags
 * them into three rows of 3, 5 and 5 slots, then submits before a countdown ends. Each slot is an
 * ImageView whose tag holds its PlacedCard, and a null tag means empty. Row counts, scoring,
 * sorting and submission all read those tags. TouchDragListener turns a press and scroll into
 * floating copies of the chosen cards, highlights the row under the finger and on release fills
 * that row, compacts the source row and rescores the hand. The Callback gets the three rows' card
 * numbers on submit, or a timeout.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import poker.Card;

public class PineappleFantasyLayer extends Fragment implements View.OnClickListener {
    private static final String TAG = "PineappleFantasyLayer";
    private static final int backgroundResId = R.drawable.pa_poker_big_bg;

    /**
     * The 16 hand slots, in the order setCards deals into them. They are the same ids as the last
     * entry of rowCardIds, so cardViews and the hand row's slots are the same ImageView objects.
     */
    private static final int[] allCardIds = {
            R.id.fantasy_poker_all_0_0, R.id.fantasy_poker_all_0_1, R.id.fantasy_poker_all_0_2,
            R.id.fantasy_poker_all_0_3, R.id.fantasy_poker_all_0_4, R.id.fantasy_poker_all_0_5,
            R.id.fantasy_poker_all_0_6, R.id.fantasy_poker_all_1_0, R.id.fantasy_poker_all_1_1,
            R.id.fantasy_poker_all_1_2, R.id.fantasy_poker_all_1_3, R.id.fantasy_poker_all_1_4,
            R.id.fantasy_poker_all_1_5, R.id.fantasy_poker_all_1_6, R.id.fantasy_poker_all_2_0,
            R.id.fantasy_poker_all_2_1
    };

    /**
     * Rows 0 to 2 are the placement rows of 3, 5 and 5 slots, and row 3 is the hand. bindViews
     * pairs each entry by position with highlightIds, cancelIds and isHandRow, so all four arrays
     * must keep the same order and length.
     */
    private static final int[][] rowCardIds = {
            {R.id.fantasy_poker_0_0, R.id.fantasy_poker_0_1, R.id.fantasy_poker_0_2},
            {R.id.fantasy_poker_1_0, R.id.fantasy_poker_1_1, R.id.fantasy_poker_1_2, R.id.fantasy_poker_1_3, R.id.fantasy_poker_1_4},
            {R.id.fantasy_poker_2_0, R.id.fantasy_poker_2_1, R.id.fantasy_poker_2_2, R.id.fantasy_poker_2_3, R.id.fantasy_poker_2_4},
            {
                    R.id.fantasy_poker_all_0_0, R.id.fantasy_poker_all_0_1, R.id.fantasy_poker_all_0_2,
                    R.id.fantasy_poker_all_0_3, R.id.fantasy_poker_all_0_4, R.id.fantasy_poker_all_0_5,
                    R.id.fantasy_poker_all_0_6, R.id.fantasy_poker_all_1_0, R.id.fantasy_poker_all_1_1,
                    R.id.fantasy_poker_all_1_2, R.id.fantasy_poker_all_1_3, R.id.fantasy_poker_all_1_4,
                    R.id.fantasy_poker_all_1_5, R.id.fantasy_poker_all_1_6, R.id.fantasy_poker_all_2_0,
                    R.id.fantasy_poker_all_2_1
            }
    };

    /**
     * Each row's highlight view serves as its drop area in CardRow.contains and is shown as a
     * header while a drag hovers over it.
     */
    private static final int[] highlightIds = {
            R.id.fantasy_card_group_hilight_0,
            R.id.fantasy_card_group_hilight_1,
            R.id.fantasy_card_group_hilight_2,
            R.id.fantasy_card_group_hilight_hand,
    };

    /**
     * A zero entry means the row has no cancel button, and bind skips looking one up.
     */
    private static final int[] cancelIds = {
            R.id.fantasy_cancel_0, R.id.fantasy_cancel_1, R.id.fantasy_cancel_2, 0,
    };

    /**
     * bind stores this flag as each slot's card_allow_select tag, so only hand cards can be tapped
     * up and down in toggleSelect.
     */
    private static final boolean[] isHandRow = {
            false, false, false, true,
    };

    /**
     * Parallel to handTypes: button i selects rank i in onClick and is enabled from rank i in
     * updateTypeButtons, so reordering one array needs the same reordering of the other.
     */
    private static final int[] handTypeIds = {
            R.id.card_type_royal_flush,
            R.id.card_type_straight_flush,
            R.id.card_type_same_four,
            R.id.card_type_full_house,
            R.id.card_type_flush,
            R.id.card_type_straight,
            R.id.card_type_same_three,
            R.id.card_type_two_pair,
            R.id.card_type_one_pair,
    };

    private static final HandCombinationCursor.HandRank[] handTypes = {
            HandCombinationCursor.HandRank.RoyalStraightFlush,
            HandCombinationCursor.HandRank.StraightFlush,
            HandCombinationCursor.HandRank.FourOfAKind,
            HandCombinationCursor.HandRank.FullHouse,
            HandCombinationCursor.HandRank.Flush,
            HandCombinationCursor.HandRank.Straight,
            HandCombinationCursor.HandRank.ThreeOfAKind,
            HandCombinationCursor.HandRank.TwoPair,
            HandCombinationCursor.HandRank.OnePair,
    };

    private ViewGroup root;
    private CardRow[] rows = new CardRow[rowCardIds.length];
    private ImageView[] cardViews = new ImageView[allCardIds.length];

    /**
     * Holds the hand row's cards and, per rank, a cursor that selectHandType steps through on
     * repeated clicks.
     */
    private HandCombinationCursor handScorer;
    private CheckBox sortByTypeBox, sortByNumberBox;
    private PineappleCardMoveHelper cardMover;

    private CountDownTimer countDownTimer;
    ProgressBar countDownProgress;
    TextView countDownText;
    /**
     * Set by startCountDown and not read elsewhere in this class.
     */
    long countDownMillis;

    /**
     * onSubmit gets the card numbers of rows 0 to 2 in row and slot order, 13 values for full
     * rows; onTimeout is called from onTimeUp.
     */
    public interface Callback {
        void onSubmit(int[] indices);

        void onTimeout();
    }

    private Callback callback;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        root = (ViewGroup) inflater.inflate(R.layout.pa_fragment_fantasy, container, false);
        // Views and rows are bound before the move helper and touch listener are created, since
        // both work on the bound slots.
        bindViews(root);
        initHandScorer();

        cardMover = new PineappleCardMoveHelper(root);
        // One listener on the root handles taps and drags for every row by hit-testing screen
        // coordinates.
        root.setOnTouchListener(new TouchDragListener());

        for (int i : handTypeIds)
            root.findViewById(i).setOnClickListener(this);
        root.findViewById(R.id.btn_ok).setOnClickListener(this);

        // The layer starts invisible until show is called.
        hide();
        return root;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the timer from calling onTimeUp after the fragment is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sort_by_type:
                // Sort clicks are ignored while cards are still animating.
                if (!cardMover.isMoving()) {
                    selectSortBox(sortByTypeBox);
                    sortCards(new Card.SuitComparator());
                }
                break;

            case R.id.btn_sort_by_number:
                if (!cardMover.isMoving()) {
                    selectSortBox(sortByNumberBox);
                    sortCards(new Card.RankComparator());
                }
                break;

            case R.id.btn_ok:
                submit();
                break;
        }

        // This loop runs after the switch for every click; only hand-type button ids match an
        // entry, so sort and OK clicks fall through it unchanged.
        for (int i = 0; i < handTypeIds.length; i++) {
            if (v.getId() == handTypeIds[i]) {
                selectHandType(handTypes[i]);
                break;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /***
     * 重新计算各行已放牌的数目
     */
    public void recountRows() {
        // Refreshes every row's cached filled count from its slot tags.
        for (CardRow row : rows)
            row.recount();
    }

    /**
     * 将选中的牌们放置到空的一堆牌插槽中去
     *
     * @param cards 选中的牌
     */
    public void insertCards(ImageView[] cards) {
        // Finds the first empty hand slot. The hand must have an empty slot from that point for
        // every card passed in, or the index runs past cardViews.
        int emptySlotIndex;
        for (emptySlotIndex = 0; cardViews[emptySlotIndex].getTag() != null; emptySlotIndex++) {
        }

        // Card i is paired with the i-th slot after the first gap, so the targets are taken as
        // contiguous. For example, with slots 0 to 9 filled, three returned cards go to slots 10,
        // 11 and 12.
        cardMover.clearViews();
        for (int i = 0; i < cards.length; i++)
            cardMover.addPair(cards[i], cardViews[i + emptySlotIndex]);
        // A null runnable means nothing extra runs when the move ends.
        cardMover.moveCards(null);

        // The hand's order changed, so neither sort box stays checked.
        selectSortBox(null);
        updateScore();
    }

    /***
     * 清空各行并显示给定的牌
     * @param cards 牌的编号
     */
    public void setCards(int[] cards) {
        // clearRow also re-enables each row, in case a compact animation left one disabled.
        for (CardRow row : rows)
            row.clearRow();
        // This clears the field of the same name, not the parameter.
        this.cards.clear();

        // Each value indexes AppHelper.CARD_IMAGES; values past the 16th are dropped.
        for (int i = 0; i < Math.min(cards.length, cardViews.length); i++) {
            cardViews[i].setImageResource(AppHelper.CARD_IMAGES[cards[i]]);
            cardViews[i].setVisibility(View.VISIBLE);

            PlacedCard card = new PlacedCard(cards[i]);
            this.cards.add(card);
            cardViews[i].setTag(card);
        }
        // Hides the leftover hand slots; when more than 16 cards are given this loop does not run.
        for (int i = cards.length; i < cardViews.length; i++) {
            cardViews[i].setImageDrawable(null);
            cardViews[i].setVisibility(View.INVISIBLE);
        }

        selectSortBox(null);
        // Recounting after the tags are set makes the hand row's filled count match the dealt
        // cards.
        recountRows();
        updateScore();
    }


    /**
     * Filled by setCards with one PlacedCard per shown card; the capacity matches the 16 hand
     * slots.
     */
    private ArrayList<PlacedCard> cards = new ArrayList<>(16);

    /**
     * The field index is separate from Card's own index. sortCards uses the field to remember a
     * card's slot before sorting, while getIndex returns the card number that submit and highlight
     * compare.
     */
    private static class PlacedCard extends Card {
        int index;

        PlacedCard(int index) {
            setIndex(index);
        }
    }

    public void startCountDown(long milliseconds, long updateRate) {
        // Cancelling first keeps only one timer running.
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownMillis = milliseconds;
        // The timer receives this fragment together with the stored duration and the two timing
        // values.
        countDownTimer = new PineappleFantasyCountDownTimer(this, updateRate * 1000, 500);
        countDownTimer.start();
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Hiding also stops the countdown; show does not restart it.
        root.setVisibility(View.INVISIBLE);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Collects card numbers from rows 0 to 2, skipping the hand row. If any row has fewer cards
     * than slots it returns silently, with no callback and the timer still running.
     */
    private void submit() {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < rows.length - 1; i++) {
            PlacedCard[] cards = rows[i].getCards();
            if (cards.length != rows[i].getSlots().length)
                // 牌未放满
                return;

            for (PlacedCard card : cards)
                indices.add(card.getIndex());
        }

        // The timer is stopped only once all three rows are full.
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (callback != null) {
            int[] ids = new int[indices.size()];
            for (int i = 0; i < indices.size(); i++)
                ids[i] = indices.get(i);
            callback.onSubmit(ids);
        }
    }

    /**
     * Notifies the callback first, then stops the timer.
     */
    final void onTimeUp() {
        if (callback != null)
            callback.onTimeout();

        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Registers one source per rank in the same order as handTypes.
     */
    private void initHandScorer() {
        handScorer = new HandCombinationCursor();
        handScorer.addCursor(HandCombinationCursor.HandRank.RoyalStraightFlush, new poker.RoyalFlushSource());
        handScorer.addCursor(HandCombinationCursor.HandRank.StraightFlush, new poker.StraightSource());
        handScorer.addCursor(HandCombinationCursor.HandRank.FourOfAKind, new poker.NOfAKindSource(4));
        handScorer.addCursor(HandCombinationCursor.HandRank.FullHouse, new poker.FullHouseSource());
        handScorer.addCursor(HandCombinationCursor.HandRank.Flush, new poker.FlushSource());
        handScorer.addCursor(HandCombinationCursor.HandRank.Straight, new poker.RankRunSource());
        handScorer.addCursor(HandCombinationCursor.HandRank.ThreeOfAKind, new poker.NOfAKindSource(3));
        handScorer.addCursor(HandCombinationCursor.HandRank.TwoPair, new poker.TwoPairSource());
        handScorer.addCursor(HandCombinationCursor.HandRank.OnePair, new poker.NOfAKindSource(2));
    }

    /**
     * Only the hand row is scored, so cards in the placement rows never enable a hand-type button.
     */
    private void updateScore() {
        final CardRow lastRow = rows[rows.length - 1];
        handScorer.setHands(lastRow.getCards());

        updateTypeButtons();
    }

    /**
     * A button is enabled only when its rank's cursor reports a next combination.
     */
    private void updateTypeButtons() {
        for (int i = 0; i < handTypeIds.length; i++)
            root.findViewById(handTypeIds[i]).setEnabled(handScorer.hasNext(handTypes[i]));
    }

    private void bindViews(View root) {

        // One CardRow per rowCardIds entry; headers stay hidden until a drag hovers over them.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new CardRow();
            rows[i].bind(root, rowCardIds[i], highlightIds[i], cancelIds[i], isHandRow[i]);
            rows[i].setHeaderVisible(false);
        }

        for (int i = 0; i < allCardIds.length; i++)
            cardViews[i] = (ImageView) root.findViewById(allCardIds[i]);

        // Both sort boxes go through onClick, and their checked state is set only by
        // selectSortBox.
        sortByTypeBox = (CheckBox) root.findViewById(R.id.btn_sort_by_type);
        sortByTypeBox.setOnClickListener(this);

        sortByNumberBox = (CheckBox) root.findViewById(R.id.btn_sort_by_number);
        sortByNumberBox.setOnClickListener(this);

        countDownProgress = (ProgressBar) root.findViewById(R.id.count_down_progress);
        countDownText = (TextView) root.findViewById(R.id.count_down_text);
    }

    private void selectHandType(HandCombinationCursor.HandRank rank) {
        // When the cursor is exhausted it is reset first, so repeated clicks wrap around to the
        // start instead of doing nothing.
        if (!handScorer.hasNext(rank))
            handScorer.resetCursor(rank);

        if (handScorer.hasNext(rank))
            showHighlight(handScorer.next(rank));

        // Resetting the other ranks makes switching to another button start from its first
        // combination.
        handScorer.resetOthers(rank);
    }

    /**
     * Lowers every hand card and then raises those in the combination, so the raised set is
     * exactly the highlight, and a following drag moves it as a group through collectCards.
     */
    private void showHighlight(List<Card> cards) {
        final CardRow lastRow = rows[rows.length - 1];
        lastRow.resetRaised();
        lastRow.highlight(cards);
    }

    /**
     * Passing null unchecks both boxes.
     */
    private void selectSortBox(@Nullable CheckBox selected) {
        sortByNumberBox.setChecked(sortByNumberBox == selected);
        sortByTypeBox.setChecked(sortByTypeBox == selected);
    }

    /**
     * Records each card's current slot in its index field, lowers every card (which drops tap
     * selections), sorts, then moves each card whose sorted position differs from its slot. For
     * example, slots holding X, Y, Z sorted to Z, X, Y give the moves 2 to 0, 0 to 1 and 1 to 2.
     * Empty slots are skipped, so sorting also closes gaps.
     */
    private void sortCards(Comparator<Card> comparator) {
        ArrayList<PlacedCard> cards = new ArrayList<>();

        for (int i = 0; i < cardViews.length; i++) {
            final ImageView imageView = cardViews[i];
            CardSlot.lower(imageView);
            PlacedCard card = (PlacedCard) imageView.getTag();

            if (card != null) {
                card.index = i;
                cards.add(card);
            }
        }

        // With a null comparator the cards keep slot order and the pass only closes gaps.
        if (comparator != null)
            Collections.sort(cards, comparator);

        cardMover.clearViews();
        // move cards to their sorted slots & animate
        for (int i = 0; i < cards.size(); i++)
            if (cards.get(i).index != i)
                cardMover.addPair(cardViews[cards.get(i).index], cardViews[i]);
        cardMover.moveCards(null);

        recountRows();
    }

    /***
     * 判断点是否在CardRow内，高亮它。
     * @param rawX x
     * @param rawY y
     * @return the row that is highlighted
     */
    private CardRow highlightRow(float rawX, float rawY, int picked, CardRow origin) {
        CardRow can = null;
        for (CardRow row : rows) {
            if (row.contains(rawX, rawY) && row != origin && row.hasRoom(picked)) {
                row.setHeaderVisible(true);
                can = row;
            } else
                row.setHeaderVisible(false);
        }
        return can;
    }

    private void clearHighlights() {
        for (CardRow row : rows)
            row.setHeaderVisible(false);
    }

    /**
     * Holds no state of its own: the card is the view's tag and the raised state is its
     * translationY, so two CardSlots over one view always agree.
     */
    private static class CardSlot {
        ImageView view;

        CardSlot(ImageView imageView) {
            view = imageView;
        }

        public ImageView getView() {
            return view;
        }

        /**
         * Works only on views bound by CardRow.bind, since the card_allow_select tag is unboxed.
         * Returns true when the card was just raised.
         */
        boolean toggleSelect() {
            boolean allowSelect = (Boolean) view.getTag(R.id.card_allow_select);
            if (!allowSelect)
                return false;

            if (isRaised()) {
                lower(view);
                return false;
            } else {
                raise(view);
                return true;
            }
        }

        /**
         * A raised card moves up 20 pixels; isRaised treats any non-zero translationY as raised.
         */
        static void raise(ImageView view) {
            view.setTranslationY(-20);
        }

        static void lower(ImageView view) {
            view.setTranslationY(0);
        }

        boolean isRaised() {
            return view.getTranslationY() != 0;
        }

        /**
         * Face down only clears the image; the tag keeps the card, so the slot still counts as
         * filled during a drag.
         */
        void setFaceUp(boolean faceUp) {
            if (faceUp) {
                view.setImageResource(AppHelper.CARD_IMAGES[getCard().getIndex()]);
            } else {
                view.setImageDrawable(null);
            }
        }

        /**
         * Clearing the tag makes the slot count as empty on the next recount.
         */
        void clearSlot() {
            setCard(null);
            view.setImageDrawable(null);
        }

        void setCard(PlacedCard card) {
            view.setTag(card);
        }

        PlacedCard getCard() {
            return (PlacedCard) view.getTag();
        }

        /**
         * The copy reuses the source's drawable object and card tag.
         */
        void copyFrom(CardSlot slot) {
            setCard(slot.getCard());
            getView().setImageDrawable(slot.getView().getDrawable());
        }

        void readLocation(@Size(2) int[] location) {
            view.getLocationOnScreen(location);
        }

        void setX(float x) {
            view.setTranslationX(x);
        }

        void setY(float y) {
            view.setTranslationY(y);
        }

    }

    /**
     * Keeps the state of one gesture: the pressed slot, its row, the picked source slots and their
     * floating copies. ACTION_UP resets all but the origin.
     */
    private class TouchDragListener implements GestureDetector.OnGestureListener, View.OnTouchListener {
        private CardSlot pressed;
        private CardRow origin;

        private CardSlot[] dragged, picked;
        private GestureDetector detector;

        /**
         * Reusable buffers, so screen positions are read without allocating on each event.
         */
        private int[] location = new int[2];
        private int[] offset = new int[2];

        /**
         * Bounds include the edges; the first slot containing the point wins.
         */
        ImageView findViewAt(ImageView[] slots, int rawX, int rawY) {
            for (ImageView slot : slots) {
                slot.getLocationOnScreen(location);
                if (location[0] <= rawX && rawX <= location[0] + slot.getWidth() &&
                        location[1] <= rawY && rawY <= location[1] + slot.getHeight())
                    return slot;
            }
            return null;
        }

        /**
         * 测试指定的坐标点位于哪个行的插槽中（可用的行）
         *
         * @param rawX x
         * @param rawY y
         * @return DragHit or null
         * @see android.view.MotionEvent#getRawX()
         * @see android.view.MotionEvent#getRawY()
         */
        DragHit hitTest(int rawX, int rawY) {
            for (CardRow row : rows) {
                ImageView view = findViewAt(row.getSlots(), rawX, rawY);
                if (view != null && row.isEnabled()) {
                    DragHit hit = new DragHit();
                    hit.view = view;
                    hit.row = row;
                    return hit;
                }

            }
            return null;
        }

        /**
         * 将跟随手指的牌，放置到该行中，若该行放不下，放置失败
         *
         * @param row 要放置的行
         */
        void dropOnRow(CardRow row) {
            // Source slots are cleared only when the row accepted the cards; fillFrom removes the
            // floating copies in both cases.
            boolean success = row.fillFrom(dragged);
            if (success)
                for (CardSlot slot : picked)
                    slot.clearSlot();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returning false on ACTION_DOWN does not consume the gesture, so a press that is not
            // on a filled slot of an enabled row receives no later events here.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                DragHit row = hitTest((int) event.getRawX(), (int) event.getRawY());
                if (row != null && row.view.getTag() != null) {
                    pressed = new CardSlot(row.view);
                    if (pressed.getCard() == null) {
                        pressed = null;
                        return false;
                    }

                    origin = row.row;

                    // The detector is created on the first accepted press, using the root's
                    // context.
                    if (detector == null)
                        detector = new GestureDetector(root.getContext(), this);

                } else
                    return false;
            }

            // Every event of an accepted gesture goes to the detector, which calls onSingleTapUp
            // or onScroll.
            detector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clearHighlights();

                // The drop target is found again at the release point; a tap with no scroll has
                // nothing picked, so no row is chosen.
                CardRow row = null;
                if (picked != null)
                    row = highlightRow(event.getRawX(), event.getRawY(), picked.length, origin);

                // On a drop the origin row compacts to close its gaps, the sort boxes are
                // unchecked when cards land in the hand, and the hand is rescored.
                if (row != null) {
                    dropOnRow(row);
                    origin.compact();
                    if (row.isHand())
                        selectSortBox(null);
                    updateScore();
                } else if (dragged != null) {
                    for (CardSlot slot : dragged)
                        root.removeView(slot.getView());

                    if (picked != null) {
                        for (CardSlot slot : picked)
                            slot.setFaceUp(true);
                    }
                }

                dragged = null;
                pressed = null;
                picked = null;
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap toggles the pressed card's selection; only hand cards allow it.
            if (pressed != null)
                pressed.toggleSelect();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // On the first scroll the origin row's raised cards are picked, or the pressed card
            // alone. Each gets a floating copy on the root while the source is shown face down.
            // offset stores the root's screen position.
            if (dragged == null) {
                picked = origin.collectCards(pressed);
                dragged = new CardSlot[picked.length];

                for (int i = 0; i < dragged.length; i++) {
                    dragged[i] = new CardSlot(new ImageView(root.getContext()));
                    dragged[i].copyFrom(picked[i]);
                    picked[i].setFaceUp(false);
                    root.addView(dragged[i].getView());
                }

                root.getLocationOnScreen(offset);
            }

            // Each copy sits at its source's screen position plus the finger's travel, made
            // relative to the root. For a source at (300, 900), a root at (0, 100) and a move of
            // 40 right and 60 up, the translation is (340, 740).
            for (int i = 0; i < dragged.length; i++) {
                picked[i].readLocation(location);
                dragged[i].setX(moveEvent.getX() - downEvent.getX() + location[0] - offset[0]);
                dragged[i].setY(moveEvent.getY() - downEvent.getY() + location[1] - offset[1]);
            }

            // highlight the row containing the [dragged] card set
            highlightRow(moveEvent.getRawX(), moveEvent.getRawY(), picked.length, origin);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * Pairs the slot view under a point with the row that owns it.
         */
        private class DragHit {
            ImageView view;
            CardRow row;
        }
    }

    /**
     * filled caches the number of tagged slots and is rebuilt by recount. enabled is false while a
     * compact animates, which blocks both hitTest and contains.
     */
    private class CardRow implements View.OnClickListener {
        ImageView[] slots;
        ImageView anchor;
        ImageView cancelButton;
        int[] location = new int[2];

        ImageView[] getSlots() {
            return slots;
        }

        int filled = 0;
        boolean isHand;
        boolean enabled = true;

        /**
         * anchor is the row's highlight view, and every slot gets the card_allow_select tag from
         * isHand.
         */
        void bind(View root, int[] slotIds, int anchorId, int cancelId, boolean isHand) {
            anchor = (ImageView) root.findViewById(anchorId);

            if (cancelId != 0) {
                cancelButton = (ImageView) root.findViewById(cancelId);
                cancelButton.setOnClickListener(this);
            }

            slots = new ImageView[slotIds.length];
            for (int i = 0; i < slotIds.length; i++) {
                slots[i] = (ImageView) root.findViewById(slotIds[i]);
                slots[i].setTag(R.id.card_allow_select, isHand);
            }
            this.isHand = isHand;
        }

        boolean isHand() {
            return isHand;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        boolean isEnabled() {
            return enabled;
        }

        /**
         * Hit testing uses the anchor's bounds rather than the slots, and a disabled row never
         * contains a point.
         */
        boolean contains(float rawX, float rawY) {
            if (!enabled)
                return false;

            anchor.getLocationOnScreen(location);
            return rawX >= location[0] && rawX <= location[0] + anchor.getWidth() &&
                    rawY >= location[1] && rawY <= location[1] + anchor.getHeight();
        }

        void resetRaised() {
            for (ImageView view : slots)
                CardSlot.lower(view);
        }

        /**
         * Cards are matched by card number, and each matching slot is raised.
         */
        void highlight(List<Card> cards) {
            for (Card card : cards) {
                for (ImageView view : slots) {
                    PlacedCard placed = (PlacedCard) view.getTag();
                    if (placed != null && placed.getIndex() == card.getIndex()) {
                        CardSlot.raise(view);
                    }
                }
            }
        }

        void setHeaderVisible(boolean visible) {
            anchor.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * For example, a five-slot row with 3 cards has room for 2 picked cards but not 3.
         */
        boolean hasRoom(int picked) {
            return (filled + picked) <= slots.length;
        }

        /**
         * Cards are appended at slots[filled], which assumes filled cards occupy the leading
         * slots, as compact keeps them. Each target takes the copy's drawable and card tag. The
         * floating views are removed whether or not the cards fit.
         */
        boolean fillFrom(CardSlot[] dragged) {
            setHeaderVisible(false);
            if (dragged.length + filled > slots.length) {
                removeViews(dragged);
                return false;
            }

            for (int i = 0; i < dragged.length; i++) {

                if (filled < slots.length) {
                    ImageView target = slots[filled++];
                    ImageView src = dragged[i].getView();

                    target.setImageDrawable(src.getDrawable());
                    target.setTag(src.getTag());
                }
            }

            removeViews(dragged);
            // All rows are recounted here, but the source slots are cleared only afterwards in
            // dropOnRow, so the origin is counted again by compact.
            recountRows();
            return true;
        }

        void removeViews(CardSlot[] dragged) {
            for (CardSlot slot : dragged)
                root.removeView(slot.getView());
        }

        void recount() {
            filled = 0;
            for (ImageView slot : slots) {
                if (slot.getTag() != null)
                    filled++;
            }
        }

        void clearRow() {
            setEnabled(true);
            filled = 0;
            for (ImageView view : slots) {
                view.setTag(null);
                view.setImageDrawable(null);
            }
        }

        /**
         * Shifts each tagged slot down to the first free position and lowers every slot. With
         * cards in slots 0, 2 and 4 the moves are 2 to 1 and 4 to 2. If anything moves, the row is
         * disabled and RowRaiser is handed to moveCards to re-enable it.
         */
        void compact() {
            cardMover.clearViews();
            int empty = 0, move = 0;
            for (int i = 0; i < slots.length; i++) {
                if (slots[i].getTag() != null) {
                    if (i != empty) {
                        move++;
                        cardMover.addPair(slots[i], slots[empty]);
                    }
                    empty++;
                }

                CardSlot.lower(slots[i]);
            }
            if (move > 0) {
                setEnabled(false);
                cardMover.moveCards(new RowRaiser(this));
            }
            recount();
        }

        /**
         * Picks the raised slots in slot order, falling back to the pressed slot, so a drag moves
         * the whole selection or just the pressed card.
         */
        CardSlot[] collectCards(CardSlot fakeCard) {
            ArrayList<CardSlot> picked = new ArrayList<>();
            for (ImageView view : slots) {
                CardSlot slot = new CardSlot(view);
                if (slot.isRaised())
                    picked.add(slot);
            }

            if (picked.size() == 0)
                picked.add(fakeCard);

            return picked.toArray(new CardSlot[0]);
        }

        /**
         * Returns the cards in slot order, skipping empty slots; used for scoring and submission.
         */
        PlacedCard[] getCards() {
            ArrayList<PlacedCard> cards = new ArrayList<>();
            for (ImageView slot : slots) {
                if (slot.getTag() != null)
                    cards.add((PlacedCard) slot.getTag());
            }
            return cards.toArray(new PlacedCard[0]);
        }

        @Override
        public void onClick(View v) {
            // Only placement rows have a cancel button, so this returns a placement row's cards to
            // the first free hand slots.
            if (v.getId() == cancelButton.getId()) {
                ArrayList<ImageView> pick = new ArrayList<>(slots.length);
                for (ImageView imageView : slots)
                    if (imageView.getTag() != null)
                        pick.add(imageView);

                insertCards(pick.toArray(new ImageView[0]));

                filled = 0;
            }
        }
    }

    /**
     * Holds one row and re-enables it when run.
     */
    private static class RowRaiser implements Runnable {
        private CardRow row;

        RowRaiser(CardRow row) {
            this.row = row;
        }

        @Override
        public void run() {
            row.setEnabled(true);
        }
    }
}
