/*
 * Fragment that draws the poker table layer: up to five community cards, the pot and side pools,
 * start buttons, room or tournament labels, notifications, countdowns, and a status strip with
 * time, signal and battery. onAttach picks gameMode from the host activity. onCreateView then
 * binds the card slots and, through bindViews, the other views, choosing labels by mode. onStart
 * registers the signal, battery and minute-tick receivers, and onStop releases them and sets
 * stopped, which makes later card deals skip animation. Card state lives in cardValues and
 * cardCount, and slots from cardCount up are kept hidden.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.CommonUtil;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.receiver.BatteryStatusReceiver;
import com.evsavel.starpoker.receiver.SignalStrengthMonitor;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

public class TableLayer extends Fragment implements View.OnClickListener {
    /**
     * Five community card slots; this sizes cardViews, cardValues and animationViews and caps
     * addCard.
     */
    private static final int MAX_CARDS = 5;
    private static final String TAG = "TableLayer";
    /**
     * Nine pool text views filled from index 0 by updateChipPools, so any pools past the ninth are
     * not shown.
     */
    private static final int CHIP_POOL_IDS[] = new int[]
            { R.id.chipsPool0,
            R.id.chipsPool1,
            R.id.chipsPool2,
            R.id.chipsPool3,
            R.id.chipsPool4,
            R.id.chipsPool5,
            R.id.chipsPool6,
            R.id.chipsPool7,
            R.id.chipsPool8,
            };
    /**
     * Implemented by the host to handle the start and trust-cancel taps routed through onClick.
     */
    public interface TableActionListener {
		void onStartClicked();
        void onTrustCancelClicked(int seconds);
	}

    /**
     * Holds the fragment through a WeakReference so this listener does not keep it reachable;
     * updates are dropped once it is gone or while signalImage is unbound.
     */
    private static class SignalListener implements SignalStrengthMonitor.SignalLevelListener {
        WeakReference<TableLayer> layerRef; //for release TableLayer before onStop can be called.

        SignalListener(final TableLayer layer) {
            layerRef = new WeakReference<TableLayer>(layer);
        }

        @Override
        public void onSignalLevelChanged(int level) {
            TableLayer layer = layerRef == null ? null : layerRef.get();
            if (layer != null && layer.signalImage != null) {
                // Image levels are offset by one, so signal level 0 selects image level 1.
                layer.signalImage.setImageLevel(level + 1);
            }
        }
    }

    TextView tableTimeView;
    TextView trustTimeText;
    View trustCancelView;
    private TextView roomNameText;
    private TextView mttNameText;
    private LinearLayout mttTimeLayout;
    private FrameLayout tableFrame;

    private TextView notificationText;
    /**
     * Null when no countdown runs: the start methods create a timer only while the field is null,
     * and the cancel methods set it back to null.
     */
    public CountDownTimer minuteTimer;
    public CountDownTimer hourTimer;
	TableActionListener actionListener;

	private ImageView[] cardViews = new ImageView[MAX_CARDS];
	private int[] cardValues = new int[MAX_CARDS];  //values of the dealt cards, index 0 ~ MAX_CARDS - 1
	/**
	 * Number of dealt cards; entries below it in cardValues and cardViews are the dealt ones, and
	 * a new card goes into slot cardCount.
	 */
	private int cardCount = 0;
    private int pot = 0;
    private TextView startView = null;
    private TextView guestStartView = null;
	private TextView potText = null;
    private ImageView signalImage = null;
    private TextView timeText = null;
    ProgressBar batteryBar = null;
    TextView batteryPercentText = null;
    View chargingIcon = null;
    //set while the fragment is stopped
    private volatile boolean stopped = false;
    /**
     * Five overlay image views added to the root by createAnimationViews, one per card slot.
     */
    private ImageView[] animationViews = new ImageView[MAX_CARDS];

    private SignalStrengthMonitor signalReceiver = null;
    private BatteryStatusReceiver batteryReceiver = null;
    private BroadcastReceiver timeTickReceiver;
    /**
     * Copy of the last pools passed to updateChipPools; on the next update its length marks which
     * slots count as already shown.
     */
    private int[] chipPoolAmounts = new int[0];
    /**
     * Shared by both countdowns and created only once, so it keeps the pattern of whichever
     * countdown starts first.
     */
    SimpleDateFormat timeFormat;
    int seconds;

    /**
     * 0 for GameActivity or any host that matches no check, 1 for MttGameActivity, 2 for
     * OmahaGameActivity; read by bindViews and by the start-button and label methods.
     */
    private int gameMode = 0;

    /**
     * Posted on the root view by showNotification, and removed before each repost or by
     * hideNotification.
     */
    private Runnable hideNotificationTask = new Runnable() {
        @Override
        public void run() {
            notificationText.setVisibility(View.INVISIBLE);
        }
    };

    public void setActionListener(TableActionListener l) {
        actionListener = l;
    }

    /**
     * Runs before onCreateView, so gameMode is already set when bindViews reads it; the checks run
     * in order and the first matching type wins.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof GameActivity) {
            gameMode = 0;
        } else if(activity instanceof MttGameActivity) {
            gameMode = 1;
        } else if(activity instanceof OmahaGameActivity) {
            gameMode = 2;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_table, container, false);
        int cardViewId[] = { R.id.card0, R.id.card1, R.id.card2, R.id.card3, R.id.card4 };
        for(int i = 0; i < cardViews.length; ++i) {
            cardViews[i] = (ImageView) v.findViewById(cardViewId[i]);
        }
        // cardCount is 0 here, so every slot starts hidden at full alpha.
        hideRemainingCards();
        bindViews(v);
        return v;
    }

    /**
     * Passing null hides the main pool and all side pools; it runs here because updateChipPools
     * does nothing until getView returns the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //initialize chip pools
        updateChipPools(null, false);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * stopped is set first so that deals arriving while stopped show their cards without
     * animation.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        clearAnimations();

        //make all dealt cards visible
        for(int i = 0; i < cardCount; ++i) {
            // addCard and dealCards leave visibility unset when they animate, so after the
            // overlays are cleared the dealt cards are forced visible here.
            cardViews[i].setVisibility(View.VISIBLE);
        }
        if (signalReceiver != null) {
            signalReceiver.stop();
        }
        if(batteryReceiver != null) {
            batteryReceiver.unregister();
        }
        if(timeTickReceiver != null) {
            // Unregistered on every stop because onStart registers it again on every start.
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Each call removes any pending hide and reposts it, so the text stays for 3 seconds after the
     * latest call. Without a view nothing is posted, and the text stays until hideNotification.
     */
    public void showNotification(String text) {
        notificationText.setText(text);
        notificationText.setVisibility(View.VISIBLE);
        if(getView() != null) {
            getView().removeCallbacks(hideNotificationTask);
            getView().postDelayed(hideNotificationTask, 3000);
        }
    }

    public void hideNotification() {
        if(getView() != null) {
            getView().removeCallbacks(hideNotificationTask);
        }
        notificationText.setVisibility(View.INVISIBLE);
    }

    /**
     * The start buttons and the notification begin invisible. Mode 1 shows the MTT name and time
     * row instead of the room name; mode 2 also shows the Omaha label and recolors the room info
     * labels.
     */
    private void bindViews(View v) {
        //get pot text view
        potText = (TextView) v.findViewById(R.id.textViewPot);
        //get start button text view
        startView = (TextView) v.findViewById(R.id.imageViewStart);
        startView.setOnClickListener(this);
        startView.setVisibility(View.INVISIBLE);
        guestStartView = (TextView) v.findViewById(R.id.textViewGuestStart);
        guestStartView.setVisibility(View.INVISIBLE);
        notificationText = (TextView) v.findViewById(R.id.view_next_card_notification);
        notificationText.setVisibility(View.INVISIBLE);
        timeText = (TextView) v.findViewById(R.id.textViewTime);
        //signal
        signalImage = (ImageView) v.findViewById(R.id.imageViewSignal);
        chargingIcon = v.findViewById(R.id.imageViewBatteryCharging);
        batteryBar = (ProgressBar) v.findViewById(R.id.progressBarBattery);
        batteryPercentText = (TextView) v.findViewById(R.id.textViewBatteryPercent);

        createAnimationViews((ViewGroup) v);
        roomNameText = (TextView) v.findViewById(R.id.textViewRoomName);
        mttNameText = (TextView) v.findViewById(R.id.textViewRoomMttName);
        mttTimeLayout = (LinearLayout) v.findViewById(R.id.table_mtt_time);
        tableTimeView = (TextView) v.findViewById(R.id.table_time_0);
        if(gameMode == 1) {
            roomNameText.setVisibility(View.GONE);
            mttNameText.setVisibility(View.VISIBLE);
            mttTimeLayout.setVisibility(View.VISIBLE);
        } else {
            roomNameText.setVisibility(View.VISIBLE);
            mttNameText.setVisibility(View.GONE);
            mttTimeLayout.setVisibility(View.GONE);
        }
        if(gameMode == 2) {
            v.findViewById(R.id.omaha_label).setVisibility(View.VISIBLE);
            roomNameText.setTextColor(getResources().getColor(R.color.table_label_color));
            ((TextView) v.findViewById(R.id.textViewRoom)).setTextColor(getResources().getColor(R.color.table_label_color));
            ((TextView) v.findViewById(R.id.textViewBet)).setTextColor(getResources().getColor(R.color.table_label_color));
            ((TextView) v.findViewById(R.id.textViewBlinds)).setTextColor(getResources().getColor(R.color.table_label_color));
            ((TextView) v.findViewById(R.id.textViewInsurance)).setTextColor(getResources().getColor(R.color.table_label_color));
            ((TextView) v.findViewById(R.id.textViewIPRestriction)).setTextColor(getResources().getColor(R.color.table_label_color));
            ((TextView) v.findViewById(R.id.tv_gps_restriction)).setTextColor(getResources().getColor(R.color.table_label_color));

        }
        trustTimeText = (TextView) v.findViewById(R.id.table_trust_time);
        trustCancelView = v.findViewById(R.id.table_trust_cancel);
        trustCancelView.setOnClickListener(this);
    }

    /**
     * Each overlay gets zero-size FrameLayout params and is appended to the root, which is cast to
     * ViewGroup.
     */
    private void createAnimationViews(ViewGroup container) {
        for(int i = 0; i < animationViews.length; ++i) {
            ImageView v = new ImageView(container.getContext());
            v.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            container.addView(v);
            animationViews[i] = v;
        }
    }

    /**
     * Synchronized with getLastAnimationView; stops any running animation on each overlay and
     * takes it out of layout.
     */
    private synchronized void clearAnimations() {
        for(ImageView v : animationViews) {
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the overlay for the last dealt slot: with cardCount 3 the index is (3 + 5 - 1) % 5 =
     * 2, and with cardCount 0 it wraps to 4.
     */
    private synchronized ImageView getLastAnimationView() {
        return animationViews[(cardCount + MAX_CARDS - 1) % MAX_CARDS];
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Receivers are created once and reused across start and stop cycles, and their listeners
        // hold this fragment.
        if(signalReceiver == null) {
            signalReceiver = new SignalStrengthMonitor(getActivity(), 3);
            signalReceiver.setListener(new SignalListener(this));
        }
        signalReceiver.start();

        if(batteryReceiver == null) {
            batteryReceiver = new BatteryStatusReceiver(getActivity());
            batteryReceiver.setListener(new TableBatteryListener(this));
        }
        batteryReceiver.register();
        if(timeTickReceiver == null) {
            timeTickReceiver = new TableRefreshReceiver(this);
        }
        // The time tick broadcast arrives once a minute, so updateTime runs now to show the
        // current time at once.
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
    }

    /**
     * Needs a laid-out view, since it reads widths and screen positions.
     */
    public void showInsuranceBust() {
        if(getView() == null) {
            Log.e(TAG, "showInsuranceBust: view not ready!");
            return;
        }
        View v = getView().findViewById(R.id.insurance_bust);
        int viewLoc[] = new int[2];
        v.getLocationOnScreen(viewLoc);
        int cardLoc[] = new int[2];
        int cardWidth = 0;
        if(cardCount > 0) {
            cardViews[cardCount - 1].getLocationOnScreen(cardLoc);
            cardWidth = cardViews[cardCount - 1].getWidth();
        }
        int startX = 0;
        if(cardLoc[0] > 0) {
            // Centers the bust view over the last dealt card. A card at x 400 with width 100 and a
            // view at x 100 with width 60 give 400 - 100 + (100 - 60) / 2 = 320. With no dealt
            // card, cardLoc stays 0 and the translation stays 0.
            startX = cardLoc[0] - viewLoc[0] + (cardWidth - v.getWidth()) / 2;
        }
        v.setTranslationX(startX);
        v.setAlpha(0.0f);
        v.setTranslationY(0.0f);
        v.setVisibility(View.VISIBLE);
        // Fades in while rising twice its own height over one second.
        v.animate()
                .alpha(1.0f)
                .translationY(-v.getHeight() * 2)
                .setDuration(1000)
                .start();
        // Runs 500 ms after the rise ends.
        v.postDelayed(new ResetViewRunnable(this, v), 1500);
    }

    /**
     * Follows the device's 12- or 24-hour preference through the Android DateFormat helper.
     */
    final void updateTime() {
        timeText.setText(DateFormat.getTimeFormat(getActivity()).format(new Date()));
    }

	/**
	 * Ignored in MTT mode and before the views are bound.
	 */
	public void setStartVisible(final boolean visible) {
		if(startView != null) {
            if (gameMode != 1) {
                startView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
		}
	}

    /**
     * False while either view is unbound.
     */
    public boolean areStartButtonsHidden() {
        return (startView != null) && (startView.getVisibility() != View.VISIBLE)
                && (guestStartView != null) && (guestStartView.getVisibility() != View.VISIBLE);
    }

    public void setGuestStartVisible(final boolean visible) {
        if(guestStartView != null) {
            if(gameMode != 1) {
                guestStartView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public void dealCards(byte[] cards, boolean holecards) {
        dealCards(cards, holecards, false);
    }

    /** deals three cards at once, only when holecards is set
     *  @param outDated true to dim the dealt cards */
    public void dealCards(byte[] cards, boolean holecards, boolean outDated) {
    	// Only a three-card hole deal is handled; any other length, or holecards false, leaves the
    	// board unchanged. Existing cards are cleared first, so this deal replaces the board
    	// rather than adding to it.
    	if(cards.length == 3 && holecards) {
            //reset
            resetCards();
            // Views stay null for -1 entries, and dimCard and the stopped branch skip nulls.
            // Example: cards {-1, 12, 30} leave card1 null, put 12 in slot 0 and 30 in slot 1, and
            // end with cardCount 2.
            ImageView card1 = null, card2 = null, card3 = null;
            int card1Value = -1, card2Value = -1, card3Value = -1;
           	for(int idx = 0; idx < cards.length; ++idx) {
           		// A -1 entry leaves its view unset and takes no slot, so cardCount and
           		// cardValues hold only dealt cards.
           		if(cards[idx] == -1) {
           			//card not displayed
           			continue;
           		} else if(idx == 0) {
                    cardValues[cardCount] = cards[idx];
           			card1Value = AppHelper.CARD_IMAGES[cards[idx]];
           			card1 = cardViews[cardCount];
           			card1.setImageResource(card1Value);
           		} else if(idx == 1) {
                    cardValues[cardCount] = cards[idx];
           			card2Value = AppHelper.CARD_IMAGES[cards[idx]];
           			card2 = cardViews[cardCount];
           			card2.setImageResource(card2Value);
           		} else if(idx == 2) {
                    cardValues[cardCount] = cards[idx];
                    card3Value = AppHelper.CARD_IMAGES[cards[idx]];
                    card3 = cardViews[cardCount];
                    card3.setImageResource(card3Value);
                }
           		++cardCount;
           	}
            // Dimming must come after resetCards, because resetCards restores full alpha on the
            // freed slots.
            if (outDated) {
				dimCard(card1); dimCard(card2); dimCard(card3);
            }
            if (!stopped) {
                animateCards(card1Value, card2Value, card3Value, card1, card2, card3);
            } else {
                // While stopped nothing animates, so the views are shown directly.
                if (card1 != null) card1.setVisibility(View.VISIBLE);
                if (card2 != null) card2.setVisibility(View.VISIBLE);
                if (card3 != null) card3.setVisibility(View.VISIBLE);
            }
        }
    }

    private void dimCard(ImageView card) {
        if(card != null) {
            card.setAlpha(0.2f);
        }
    }

    /**
     * Rebuilds each dealt slot from cardValues at full alpha, which undoes dimCards and
     * highlightCards.
     */
    public void redrawCards() {
        for(int i = 0; i < cardCount; ++i) {
            cardViews[i].setImageResource(AppHelper.CARD_IMAGES[cardValues[i]]);
            cardViews[i].setAlpha(1.0f);
            cardViews[i].setVisibility(View.VISIBLE);
        }
    }

	public void addCard(int card, boolean anim) {
        addCard(card, anim, false);
    }

    /**
     * Rejects a full board or a -1 card with a log entry. The value and count are updated before
     * any animation, so getCardCount and getCardValues already include a card that is still
     * flipping.
     */
    public void addCard(int card, boolean anim, boolean outDated) {
    	if (cardCount >= MAX_CARDS || card == -1) {
            Log.e(TAG, "Card Count Exceed! card=" + card);
    		return;
    	}
        cardValues[cardCount] = card;
    	int cardRes = AppHelper.CARD_IMAGES[card];
    	final ImageView iv = cardViews[cardCount];
    	iv.setImageResource(cardRes);

        if(outDated) {
            dimCard(iv);
        }
    	//flip showing animation
        ++cardCount;
    	// With animation, visibility is left to the flip runnable; without animation, or while
    	// stopped, the card shows at once.
    	if(anim && !stopped) {
    		animateCard(cardRes, iv);
    	} else {
			iv.setVisibility(View.VISIBLE);
		}
    }

    private void animateCard(int cardRes, final ImageView iv) {
        View view = getView();
        if (view != null) {
            // A Handler created here is bound to the calling thread's Looper, and a delay of 0
            // runs the flip on its next pass. Without a view nothing is posted.
            final Handler handler = new Handler();
            final FlipCardRunnable runnable = new FlipCardRunnable(this, iv, cardRes);
            handler.postDelayed(runnable, 0);
        }
    }

    private void animateCards(int cardRes1, int cardRes2, int cardRes3, final ImageView iv1, final ImageView iv2, final ImageView iv3) {
        View view = getView();
        if (view != null) {
            final Handler handler = new Handler();
            final FlipThreeCardsRunnable runnable
                    = new FlipThreeCardsRunnable(this, iv1, cardRes3, cardRes1, iv2, cardRes2, iv3);
            handler.postDelayed(runnable, 0);
        }
    }

    public int getCardCount() {
    	return cardCount;
    }

    /**
     * Returns a copy of the dealt values only, so its length equals cardCount.
     */
    public int[] getCardValues() {
        int[] result = new int[cardCount];
        return Arrays.copyOfRange(cardValues, 0, cardCount);
    }

    /**
     * Covers all five slots, hidden ones included, as screen coordinates.
     */
    public int[][] getCardLocations() {
        int locs[][] = new int[cardViews.length][];
        for(int i = 0; i < cardViews.length; ++i) {
            locs[i] = new int[2];
            cardViews[i].getLocationOnScreen(locs[i]);
        }
        return locs;
    }

    /**
     * values must hold at least cardCount entries; for a shorter array a stack trace is printed
     * and System.arraycopy then throws IndexOutOfBoundsException.
     */
    public void copyCardValues(int values[]) {
        if(values.length < getCardCount()) {
            try {
                throw new ArrayStoreException("Not enough space");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.arraycopy(cardValues, 0, values, 0, cardCount);
    }

    /**
     * The count is cleared before hiding, so every slot is hidden and set back to full alpha, and
     * the overlays are stopped.
     */
    public void resetCards() {
    	cardCount = 0;
        hideRemainingCards();
        clearAnimations();
    }

    /**
     * Null leaves all alpha values as they are. Otherwise all five slots dim to 0.2 and listed
     * indices from 0 to 4 return to full alpha; for example, {0, 2, 7} brightens slots 0 and 2 and
     * skips 7.
     */
    public void highlightCards(byte[] highlight) {
        if(highlight != null) {
            dimCards();
            for(byte i : highlight) {
                if(i >= MAX_CARDS || i < 0) {
                    continue;
                }
                cardViews[i].setAlpha(1.0f);
            }
        }
    }

    public void dimCards() {
        for(int i = 0; i < MAX_CARDS; ++i) {
            dimCard(cardViews[i]);
        }
    }

    /**
     * Does nothing before the view exists. Game types 1 and 6 hide the room id label. The bet
     * label is shown here but never hidden, and the pot text resets to 0.
     */
    public void setRoomInfo(String roomName, int roomId, int smallBlind, int bigBlind, int bet, int insurance, int gameType, boolean ipRestricted, boolean gpsRestricted) {
        View view = getView();
        if(view != null) {
            TextView tv = (TextView) view.findViewById(R.id.textViewRoomName);
            tv.setText(roomName);
            tv = (TextView) view.findViewById(R.id.textViewBlinds);
            tv.setText(getString(R.string.table_blinds, smallBlind, bigBlind));
            if (bet > 0) {
                tv = (TextView) view.findViewById(R.id.textViewBet);
                tv.setText(getString(R.string.group_setting_bet, bet));
                tv.setVisibility(View.VISIBLE);
            }
            potText.setText(getString(R.string.table_pot, "0"));
            tv = (TextView) view.findViewById(R.id.textViewInsurance);
            tv.setVisibility(insurance == 1 ? View.VISIBLE : View.GONE);
            tv = (TextView) view.findViewById(R.id.textViewRoom);
            if (gameType == 1 || gameType == 6) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(getString(R.string.table_room_id, roomId));
            }
            tv = (TextView) view.findViewById(R.id.textViewIPRestriction);
            tv.setVisibility(ipRestricted ? View.VISIBLE : View.GONE);
            tv = (TextView) view.findViewById(R.id.tv_gps_restriction);
            tv.setVisibility(gpsRestricted ? View.VISIBLE : View.GONE);
        }
    }


    public int[] getChipPoolAmounts() {
        return chipPoolAmounts;
    }

    /** @param pools amounts shown in the chip pool views; a positive first amount also shows the main pool
     *  @param requestAnimation animate pools that were not shown before in from the last shown one
     * */
    public void updateChipPools(int[] pools, boolean requestAnimation) {
        // Without a view nothing changes, and chipPoolAmounts keeps its old value.
        View v = getView();
        if(v != null) {
            if(pools == null) {
                pools = new int[0];
            }
            //handle pot
            v.findViewById(R.id.mainPool).setVisibility(pools.length > 0 && pools[0] > 0 ? View.VISIBLE : View.INVISIBLE);
            v.findViewById(R.id.mainPool_chip).setVisibility(pools.length > 0 && pools[0] > 0 ? View.VISIBLE : View.INVISIBLE);

            //handle side pots
            int prevLen = chipPoolAmounts.length;
            TextView textChipPool;
            int lastPool[] = { 0, 0 };
            int thisPool[] = { 0, 0 };
            for(int i = 0; i < CHIP_POOL_IDS.length; ++i) {
                textChipPool = (TextView) v.findViewById(CHIP_POOL_IDS[i]);
                //get the location of last side pool
                if(i == prevLen - 1 || i == 0) {
                    // lastPool ends up holding the screen position of slot prevLen - 1, the last
                    // slot shown before, or of slot 0 when nothing was shown. Because i rises, it
                    // is set before any newly shown slot at prevLen or above is reached.
                    textChipPool.getLocationOnScreen(lastPool);
                }
                // A missing or zero amount hides its slot.
                if(i >= pools.length || pools[i] == 0) { //visible to invisible
                    textChipPool.setVisibility(View.INVISIBLE);
                } else {
                    textChipPool.setText(CommonUtil.formatCount(pools[i]));
                    textChipPool.setVisibility(View.VISIBLE);
                    // Only slots past the previous array length animate, and slot 0 never does.
                    // Example: with prevLen 2 and three pools, slot 2 starts transparent on slot
                    // 1's position, then slides home while fading in over one second.
                    if(requestAnimation && i >= prevLen && i > 0) { //invisible to visible
                        textChipPool.getLocationOnScreen(thisPool);
                        textChipPool.setTranslationX(lastPool[0] - thisPool[0]);
                        textChipPool.setTranslationY(lastPool[1] - thisPool[1]);
                        textChipPool.setAlpha(0);
                        textChipPool.animate().alpha(1).translationX(0).translationY(0)
                                .setDuration(1000).start();
                    }

                }
            }
            // Stores a copy, so later changes to the caller's array do not alter what the next
            // update compares against.
            chipPoolAmounts = Arrays.copyOf(pools, pools.length);
        }
    }

    public int getPot() {
        return pot;
    }

    /** change pot amount and update pot view */
    public void setPot(int pot) {
        // potText must be bound, so this needs onCreateView to have run.
        this.pot = pot;
        potText.setText(getString(R.string.table_pot, CommonUtil.formatCount(pot)));
    }

    /** adds the delta to the pot and updates the pot text */
    public void addPot(int pot) {
        // The argument is a delta: with pot 200, addPot(50) shows 250.
        setPot(this.pot + pot);
    }

    /** hide cardViews[cardCount] to cardViews[MAX_CARDS - 1] */
    private void hideRemainingCards() {
        // Slots below cardCount keep their state.
        for(int i = cardCount; i < MAX_CARDS; ++i) {
            cardViews[i].setVisibility(View.INVISIBLE);
            //reset alpha for the next card shown here
            cardViews[i].setAlpha(1.0f);
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imageViewStart) {
			if(actionListener != null) {
				actionListener.onStartClicked();
			}
        } else if(v.getId() == R.id.table_trust_cancel) {
            if(actionListener != null) {
                // The trust-cancel tap always reports 0 seconds.
                actionListener.onTrustCancelClicked(0);
            }
        }
	}

    public void getPotLocation(@Size(2) int[] xy) {
        potText.getLocationOnScreen(xy);
    }

    /**
     * Only mode 1 switches labels: the MTT name and time row are hidden and the room name is
     * shown.
     */
    public void showCashGameLabels() {
        if (gameMode == 1) {
            if(mttTimeLayout != null) {
                mttTimeLayout.setVisibility(View.GONE);
            }
            if(mttNameText != null) {
                mttNameText.setVisibility(View.GONE);
            }
            if(roomNameText != null){
                roomNameText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike setRoomInfo, the pot text is set to a bare 0 without the pot string resource, and the
     * room id label is never hidden.
     */
    public void setMttInfo(String mttName, int roomId, int smallBlind, int bigBlind, int bet) {
        if(getView() != null) {
            if(mttNameText != null) {
                mttNameText.setText(mttName);
            }
            ((TextView) getView().findViewById(R.id.textViewRoom)).setText(getString(R.string.table_room_id, roomId));
            ((TextView) getView().findViewById(R.id.textViewBlinds)).setText(getString(R.string.table_blinds, smallBlind, bigBlind));
            if (bet > 0) {
                TextView tv = (TextView) getView().findViewById(R.id.textViewBet);
                tv.setText(getString(R.string.group_setting_bet, bet));
                tv.setVisibility(View.VISIBLE);
            }
            potText.setText("0");
        }
    }

    /**
     * Formats in GMT so that a count of seconds prints as a duration, not a clock time. A call
     * while a minute timer exists is ignored, so cancel first to restart. Seconds become
     * milliseconds, with one tick per second.
     */
    public void startMinuteCountdown(int seconds) {
        if(timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        if(minuteTimer == null) {
            minuteTimer = new CountdownTextTimer(this, seconds * 1000, 1000);
            minuteTimer.start();
        }
    }

    public void cancelMinuteCountdown() {
        if(minuteTimer != null) {
            minuteTimer.cancel();
            minuteTimer = null;
        }
    }

    /**
     * Example: clock 90, trustCancel true and xMayLeave false show the cancel view, start the hour
     * countdown for 90 seconds if none runs, and store 90. With xMayLeave true the hour countdown
     * is cancelled instead. Clock 0 hides the cancel view and starts nothing.
     */
    public void updateTimers(boolean trustCancel, int clock, boolean xMayLeave) {
        if(clock == 0) {
            setTrustCancelVisible(false);
        } else {
            setTrustCancelVisible(trustCancel);
        }
        if(clock != 0 && !xMayLeave) {
            startHourCountdown(clock);
        }
        setSeconds(clock);
        if(xMayLeave) {
            cancelHourCountdown();
        }
    }

    public void setTrustCancelVisible(boolean visible) {
        trustCancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the same lazy GMT formatter as the minute countdown, here with hours; an existing hour
     * timer is kept and the new seconds are ignored.
     */
    public void startHourCountdown(int seconds) {
        if(timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        if(hourTimer == null) {
            hourTimer = new ActionCountdownTimer(this, seconds * 1000, 1000);
            hourTimer.start();
        }
    }

    public void cancelHourCountdown() {
        if(hourTimer != null) {
            hourTimer.cancel();
            hourTimer = null;
        }
    }

    /**
     * Last value stored by setSeconds, which updateTimers calls with its clock.
     */
    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
