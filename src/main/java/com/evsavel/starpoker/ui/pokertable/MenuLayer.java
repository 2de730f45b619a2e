/*
 * Runs the in-game menu overlay of a poker table: a fragment that holds a slide-out list of table
 * actions, a turn countdown circle, a badge counting pending table requests, and several side
 * panels (standings, hand types, last hand, guide, table messages) hosted as fragments in the
 * activity's fragment manager. The hosting activity's type, checked at attach time, picks one of
 * three modes, which decides which standings panel is used and which menu rows stay hidden. Action
 * rows mostly log an event, hide the menu and forward to a MenuListener. Panel data arrives
 * through public update methods that do nothing until the matching panel exists. Panels are either
 * found in the layout and hidden when the view is built, or created on first show, and fast
 * repeated opens are dropped.
 */
package com.evsavel.starpoker.ui.pokertable;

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

import app.util2.ThreadUtil;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.SituationBlindFragment;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.mtt.RankingFragment;
import com.evsavel.starpoker.ui.pokertable.mtt.RewardFragment;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngBlindFragment;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngRankingFragment;
import com.evsavel.starpoker.ui.pokertable.sng.SngSituationFragment;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestAdapter;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestFragment;
import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import android.content.Context;

import app.events2.PacketFormats;
import app.util2.HeadImgLoader;

/**
 * Implements OnClickListener itself so every clickable row in the inflated layout shares the one
 * onClick switch, keyed by view id.
 */
public class MenuLayer extends Fragment implements View.OnClickListener {
    /**
     * Standings panel for mode 0; only one of this and the two mode-specific standings fields is
     * set up, chosen by gameMode in onCreateView.
     */
    public SituationFragment situationFragment;
    public com.evsavel.starpoker.ui.pokertable.mtt.SituationMttFragment mttSituationFragment;
    public com.evsavel.starpoker.ui.pokertable.sng.SngSituationFragment sngSituationFragment;

    public CardTypeFragment cardTypeFragment;
    public WaitGuideFragment waitGuideFragment;
    public LastCardFragment lastCardFragment;
    /**
     * Panel listing pending table requests; it is fed by tableMsgAdapter, whose contents
     * tableMsgController keeps current.
     */
    public com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestFragment tableMsgFragment;
    /**
     * Container of the menu rows; it starts GONE, showMenu makes it visible, and each action row
     * hides it again before acting.
     */
    View menuLayout;
    private TextView reBuyInText;
    private TextView leaveText;
    private TextView standUpText;
    private TextView keepSeatText;
    private TextView ownerOptionText;
    private TextView shareText;
    private TextView managerText;
    private TextView optionTipText;
    private View muteOnView;
    private View muteOffView;
    private View lastCardView;
    /**
     * The five last...ClickTime fields are debounce stamps: a panel open is accepted only when at
     * least 1000 ms have passed since the last accepted one. They start at 0, so the first open
     * always passes.
     */
    private long lastMenuClickTime;
    private long lastMttClickTime;
    private long lastSngClickTime;
    private long lastLastCardClickTime;
    private long lastMsgClickTime;
    /**
     * Visual countdown circle for the player's turn, driven by showCountDown and hideCountDown,
     * separate from countDownTimer below.
     */
    public CountDownCircleWithTextView countDownView;
    /**
     * Game-time timer created by startCountDown; kept so a restart or cancelCountDown can stop the
     * running instance first.
     */
    public CountDownTimer countDownTimer;
    private MenuListener menuListener;

    private TakeInRequestAdapter tableMsgAdapter;
    private TakeInRequestObserver tableMsgController;

    /**
     * Kept so a LastCardFragment created later in showLastCard receives the same data source that
     * was set before it existed.
     */
    private LastCardFragment.LastCardDataSource lastCardListener;
    private static final int REQUEST_SHARE = 100;
    private boolean timeLimitHidden = false;
    /**
     * Set once startCountDown gets a positive duration; after that showSituation no longer writes
     * the maximum-time message into the standings panel.
     */
    private boolean timeLimited = false;
    // 0: ordinary / Omaha table, 1: MTT, 2: SNG
    private int gameMode = 0;
    /**
     * Passed to the standings panel on each player update; turned off when the game is reported as
     * unlimited in time (-2).
     */
    private boolean showAvatars = true;
    /**
     * Copied into a SituationFragment only when showSituation creates one, so it matters only if
     * startCountDown(-2) ran before the first open.
     */
    private boolean unlimitedTime = false;
    private int maxMinutes;
    /**
     * HH:mm:ss formatter in GMT, shared by all time text here; feeding it a millisecond count
     * formats that count as a duration since the epoch, e.g. 3,725,000 ms gives 01:02:05.
     */
    SimpleDateFormat timeFormat;
    long elapsedMillis;
    /**
     * Table id and seat index are read when the MTT or SNG standings panel is bound, so
     * setTablePosition must run before onCreateView or before the first show for the values to
     * reach the panel.
     */
    int tableId;
    int seatIndex;
    Runnable closeCallback;

    public void setTablePosition(int tableId, int seatIndex) {
        this.tableId = tableId;
        this.seatIndex = seatIndex;
    }

    public void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Also creates the shared formatter if needed, so showSituation can render maxMinutes as a
     * time; e.g. 90 minutes becomes 5,400,000 ms and shows as 01:30:00.
     */
    public void setMaxMinutes(int maxMinutes) {
        this.maxMinutes = maxMinutes;
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * onAttach runs before onCreateView, so gameMode is settled before the view code below
     * branches on it. An activity of none of these types leaves the mode at its default 0.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GameActivity || activity instanceof OmahaGameActivity) {
            this.gameMode = 0;
        } else if (activity instanceof MttGameActivity) {
            this.gameMode = 1;
        } else if (activity instanceof SngGameActivity) {
            this.gameMode = 2;
        }
    }

    /**
     * Wires every row's click and touch handling, then prepares the mode-specific panels and the
     * request listener. Order matters: the row fields must be assigned before setMuteState and the
     * init...Situation methods touch them, and tableMsgAdapter must exist before
     * bindTableMsgListener hands it to the panel.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.findViewById(R.id.menu).setOnClickListener(this);
        shareText = (TextView) view.findViewById(R.id.textShare);
        shareText.setOnClickListener(this);

        lastCardView = view.findViewById(R.id.lastCard);
        lastCardView.setOnClickListener(this);
        view.findViewById(R.id.textCardType).setOnClickListener(this);
        optionTipText = (TextView) view.findViewById(R.id.textoptiontip);
        optionTipText.setOnClickListener(this);
        view.findViewById(R.id.table_new_msg).setOnClickListener(this);

        reBuyInText = (TextView) view.findViewById(R.id.textViewMenuReBuyIn);
        reBuyInText.setOnClickListener(this);

        leaveText = (TextView) view.findViewById(R.id.textViewMenuLeave);
        leaveText.setOnClickListener(this);

        standUpText = (TextView) view.findViewById(R.id.textViewMenuStandUp);
        standUpText.setOnClickListener(this);

        keepSeatText = (TextView) view.findViewById(R.id.textViewMenuKeepSeat);
        keepSeatText.setOnClickListener(this);

        ownerOptionText = (TextView) view.findViewById(R.id.textViewOwnerOption);
        ownerOptionText.setOnClickListener(this);

        menuLayout = view.findViewById(R.id.layout_menu);
        menuLayout.setVisibility(View.GONE);
        // A touch on the menu container is handled by HideOnTouchListener, which receives this
        // fragment.
        menuLayout.setOnTouchListener(new HideOnTouchListener(this));

        view.findViewById(R.id.table_new_msg).setVisibility(View.GONE);

        countDownView = (CountDownCircleWithTextView) view.findViewById(R.id.count_down);
        // INVISIBLE rather than GONE keeps the circle's space in the layout, so getCountDownCenter
        // can measure it even while hidden.
        countDownView.setVisibility(View.INVISIBLE);
        countDownView.setCountDownDoneListener(new CountdownFinishListener(this));

        managerText = (TextView) view.findViewById(R.id.textViewManager);
        managerText.setOnClickListener(this);

        muteOnView = view.findViewById(R.id.textViewMuteOn);
        muteOnView.setOnClickListener(this);
        muteOffView = view.findViewById(R.id.textViewMuteOff);
        muteOffView.setOnClickListener(this);

        // AppHelper.muteStatus is read as a flag: any non-zero value shows the muted row.
        setMuteState(AppHelper.muteStatus != 0);

        if (this.gameMode == 0) {
            initNormalSituation();
        } else if (this.gameMode == 1) {
            initMttSituation();
        } else if (this.gameMode == 2) {
            this.initSngSituation();
        }

        // Panels declared in the layout are found here and hidden at once; if a layout lacks one,
        // the field stays null and the matching show... method creates it on first use instead.
        lastCardFragment = (LastCardFragment) getFragmentManager().findFragmentById(R.id.fragment_lastcard);
        if (lastCardFragment != null) {
            getFragmentManager().beginTransaction().hide(lastCardFragment).commit();
            bindLastCardListener();
        }

        cardTypeFragment = (CardTypeFragment) getFragmentManager().findFragmentById(R.id.fragment_cardtype);
        if (cardTypeFragment != null) {
            getFragmentManager().beginTransaction().hide(cardTypeFragment).commit();
            bindCardTypeListener();
        }

        waitGuideFragment = (WaitGuideFragment) getFragmentManager().findFragmentById(R.id.fragment_waitguide);
        if (waitGuideFragment != null) {
            getFragmentManager().beginTransaction().hide(waitGuideFragment).commit();
            bindWaitGuideListener();
        }

        this.tableMsgAdapter = new TakeInRequestAdapter(inflater);
        tableMsgFragment = (TakeInRequestFragment) getFragmentManager().findFragmentById(R.id.fragment_table_msg);
        if (tableMsgFragment != null) {
            getFragmentManager().beginTransaction().hide(tableMsgFragment).commit();
            bindTableMsgListener();
        }
        // The observer fills the adapter with pending requests; its listening is paired with
        // stopListen in onDestroyView, and its listener gets this fragment so updateNewMsgCount
        // can refresh the badge.
        tableMsgController = new TakeInRequestObserver(tableMsgAdapter);
        tableMsgController.startListen();
        tableMsgController.setListener(new TakeInControlListener(this));

        return view;
    }

    /**
     * Shows the pending request count on the badge, capped as text: 7 shows "7", 150 shows "99+".
     * A count of 0 makes the badge INVISIBLE. The show event is logged only when the count is
     * non-zero and the badge was not already visible, so an unchanged visible badge is not logged
     * twice.
     */
    final void updateNewMsgCount() {
        if (getView() != null) {
            int count = tableMsgController.getRequestCount();
            String countText = count < 100 ? String.valueOf(count) : "99+";
            TextView textView = (TextView) getView().findViewById(R.id.table_new_msg_count);
            textView.setText(countText);

            if (count != 0
                && getView().findViewById(R.id.table_new_msg).getVisibility() != View.VISIBLE) {
                BaseActivity.imConnect("table_msg_show");
            }
            getView().findViewById(R.id.table_new_msg).setVisibility(count != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stops the request listener and the game timer so neither keeps calling into a fragment whose
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tableMsgController.stopListen();
        cancelCountDown();
    }

    /**
     * Closes at most one open panel per back press, in a fixed priority order, and returns true
     * when it did so; false leaves the key to the activity. Each panel slides out toward the side
     * it came in from, left for standings and hand types, right for the others.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (lastCardFragment != null && lastCardFragment.isVisible()) {
            hideFragment(lastCardFragment, false);
        } else if (situationFragment != null && situationFragment.isVisible()) {
            hideFragment(situationFragment, true);
        } else if (cardTypeFragment != null && cardTypeFragment.isVisible()) {
            hideFragment(cardTypeFragment, true);
        } else if (waitGuideFragment != null && waitGuideFragment.isVisible()) {
            hideFragment(waitGuideFragment, false);
        } else {
            if (tableMsgFragment == null || !tableMsgFragment.isVisible()) {
                return false;
            }
            hideFragment(tableMsgFragment, false);
        }
        return true;
    }

    /**
     * Mode 0 hides only the manager row; the ordinary standings panel comes from the layout if it
     * declares one.
     */
    private void initNormalSituation() {
        managerText.setVisibility(View.GONE);

        situationFragment = (SituationFragment) getFragmentManager().findFragmentById(R.id.fragment_situation);
        if (situationFragment != null) {
            getFragmentManager().beginTransaction().hide(situationFragment).commit();
            bindSituationListener();
        }
    }

    private void bindCardTypeListener() {
        cardTypeFragment.setListener(new DismissDialogListener(this));
    }

    private void bindWaitGuideListener() {
        waitGuideFragment.setListener(new CloseDialogListener(this));
    }

    private void bindLastCardListener() {
        lastCardFragment.setRefreshListener(new ExitListener(this));
    }

    private void bindSituationListener() {
        situationFragment.setListener(new ShowPanelListener(this));
    }

    private void bindTableMsgListener() {
        tableMsgFragment.setBackListener(new ClosePanelListener(this));
        tableMsgFragment.setAdapter(tableMsgAdapter);
    }

    /**
     * Hides any panel with a left or right slide animation. For the table-message panel it also
     * sends a chat message about the first listed user on a cached background thread, drops
     * expired requests, and logs the show event again if any requests remain.
     */
    void hideFragment(Fragment fragment, boolean fromLeft) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(
                        fromLeft ? R.animator.slide_left_in : R.animator.slide_right_in,
                        fromLeft ? R.animator.slide_left_out : R.animator.slide_right_out)
                .hide(fragment)
                .commit();
        if (fragment != null && fragment == tableMsgFragment) {
            String str = tableMsgAdapter.getFirstUserUid();
            if (str != null) {
                ThreadUtil.executeCached(new SendChatTask(this, str));
            }
            tableMsgController.removeExpiredAndNotify();
            if (tableMsgController.getRequestCount() != 0) {
                BaseActivity.imConnect("table_msg_show");
            }
        }
    }

    /**
     * Clears every stored request; the observer then notifies its listener so the badge can
     * update.
     */
    public void refreshMsgState() {
        tableMsgController.clearAndNotify();
    }

    /**
     * Dispatches by view id. Action rows hide the menu before calling the listener, so whatever
     * the listener opens is not covered by the menu. A null menuListener just skips the callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                BaseActivity.imConnect("table_menu_click");
                if (this.menuListener != null) {
                    this.menuListener.onMenuOpen();
                }
                showMenu();
                break;
            case R.id.lastCard:
                BaseActivity.imConnect("table_last_card_click");
                showLastCard();
                break;
            case R.id.table_new_msg:
                BaseActivity.imConnect("table_msg_click");
                showTableMsg();
                break;
            case R.id.textViewMenuReBuyIn:
                BaseActivity.imConnect("table_menu_take_in");
                menuLayout.setVisibility(View.GONE);
                if (this.menuListener != null) {
                    this.menuListener.onReBuyInClick();
                }
                break;
            case R.id.textViewMenuLeave:
                BaseActivity.imConnect("table_leave_click");
                menuLayout.setVisibility(View.GONE);
                if (this.menuListener != null) {
                    this.menuListener.onLeaveClick();
                }
                break;
            case R.id.textViewMenuStandUp:
                BaseActivity.imConnect("table_stand_up_click");
                menuLayout.setVisibility(View.GONE);
                if (this.menuListener != null) {
                    this.menuListener.onStandUpClick();
                }
                break;
            case R.id.textViewMenuKeepSeat:
                menuLayout.setVisibility(View.GONE);
                if (menuListener != null) {
                    menuListener.onKeepSeatClick();
                }
                BaseActivity.imConnect("table_menu_reserve_seat_click");
                break;
            case R.id.textViewOwnerOption:
                BaseActivity.imConnect("table_owner_option_click");
                menuLayout.setVisibility(View.GONE);
                if (this.menuListener != null) {
                    this.menuListener.onOwnerOptionClick();
                }
                break;
            case R.id.textViewManager:
                menuLayout.setVisibility(View.GONE);
                if (this.menuListener != null) {
                    this.menuListener.onManagerClick();
                }
                break;
            // The muted row shows while sound is muted, so tapping it reports the mute state with
            // a toast and asks the listener to toggle; the listener is expected to call
            // setMuteState with the new state.
            case R.id.textViewMuteOn:
                menuLayout.setVisibility(View.GONE);
                Toast.makeText(this.getActivity(), R.string.mute_is_on, Toast.LENGTH_SHORT).show();
                if (this.menuListener != null) {
                    this.menuListener.onMuteToggle();
                }
                break;
            case R.id.textViewMuteOff:
                menuLayout.setVisibility(View.GONE);
                Toast.makeText(this.getActivity(), R.string.mute_is_off, Toast.LENGTH_SHORT).show();
                if (this.menuListener != null) {
                    this.menuListener.onMuteToggle();
                }
                break;
            case R.id.textCardType:
                BaseActivity.imConnect("table_card_type_click");
                menuLayout.setVisibility(View.GONE);
                showCardType();
                break;
            case R.id.textoptiontip:
                BaseActivity.imConnect("table_option_tip_click");
                menuLayout.setVisibility(View.GONE);
                showOptionTip();
                break;
            case R.id.textShare:

                AppHelper.getPendingParams().get("room_id").toString();
                // Opens the share screen with TYPE 1; its result comes back under REQUEST_SHARE.
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, REQUEST_SHARE);
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                menuLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setKeepSeatVisible(boolean visible) {
        keepSeatText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only mode 0 lets the stand-up row reappear; MTT and SNG hide it in their init methods and it
     * stays hidden.
     */
    public void setStandUpVisible(boolean visible) {
        if (this.gameMode == 0) {
            standUpText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Note the swap: the view's startCountDown takes total first, then remaining.
     */
    public void showCountDown(int remaining, int total) {
        countDownView.startCountDown(total, remaining);
        countDownView.setVisibility(View.VISIBLE);
    }

    public void hideCountDown() {
        countDownView.stopCountDown();
        countDownView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the circle's centre in screen pixels; a view at (100, 200) measuring 80 by 60 gives
     * (140, 230). Before layout the size is 0 and only the top-left corner comes back.
     */
    public int[] getCountDownCenter() {
        int[] loc = new int[]{0, 0};
        countDownView.getLocationOnScreen(loc);
        loc[0] += countDownView.getWidth() / 2;
        loc[1] += countDownView.getHeight() / 2;
        return loc;
    }

    public void setTimeLimitHidden(boolean hidden) {
        this.timeLimitHidden = hidden;
    }

    public void setOwnerOptionVisible(boolean visible) {
        if (getView() != null) {
            ownerOptionText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only status 1 hides the share row, and nothing here shows it again.
     */
    public void hideShareForStatus(int status) {
        if (getView() != null && status == 1) {
            shareText.setVisibility(View.GONE);
        }
    }

    public void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the ordinary standings panel at most once per second and starts a ReportTask on a
     * cached thread each time it does. A new panel is put in its container with replace; an
     * existing one is shown, and a CallbackTask is posted 1000 ms later on this thread's Handler,
     * so this must run on a thread with a Looper, such as the UI thread.
     */
    public void showSituation() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastMenuClickTime >= 1000) {
            lastMenuClickTime = currentTime;
            ThreadUtil.executeCached(new ReportTask(this));
            if (situationFragment == null) {
                situationFragment = new SituationFragment();
                situationFragment.setUnlimited(unlimitedTime);
                bindSituationListener();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                transaction.replace(R.id.fragment_situation, situationFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                transaction.show(situationFragment);
                transaction.commit();
                new Handler().postDelayed(new CallbackTask(this), 1000);
            }
            // Until a real time limit starts, the panel shows the maximum game length from
            // setMaxMinutes; the check on timeFormat covers the case where setMaxMinutes was never
            // called.
            if (!timeLimited && situationFragment != null && timeFormat != null) {
                situationFragment.setTimerMessage(
                        timeFormat.format(Integer.valueOf(maxMinutes * 60 * 1000)));
            }
        }
    }

    public void showLastCardDetails() {
        if (lastCardFragment != null) {
            lastCardFragment.requestRefreshIfBusy();
        }
    }

    /**
     * Drops the data when no standings panel exists yet; nothing is cached for a panel created
     * later.
     */
    public void updateSituation(Vector<PlayerSeat> playersVector, Vector<WatcherItem> watchersVector) {
        if (situationFragment != null) {
            situationFragment.updatePlayers(playersVector, watchersVector, showAvatars);
        }
    }

    /** The standings (185): players with buy-in and profit (those who left greyed), and the watchers. */
    public void updateSituation(Context context, PacketFormats.Packet185 event) {
        // Any non-zero status drops the packet without touching the panel.
        if (event.status != 0) {
            return;
        }
        Vector<PlayerSeat> players = new Vector<>();
        // Nicknames arrive as one string joined by "@%"; the player arrays are read in parallel,
        // so entry i of each array describes the same player.
        String[] nicks = event.nicknames.split("@%");
        for (int i = 0; i < event.userIds.length; i++) {
            players.add(new PlayerSeat(event.userIds[i], nicks[i], event.buyIns[i], event.profits[i], event.states[i]));
        }
        Vector<WatcherItem> watchers = new Vector<>();
        String[] watcherNicks = event.watcherNicknames.split("@%");
        // Each watcher's position i becomes its index, which setSituationImage later uses to
        // replace the default avatar chosen here from the watcher's sex.
        for (int i = 0; i < event.watcherSexes.length; i++) {
            watchers.add(new WatcherItem(i, watcherNicks[i], HeadImgLoader.getDefaultAvatarBitmap(context, event.watcherSexes[i])));
        }
        updateSituation(players, watchers);
    }

    public void setSituationImage(int index, Bitmap image) {
        if (situationFragment != null) {
            situationFragment.updateWatcherHead(index, image);
        }
    }

    public void setSngImage(int index, Bitmap image) {
        if (this.sngSituationFragment != null) {
            this.sngSituationFragment.setPlayerAvatar(index, image);
        }
    }

    /**
     * Visibility and enabled state are set apart, so the row can be shown but greyed out. No view
     * yet means no change.
     */
    public void setRebuyState(boolean visible, boolean canInput) {
        View contentView = getView();
        if (contentView != null) {
            View buyInView = contentView.findViewById(R.id.textViewMenuReBuyIn);
            buyInView.setVisibility(visible ? View.VISIBLE : View.GONE);
            buyInView.setEnabled(canInput);
        }
    }

    /**
     * Stores the source for panels created later and passes it at once to a panel that already
     * exists.
     */
    public void setLastCardListener(LastCardFragment.LastCardDataSource source) {
        lastCardListener = source;
        if (lastCardFragment != null) {
            lastCardFragment.setDataSource(source);
        }
    }

    /**
     * Duration is in seconds: 30 starts a 30,000 ms RoundCountdownTimer ticking every 500 ms,
     * after cancelling any running one so two never tick together. -2 switches the table to
     * unlimited mode instead; 0 and other negative values change nothing.
     */
    public void startCountDown(long duration) {
        if (duration > 0) {
            this.timeLimited = true;
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.countDownTimer = null;
            }
            this.countDownTimer = new RoundCountdownTimer(this, duration * 1000, 500);
            this.countDownTimer.start();
        } else if (duration == -2) {
            // -2 marks a game without time limit
            this.showAvatars = false;
            this.unlimitedTime = true;
            if (this.situationFragment != null) {
                this.situationFragment.setTimerText(getString(R.string.game_time_unlimited));
            }
        }
    }

    /**
     * Nulling the field lets a later startCountDown skip the cancel and lets this run twice
     * harmlessly.
     */
    public void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Whole seconds, truncated: 59,999 ms gives 59.
     */
    public int getElapsedSeconds() {
        return (int) (elapsedMillis / 1000);
    }

    /**
     * Without a formatter, which only setMaxMinutes or showSngSituation create, the text falls
     * back to zeros.
     */
    public String getElapsedTimeText() {
        return timeFormat != null ? timeFormat.format(Long.valueOf(elapsedMillis)) : "00:00:00";
    }

    /**
     * Stops the circle but, unlike hideCountDown, leaves it visible.
     */
    public void resetCountDown() {
        countDownView.stopCountDown();
    }

    public void setActionsEnabled(boolean enabled) {
        reBuyInText.setEnabled(!enabled);
        setStandUpEnabled(!enabled);
        standUpText.setEnabled(!enabled);
        ownerOptionText.setEnabled(!enabled);
    }

    public void setStandUpEnabled(boolean enabled) {
        standUpText.setEnabled(enabled);
    }

    /**
     * INVISIBLE keeps the row's space, so the other rows do not shift when leave is hidden.
     */
    public void setLeaveVisible(boolean visible) {
        this.leaveText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the hand-types panel from the left, creating and binding it first if the layout did
     * not declare one; unlike the other panels it is not debounced.
     */
    private void showCardType() {
        if (cardTypeFragment == null) {
            cardTypeFragment = new CardTypeFragment();
            bindCardTypeListener();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.replace(R.id.fragment_cardtype, cardTypeFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
            transaction.show(cardTypeFragment);
            transaction.commit();
        }
    }

    private void showOptionTip() {
        if (waitGuideFragment == null) {
            waitGuideFragment = new WaitGuideFragment();
            bindWaitGuideListener();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .replace(R.id.fragment_waitguide, waitGuideFragment).commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                    .show(waitGuideFragment).commit();
        }
    }

    /**
     * Accepted opens also ask the last-hand panel to refresh, whether it was just created or only
     * shown again; the data source is set before binding so the refresh has data to read.
     */
    public void showLastCard() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastLastCardClickTime >= 1000) {
            lastLastCardClickTime = currentTime;
            if (lastCardFragment == null) {
                lastCardFragment = new LastCardFragment();
                lastCardFragment.setDataSource(lastCardListener);
                bindLastCardListener();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
                transaction.replace(R.id.fragment_lastcard, lastCardFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out);
                transaction.show(lastCardFragment);
                transaction.commit();
            }
            lastCardFragment.requestRefresh();
        }
    }

    /**
     * Opening the messages panel marks every request in the adapter as selected.
     */
    public void showTableMsg() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastMsgClickTime >= 1000) {
            lastMsgClickTime = currentTime;
            if (tableMsgFragment == null) {
                tableMsgFragment = new TakeInRequestFragment();
                bindTableMsgListener();
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                        .replace(R.id.fragment_table_msg, tableMsgFragment).commit();
            } else {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out)
                        .show(tableMsgFragment).commit();
            }
            tableMsgAdapter.selectAll(true);
        }
    }

    /**
     * Exactly one of the two mute rows is visible at a time, so a tap always lands on the row that
     * matches the current state.
     */
    public void setMuteState(boolean muted) {
        this.muteOnView.setVisibility(muted ? View.VISIBLE : View.GONE);
        this.muteOffView.setVisibility(!muted ? View.VISIBLE : View.GONE);
    }

    /**
     * MTT mode hides share, rebuy, stand-up and owner rows; the tournament standings panel is
     * bound only if the layout declares it.
     */
    private void initMttSituation() {
        shareText.setVisibility(View.GONE);
        reBuyInText.setVisibility(View.GONE);
        standUpText.setVisibility(View.GONE);
        ownerOptionText.setVisibility(View.GONE);

        mttSituationFragment = (com.evsavel.starpoker.ui.pokertable.mtt.SituationMttFragment) getFragmentManager().findFragmentById(
                R.id.fragment_situation_mtt);
        if (mttSituationFragment != null) {
            getFragmentManager().beginTransaction().hide(mttSituationFragment).commit();
            bindMttSituation();
        }
    }

    /**
     * Hands the panel the table id and seat index from setTablePosition, so those must be set
     * before this runs.
     */
    private void bindMttSituation() {
        mttSituationFragment.setContentSize(tableId, seatIndex);
        mttSituationFragment.setListener(new HideFragmentListener(this));
    }

    public void setManagerVisible(boolean visible) {
        if (getView() != null) {
            this.managerText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same debounce and create-or-show path as showSituation, starting a SendTask on a cached
     * thread on each accepted open.
     */
    public void showMttSituation() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastMttClickTime >= 1000) {
            lastMttClickTime = currentTime;
            ThreadUtil.executeCached(new SendTask(this));
            if (mttSituationFragment == null) {
                mttSituationFragment = new com.evsavel.starpoker.ui.pokertable.mtt.SituationMttFragment();
                bindMttSituation();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                transaction.replace(R.id.fragment_situation_mtt, mttSituationFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                transaction.show(mttSituationFragment);
                transaction.commit();
            }
        }
    }

    /**
     * The three MTT update methods forward to the tournament panel and drop the data while it does
     * not exist.
     */
    public void updateMttRanks(ArrayList<RankingFragment.RankingEntry> rankList, int total, int remaining) {
        if (mttSituationFragment != null) {
            mttSituationFragment.setRankingData(rankList, total, remaining);
        }
    }

    public void updateMttPrizes(ArrayList<SituationBlindFragment.BlindItem> blindList, int level) {
        if (mttSituationFragment != null) {
            mttSituationFragment.setBlindData(blindList, level);
        }
    }

    public void updateMttStats(ArrayList<RewardFragment.RewardEntry> rewardList, int totalPrize) {
        if (mttSituationFragment != null) {
            mttSituationFragment.setRewardData(rewardList, totalPrize);
        }
    }

    /**
     * SNG mode hides share, rebuy, stand-up, option-tip and manager rows before looking for its
     * standings panel.
     */
    private void initSngSituation() {
        shareText.setVisibility(View.GONE);
        reBuyInText.setVisibility(View.GONE);
        standUpText.setVisibility(View.GONE);
        optionTipText.setVisibility(View.GONE);
        managerText.setVisibility(View.GONE);

        sngSituationFragment = (SngSituationFragment) getFragmentManager().findFragmentById(
                R.id.fragment_situation_sng);
        if (sngSituationFragment != null) {
            getFragmentManager().beginTransaction().hide(sngSituationFragment).commit();
            bindSngSituation();
        }
    }

    private void bindSngSituation() {
        sngSituationFragment.setTabIndex(tableId);
        sngSituationFragment.setOnTouchTabListener(new HideSngFragmentListener(this));
    }

    /**
     * Makes sure the formatter exists before any open, because updateSngTimer formats through it;
     * then follows the same once-per-second create-or-show path, starting a CloseTask on a cached
     * thread.
     */
    public void showSngSituation() {
        if (this.timeFormat == null) {
            this.timeFormat = new SimpleDateFormat("HH:mm:ss");
            this.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSngClickTime >= 1000) {
            lastSngClickTime = currentTime;

            ThreadUtil.executeCached(new CloseTask(this));
            if (sngSituationFragment == null) {
                sngSituationFragment = new com.evsavel.starpoker.ui.pokertable.sng.SngSituationFragment();
                bindSngSituation();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                transaction.replace(R.id.fragment_situation_sng, sngSituationFragment);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out);
                transaction.show(sngSituationFragment);
                transaction.commit();
            }
        }
    }

    public void updateSngSituation(ArrayList<SngRankingFragment.RankingEntry> ranking, Vector<WatcherItem> watchers, ArrayList<SngBlindFragment.BlindLevel> levels, int position, int seats, int total, int remaining) {
        if (this.sngSituationFragment != null) {
            this.sngSituationFragment.updateRanking(ranking, watchers, levels, position, seats, total, remaining);
        }
    }

    /**
     * Seconds become milliseconds for the formatter, so 125 shows as 00:02:05. Updates are skipped
     * while the panel is hidden.
     */
    public void updateSngTimer(int seconds) {
        if (this.sngSituationFragment != null && this.sngSituationFragment.isVisible()) {
            this.sngSituationFragment.setCurrentTime(this.timeFormat.format(Integer.valueOf(seconds * 1000)));
        }
    }

    /**
     * Callbacks the table screen implements; onClick calls them after hiding the menu, and
     * onMenuOpen fires just before the menu is shown.
     */
    public interface MenuListener {
        void onMenuClick();

        void onLeaveClick();

        void onStandUpClick();

        void onReBuyInClick();

        void onMenuOpen();

        void onOwnerOptionClick();

        void onMuteToggle();

        void onManagerClick();

        void onKeepSeatClick();
    }
}
