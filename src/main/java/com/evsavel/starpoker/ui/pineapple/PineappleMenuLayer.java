/*
 * Runs the menu overlay on a pineapple poker table: a drop-down menu, four slide-in side panels
 * (situation, card types, option guide, take-in requests), a countdown circle and a badge for new
 * take-in requests. Most menu clicks hide the menu and hand the action to the host through
 * MenuListener. Panels declared in the layout are found at view creation and hidden; missing ones
 * are created the first time they are opened. A TakeInRequestObserver and the panel for table
 * messages share one TakeInRequestAdapter; the observer listens from onCreateView until
 * onDestroyView. startCountdown sets the flags that later decide what showSituation and
 * updateSituation send to the situation panel.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.CountDownCircleWithTextView;
import com.evsavel.starpoker.ui.pokertable.PlayerSeat;
import com.evsavel.starpoker.ui.pokertable.SituationFragment;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestAdapter;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestFragment;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestObserver;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Vector;

import app.util2.ThreadUtil;

/**
 * Methods that check getView() return quietly before the view exists; the others read view fields
 * directly, so call them only after onCreateView.
 */
public class PineappleMenuLayer extends Fragment implements View.OnClickListener {
    private static final String TAG = "PineappleMenuLayer";
    /**
     * Request code for the share screen started from the Share menu item.
     */
    private static final int REQUEST_SHARE = 100;

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * The layer calls each of these from onClick, and only when a listener is set. onMenuOpened
     * fires before the menu becomes visible. Both mute items call onMuteToggled; the layer does
     * not switch the mute views itself, only setMuteState does.
     */
    public interface MenuListener {
        void onLeave();

        void onStandUp();

        void onReBuyIn();

        void onMenuOpened();

        void onOwnerOption();

        void onMuteToggled();

        void onCardTypeRequested();

        void onOptionRequested();
    }


    Runnable callback;
    private TakeInRequestObserver takeInControl;
    private TakeInRequestAdapter takeInControlView;
    private View newMsgView;
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * Builds the formatter on the first call only, in GMT, so formatting a millisecond count as a
     * date prints that duration: 90 minutes is 5,400,000 ms and prints "01:30:00". Until this
     * runs, timeFormat is null, so showSituation writes no timer text and getElapsedTimeText
     * returns "00:00:00".
     */
    public void setRoomMinutes(int minutes) {
        roomMinutes = minutes;
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
    }

    private int roomMinutes;


    /**
     * Set by startCountdown when it gets a positive value; after that, showSituation stops writing
     * the fixed room length.
     */
    private boolean hasTimeLimit = false;
    /**
     * Cleared by startCountdown(-2) and passed to the situation panel on every updateSituation.
     */
    private boolean showReplay = true;
    /**
     * Set by startCountdown(-2) and given to the situation panel when showSituation creates it.
     */
    private boolean unlimitedTime = false;


    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    private MenuListener menuListener;

    private View muteOnView;
    private View muteOffView;
    private TextView leaveButton;
    private TextView standUpButton;
    private TextView shareButton;
    private TextView ownerOptionButton;
    private TextView optionTipText;
    private TextView reBuyInButton;
    public PineappleCardTypeFragment cardTypeFragment;
    public PineappleWaitGuideFragment optionDescFragment;
    public TakeInRequestFragment tableMsgFragment;
    public SituationFragment situationFragment;
    /**
     * At most one timer runs, because startCountdown cancels the previous one before it starts a
     * new one.
     */
    public CountDownTimer countDownTimer;
    public CountDownCircleWithTextView countDownView;
    /**
     * Read by getElapsedSeconds and getElapsedTimeText.
     */
    long elapsedMillis;
    SimpleDateFormat timeFormat;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    int posX, posY;

    /**
     * Starts GONE. Every menu item except the menu button and the badge hides it again.
     */
    View menuLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pa_fragment_menu, container, false);
        view.findViewById(R.id.pa_menu).setOnClickListener(this);
        shareButton = (TextView) view.findViewById(R.id.pa_textShare);
        shareButton.setOnClickListener(this);
        view.findViewById(R.id.pa_textCardType).setOnClickListener(this);
        optionTipText = (TextView) view.findViewById(R.id.pa_textoptiontip);
        optionTipText.setOnClickListener(this);
        reBuyInButton = (TextView) view.findViewById(R.id.pa_textViewMenuReBuyIn);
        reBuyInButton.setOnClickListener(this);
        leaveButton = (TextView) view.findViewById(R.id.pa_textViewMenuLeave);
        leaveButton.setOnClickListener(this);
        standUpButton = (TextView) view.findViewById(R.id.pa_textViewMenuStandUp);
        standUpButton.setOnClickListener(this);
        ownerOptionButton = (TextView) view.findViewById(R.id.pa_textViewOwnerOption);
        ownerOptionButton.setOnClickListener(this);

        // The menu is closed at first; the touch listener gets a reference to this layer.
        menuLayout = view.findViewById(R.id.pa_layout_menu);
        menuLayout.setVisibility(View.GONE);
        menuLayout.setOnTouchListener(new MenuTouchHideListener(this));

        // The badge stays hidden until updateNewMsgCount finds at least one request.
        newMsgView = view.findViewById(R.id.pa_table_new_msg);
        newMsgView.setOnClickListener(this);
        newMsgView.setVisibility(View.GONE);

        countDownView = (CountDownCircleWithTextView) view.findViewById(R.id.pa_count_down);
        // INVISIBLE keeps the view's size and place in the layout, so getCountdownCenter has real
        // coordinates even before showCountdown.
        countDownView.setVisibility(View.INVISIBLE);
        countDownView.setCountDownDoneListener(new MenuCountDownFinishListener(this));

        muteOnView = view.findViewById(R.id.pa_textViewMuteOn);
        muteOnView.setOnClickListener(this);
        muteOffView = view.findViewById(R.id.pa_textViewMuteOff);
        muteOffView.setOnClickListener(this);
        // A nonzero AppHelper.muteStatus means mute is on.
        setMuteState(AppHelper.muteStatus != 0);

        // Panels already in the layout are found by id and hidden so that they start closed. If
        // one is absent, its field stays null and its show method creates it later.
        initSituation();
        cardTypeFragment = ((PineappleCardTypeFragment) (getFragmentManager()
                .findFragmentById(R.id.pa_fragment_cardtype)));
        if (cardTypeFragment != null) {
            getFragmentManager().beginTransaction().hide(cardTypeFragment).commit();
            initCardType();
        }
        optionDescFragment = (PineappleWaitGuideFragment) (getFragmentManager()
                .findFragmentById(R.id.pa_fragment_option_des));
        if (optionDescFragment != null) {
            getFragmentManager().beginTransaction().hide(optionDescFragment).commit();
            initOptionDesc();
        }

        // The adapter must exist before initTableMsg, which hands it to the panel. The observer is
        // then built on the same adapter, so the requests it receives appear in that panel.
        takeInControlView = new TakeInRequestAdapter(inflater);
        tableMsgFragment = ((TakeInRequestFragment) (getFragmentManager()
                .findFragmentById(R.id.pa_fragment_table_msg)));
        if (tableMsgFragment != null) {
            getFragmentManager().beginTransaction().hide(tableMsgFragment).commit();
            initTableMsg();
        }
        takeInControl = new TakeInRequestObserver(takeInControlView);
        // Paired with stopListen in onDestroyView.
        takeInControl.startListen();
        takeInControl.setListener(new PineappleTakeControlListener(this));
        return view;
    }


    /**
     * Shows the count of pending requests, capped for display: 7 shows "7" and 150 shows "99+". A
     * count of zero makes the badge INVISIBLE. Does nothing when no view exists.
     */
    final void updateNewMsgCount() {
        if (getView() != null) {
            int count = takeInControl.getRequestCount();
            String text = count < 100 ? String.valueOf(count) : "99+";
            TextView countView = (TextView) getView().findViewById(R.id.pa_table_new_msg_count);
            countView.setText(text);
            newMsgView.setVisibility(count != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Stops the observer and the timer so neither acts after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        takeInControl.stopListen();
        cancelCountdown();
    }

    /**
     * Hides the topmost visible panel on the back key.
     *
     * @return whether the key was consumed
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Checks the panels in a fixed order (situation, card types, option guide, table messages)
        // and closes only the first visible one on each press. The first two slide out to the left
        // and the last two to the right, the side each opened from. For keys other than back it
        // returns false.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (situationFragment != null && situationFragment.isVisible()) {
                hideFragment(situationFragment, true);
            } else if (cardTypeFragment != null && cardTypeFragment.isVisible()) {
                hideFragment(cardTypeFragment, true);
            } else if (optionDescFragment != null && optionDescFragment.isVisible()) {
                hideFragment(optionDescFragment, false);
            } else if (tableMsgFragment != null && tableMsgFragment.isVisible()) {
                hideFragment(tableMsgFragment, false);
            } else {
                return false;
            }
            handled = true;
        }
        return handled;
    }

    /** Closes the menu list (leaving the table). */
    public void dismissMenus() {
        if (menuLayout != null) {
            menuLayout.setVisibility(View.GONE);
        }
    }

    /** Closes every side panel that is open (leaving the table). */
    public void dismissDialogs() {
        // Unlike handleKeyDown, this closes every open panel in one call, each with its own slide
        // direction.
        if (situationFragment != null && situationFragment.isVisible()) {
            hideFragment(situationFragment, true);
        }
        if (cardTypeFragment != null && cardTypeFragment.isVisible()) {
            hideFragment(cardTypeFragment, true);
        }
        if (optionDescFragment != null && optionDescFragment.isVisible()) {
            hideFragment(optionDescFragment, false);
        }
        if (tableMsgFragment != null && tableMsgFragment.isVisible()) {
            hideFragment(tableMsgFragment, false);
        }
    }

    /**
     * Looks up the situation panel from the layout. If it exists, hides it and attaches this
     * layer's listener.
     */
    private void initSituation() {
        situationFragment = ((SituationFragment) (getFragmentManager()
                .findFragmentById(R.id.pa_fragment_situation)));
        if (situationFragment != null) {
            getFragmentManager().beginTransaction().hide(situationFragment).commit();
            bindSituationCallback();
        }
    }

    private void initCardType() {
        cardTypeFragment.setListener(new PineappleCardTypeListener(this));
    }

    private void initOptionDesc() {
        optionDescFragment.setBackListener(new PineappleWaitGuideListener(this));
    }

    private void bindSituationCallback() {
        situationFragment.setListener(new PineappleOperationListener(this));
    }

    private void initTableMsg() {
        tableMsgFragment.setBackListener(new PineappleMenuClickListener(this));
        tableMsgFragment.setAdapter(takeInControlView);
    }

    /**
     * left picks the left or right slide pair. When the closed panel is the table-message panel
     * and the adapter has a first user uid, a SendChatMessageTask for that uid runs on a cached
     * thread; the expired requests are then removed and observers notified.
     */
    void hideFragment(Fragment fragment, boolean left) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(left ? R.animator.slide_left_in : R.animator.slide_right_in,
                        left ? R.animator.slide_left_out : R.animator.slide_right_out)
                .hide(fragment).commit();
        if (fragment != null && fragment == tableMsgFragment) {
            String userUid = takeInControlView.getFirstUserUid();
            if (userUid != null) {
                ThreadUtil.executeCached(new SendChatMessageTask(this, userUid));
            }
            takeInControl.removeExpiredAndNotify();
        }
    }

    /**
     * Clears all pending take-in requests and notifies the observers.
     */
    public void startTakeIn() {
        takeInControl.clearAndNotify();
    }

    /**
     * Time of the last accepted showSituation and showTableMsg calls. Each method ignores calls
     * that come within 1000 ms of the last accepted one.
     */
    private long lastMenuClickMillis;
    private long lastTableMsgMillis;

    @Override
    public void onClick(View v) {
        // Every case except the menu button and the badge hides the menu. Card types and the
        // option guide open here directly; most other actions go to menuListener.
        switch (v.getId()) {
            case R.id.pa_menu:
                if (menuListener != null) {
                    menuListener.onMenuOpened();
                }
                showMenu();
                break;
            case R.id.pa_textViewMenuReBuyIn:
                menuLayout.setVisibility(View.GONE);
                if (menuListener != null) {
                    menuListener.onReBuyIn();
                }
                break;
            case R.id.pa_textViewMenuLeave:
                menuLayout.setVisibility(View.GONE);
                if (menuListener != null) {
                    menuListener.onLeave();
                }
                break;
            case R.id.pa_textViewMenuStandUp:
                menuLayout.setVisibility(View.GONE);
                if (menuListener != null) {
                    menuListener.onStandUp();
                }
                break;
            case R.id.pa_textViewOwnerOption:
                menuLayout.setVisibility(View.GONE);
                if (menuListener != null) {
                    menuListener.onOwnerOption();
                }
                break;
            case R.id.pa_textCardType:
                menuLayout.setVisibility(View.GONE);
                showCardType();
                break;
            case R.id.pa_textoptiontip:
                menuLayout.setVisibility(View.GONE);
                showOptionDesc();
                break;
            case R.id.pa_textShare:
                AppHelper.getPendingParams().get("room_id").toString();
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("TYPE", 1);
                // overridePendingTransition must come right after starting the activity, so that
                // it sets the enter and exit animations for this switch.
                startActivityForResult(intent, REQUEST_SHARE);
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.pa_textViewMuteOn:
                menuLayout.setVisibility(View.GONE);
                // The toast for each mute view shows a different string; the views themselves
                // change only when setMuteState is called.
                Toast.makeText(getActivity(), R.string.mute_is_on, Toast.LENGTH_SHORT).show();
                if (menuListener != null) {
                    menuListener.onMuteToggled();
                }
                break;
            case R.id.pa_textViewMuteOff:
                menuLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.mute_is_off, Toast.LENGTH_SHORT).show();
                if (menuListener != null) {
                    menuListener.onMuteToggled();
                }
                break;
            case R.id.pa_table_new_msg:
                showTableMsg();
                break;
        }
    }


    public void setStandUpVisible(boolean show) {
        standUpButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Starts the circle before making it visible. hideCountdown does the reverse.
     */
    public void showCountdown(int seconds, int total) {
        countDownView.startCountDown(total, seconds);
        countDownView.setVisibility(View.VISIBLE);
    }

    public void hideCountdown() {
        countDownView.stopCountDown();
        countDownView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the centre of the circle in screen pixels: a view at (100, 200) that is 80 by 60
     * gives (140, 230).
     */
    public int[] getCountdownCenter() {
        int[] positions = new int[]{0, 0};
        countDownView.getLocationOnScreen(positions);
        positions[0] += (countDownView.getWidth() / 2);
        positions[1] += (countDownView.getHeight() / 2);
        return positions;
    }

    public void setOwnerOptionVisible(boolean show) {
        if (getView() == null) {
            return;
        }
        ownerOptionButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only state 1 hides the Share item. Other states leave it unchanged and never show it again.
     */
    public void hideShareOnState(int state) {
        if (getView() == null) {
            return;
        }
        if (state == 1) {
            shareButton.setVisibility(View.GONE);
        }
    }


    public void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call that passes the 1-second check starts a PineappleSyncTask. The first call creates
     * the panel with the unlimited flag and puts it in its container. Later calls show the
     * existing panel and post a MenuRefreshTask 1000 ms later. Without a time limit, the room
     * length goes into the panel: 30 minutes gives 1,800,000 ms, shown as "00:30:00".
     */
    public void showSituation() {
        long now = System.currentTimeMillis();
        if ((now - lastMenuClickMillis) < 1000) {
            return;
        }
        lastMenuClickMillis = now;
        ThreadUtil.executeCached(new PineappleSyncTask(this));
        if (situationFragment == null) {
            situationFragment = new SituationFragment();
            situationFragment.setUnlimited(unlimitedTime);
            bindSituationCallback();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.pa_fragment_situation, situationFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(situationFragment);
            transaction.commit();
            new Handler().postDelayed(new MenuRefreshTask(this), 1000L);
        }
        if (!hasTimeLimit) {
            if (situationFragment != null && timeFormat != null) {
                situationFragment.setTimerMessage(timeFormat.format(Integer.valueOf(roomMinutes * 60 * 1000)));
            }
        }
    }

    /**
     * Passes showReplay along, which is false once startCountdown(-2) has run. Does nothing until
     * the panel exists.
     */
    public void updateSituation(Vector<PlayerSeat> players, Vector<WatcherItem> watchers) {
        if (situationFragment != null) {
            situationFragment.updatePlayers(players, watchers, showReplay);
        }
    }

    public void updateSituationImage(int type, Bitmap bitmap) {
        if (situationFragment != null) {
            situationFragment.updateWatcherHead(type, bitmap);
        }
    }


    /**
     * Finds the re-buy view by id on each call instead of using the stored field. Does nothing
     * before the view exists.
     */
    public void setReBuyInState(boolean show, boolean enable) {
        View rootView = this.getView();
        if (rootView == null) {
            return;
        }
        View textView = rootView.findViewById(R.id.pa_textViewMenuReBuyIn);
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
        textView.setEnabled(enable);
    }

    /**
     * A positive value is in seconds and becomes a timer in milliseconds that ticks every 500 ms:
     * 120 gives 120,000 ms. Any timer already running is cancelled first. -2 switches to unlimited
     * time, turns replay off and puts the unlimited text in the panel if it exists. Zero and any
     * other negative value change nothing.
     */
    public void startCountdown(long seconds) {
        if (seconds > 0) {
            hasTimeLimit = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new MenuCountDownTimer(this, seconds * 1000, 500);
            countDownTimer.start();
        } else if (seconds == -2) {
            showReplay = false;
            unlimitedTime = true;
            if (situationFragment != null) {
                situationFragment.setTimerText(getString(R.string.game_time_unlimited));
            }
        }
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Whole seconds, with the fraction cut off: 2,999 ms gives 2.
     */
    public int getElapsedSeconds() {
        return (int) (elapsedMillis / 1000);
    }

    /**
     * Formats the elapsed time as a duration, for example 3,725,000 ms gives "01:02:05", once
     * setRoomMinutes has created the formatter.
     */
    public String getElapsedTimeText() {
        return timeFormat != null ? timeFormat.format(elapsedMillis) : "00:00:00";
    }

    /**
     * Only stops the circle; unlike hideCountdown, it leaves it visible.
     */
    public void resetCountdown() {
        countDownView.stopCountDown();
    }


    /**
     * true disables the re-buy, stand-up and owner-option items, and false enables them. The Leave
     * item is not changed.
     */
    public void setButtonsEnabled(boolean disable) {
        reBuyInButton.setEnabled(!disable);
        setStandUpEnabled(!disable);
        standUpButton.setEnabled(!disable);
        ownerOptionButton.setEnabled(!disable);
    }

    public void setStandUpEnabled(boolean enabled) {
        standUpButton.setEnabled(enabled);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden item keeps its space in the menu.
     */
    public void setLeaveVisible(boolean visible) {
        leaveButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Creates the panel and its listener on first use, then slides it in from the left. Later
     * calls only show it again.
     */
    private void showCardType() {
        if (cardTypeFragment == null) {
            cardTypeFragment = new PineappleCardTypeFragment();
            initCardType();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.pa_fragment_cardtype, cardTypeFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(cardTypeFragment);
            transaction.commit();
        }
    }

    /**
     * Same lazy creation as showCardType, but slides in from the right.
     */
    private void showOptionDesc() {
        if (optionDescFragment == null) {
            optionDescFragment = new PineappleWaitGuideFragment();
            initOptionDesc();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .replace(R.id.pa_fragment_option_des, optionDescFragment).commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .show(optionDescFragment).commit();
        }
    }

    /**
     * Ignored within 1000 ms of the last accepted call. Each accepted open creates the panel or
     * shows it, then calls selectAll(true) on the shared adapter.
     */
    public void showTableMsg() {
        long now = System.currentTimeMillis();
        if ((now - lastTableMsgMillis) < 1000) {
            return;
        }
        lastTableMsgMillis = now;
        if (tableMsgFragment == null) {
            tableMsgFragment = new TakeInRequestFragment();
            initTableMsg();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .replace(R.id.pa_fragment_table_msg, tableMsgFragment).commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .show(tableMsgFragment).commit();
        }
        takeInControlView.selectAll(true);
    }


    /**
     * Exactly one of the two mute views is visible: the "on" view while mute is on, the "off" view
     * otherwise.
     */
    public void setMuteState(boolean on) {
        muteOnView.setVisibility(on ? View.VISIBLE : View.GONE);
        muteOffView.setVisibility(on ? View.GONE : View.VISIBLE);
    }
}
