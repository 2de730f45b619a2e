/*
 * Manages the seat views of a poker table: one PokerTableFragment per seat, or one OmahaPlayerView
 * per seat when the host is the Omaha activity, each bound to a PokerPlayerData object that lives
 * apart from the views. When the dealer changes, rotateTo works out a rotation offset and
 * animateRotation slides every seat container along screen points taken from the head pictures.
 * Once playerCount seat animations have ended, onSeatAnimationEnd rebinds each data object to its
 * new view slot and restarts any running countdown with the time left. The class also places one
 * shared circular countdown over the acting seat, moves chip and hand-card images between seats
 * and the pot, and fills a WinPanel with the winner's data. playerCount, read in onAttach, sizes
 * every array, so it must be set before onCreateView runs.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaPlayerView;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import app.request.SpectrumRequest;
import app.util2.PathFollowAnimation;

/**
 * Lifecycle order matters: onAttach picks gameType and playerCount, onCreateView creates the seat
 * data and commits the seat fragments, and onViewCreated then looks up the chip and hand-card
 * images that the chip methods index by seat.
 */
public class PlayerLayer extends Fragment {

    private static final String TAG = "PlayerLayer";
    private final int minPlayerCount = 2;
    private final int stepDuration = 200; // 每一步的时间，毫秒
    private final int moveDuration = 500; // 筹码移动的时间，毫秒
    private final int countDownDuration = 200;

    //事件监听器
    private PokerTableFragment.ShowdownListener fragmentListener;
    /**
     * Stored here and handed only to the first Omaha seat view in setOmahaFragmentListener.
     */
    private OmahaPlayerView.OmahaSeatFragmentListener omahaFragmentListener;
    /**
     * Receives the raise-progress events that notifyControl passes on; with no listener set, those
     * events are dropped.
     */
    private ControlLayer.RaiseProgressListener controlListener;

    /**
     * The constructor and the intent extra both default to 9, and the id arrays below hold nine
     * entries, so the count must stay within the 2 to 9 range that inflateLayout covers.
     */
    private int playerCount;
    /**
     * rotateTo sets this to (playerCount - dealerId) % playerCount, so -1 means no dealer has been
     * seen yet; with 9 seats, dealer 3 gives 6.
     */
    private int rotationOffset; // 目标位移
    private int previousRotationOffset; // 上次位移

    private int pendingAnimations; // 等待完成的玩家动画
    private int finishedAnimations; // 已经完成的玩家动画
    private int moveSteps; // 布局动画需要移动的步数，每一步表示一个座位
    /**
     * Index i is fixed screen slot i: seat fragment i is put into container i, and the path
     * animations run on these containers, not on the fragments.
     */
    private final int[] seatContainerIds = {
            R.id.table_seat_1, R.id.table_seat_2, R.id.table_seat_3,
            R.id.table_seat_4, R.id.table_seat_5, R.id.table_seat_6,
            R.id.table_seat_7, R.id.table_seat_8, R.id.table_seat_9
    };
    /**
     * Chip image per seat index, looked up in onViewCreated and moved by the chip animation
     * methods.
     */
    private final int[] chipsLogoIds = {
            R.id.chips_logo_01, R.id.chips_logo_02, R.id.chips_logo_03,
            R.id.chips_logo_04, R.id.chips_logo_05, R.id.chips_logo_06,
            R.id.chips_logo_07, R.id.chips_logo_08, R.id.chips_logo_09
    };
    /**
     * Hand-card image per seat index, looked up in onViewCreated and moved by moveHandCardToPot.
     */
    private final int[] handCardIds = {
            R.id.hand_card_01, R.id.hand_card_02, R.id.hand_card_03,
            R.id.hand_card_04, R.id.hand_card_05, R.id.hand_card_06,
            R.id.hand_card_07, R.id.hand_card_08, R.id.hand_card_09
    };
    /**
     * Filled once, on the first rotation, and never refreshed afterwards; an entry stays {0, 0} if
     * that seat's view had not loaded yet.
     */
    private int[][] seatPositions; // 座位头像在屏幕上的位置

    /**
     * Indexed by fixed screen position; only this array or omahaSeatFragments is created,
     * depending on gameType.
     */
    private PokerTableFragment seatFragments[];
    private OmahaPlayerView omahaSeatFragments[];
    /**
     * Indexed by seat data, not by screen position; getViewSlot on each entry tells which fragment
     * currently shows it.
     */
    private PokerPlayerData seatStates[];
    private OperationCircleCountDown countDownView; // 玩家倒计时旋转框
    /**
     * Filled and shown by submitAction and submitOmahaAction, and hidden by tryFinishTurn,
     * finishTurn and clearChipAnimation.
     */
    private WinPanel tableController;
    /**
     * One listener is shared by all seat animations so that it can count their ends;
     * prepareRotation creates it lazily.
     */
    private Animation.AnimationListener animationListener;
    /**
     * When true, the path animations get a duration of 0; onSeatAnimationEnd clears it, so it
     * affects only the next rotation.
     */
    private boolean skipAnimation = false;
    /**
     * Must be set through setPotPosition before any of the pot chip or hand-card moves, which read
     * both entries without checking.
     */
    private int potPosition[]; // 奖池位置

    // 记录倒计时，以便座位动画结束后重新开始
    private int countDownPlayerId = 0;
    private int countDownSeconds = 0;
    /**
     * Wall-clock start time in milliseconds; together with countDownSeconds it gives the seconds
     * left when a countdown is restored after a rotation.
     */
    private long countDownStartTime = 0;

    /**
     * -1 means no dealer yet: rotateTo then treats its next call as the first one, and
     * tryFinishTurn refuses to match.
     */
    private int currentDealer = -1;
    /**
     * Shared with every seat view in onViewCreated so that all seats draw their all-in effect on
     * one view.
     */
    private AllInAnimationView allInAnimationView;
    private ImageView chipImages[];
    private ImageView handCardImages[];
    /**
     * When set, the countdown ring of a seated player is laid over this view's screen rectangle
     * instead of over the seat's head.
     */
    private View anchorView;
    private LayoutListener layoutListener;
    private int gameType; // 0 现金桌，1 MTT，2 SNG，3 Omaha

    /**
     * These defaults hold only until onAttach, which overwrites gameType and playerCount from the
     * host activity.
     */
    public PlayerLayer() {
        playerCount = 9;
        rotationOffset = -1;
        previousRotationOffset = -1;
        countDownView = null;
        countDownPlayerId = 0;
        countDownSeconds = 0;
        countDownStartTime = 0;
        gameType = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host activity's type picks gameType; if none of the four types match, the value from the
     * constructor, 0, stays.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof GameActivity) {
            gameType = 0;
        } else if(activity instanceof MttGameActivity) {
            gameType = 1;
        } else if(activity instanceof SngGameActivity) {
            gameType = 2;
        } else if(activity instanceof OmahaGameActivity) {
            gameType = 3;
        }
        // Read from the intent extra "player_count", with 9 when it is absent; the value is not
        // checked against the nine container ids.
        playerCount = Integer.valueOf(activity.getIntent().getIntExtra(
                "player_count", 9));
    }

    /**
     * seatStates is sized before the seat views are created because both init methods fill it
     * while building the fragments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflateLayout(inflater, container);
        seatStates = new PokerPlayerData[playerCount];
        if (gameType == 3){
            initOmahaSeatFragments();
        }else{
            initSeatFragments();
        }

        return layout;
    }

    /**
     * All seat fragments are added in one transaction; commit only schedules it, so their views
     * can still be null for a while, which prepareRotation allows for.
     */
    private void initSeatFragments() {

        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        seatFragments = new PokerTableFragment[playerCount];
        for (int i = 0; i < playerCount; i++) {
            // 创建新座位
            seatFragments[i] = new PokerTableFragment();
            seatFragments[i].setSeatPosition(i); // 设置布局位置信息
            // 将每个座位放入合适的位置
            transaction.replace(seatContainerIds[i], seatFragments[i], String.valueOf(i));
            seatStates[i] = new PokerPlayerData(); // 座位信息独立于 Fragment
            seatStates[i].setCountdownSeconds(i);
            seatStates[i].setViewSlot(i);
            seatStates[i].setPlayerLayer(this);
            // The first binding maps data i to fragment i, matching view slot i; resetData and
            // onSeatAnimationEnd bind again with the first flag set to true.
            seatStates[i].bindView(seatFragments[i], false, false);
        }

        transaction.commit();
    }

    /**
     * Each count from 2 to 9 has its own layout; 9 and any other value fall back to
     * fragment_player.
     */
    public View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        int layoutId ;
        View view;
        switch (playerCount) {
            case 2:
                layoutId = R.layout.fragment_player_2;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 3:
                layoutId = R.layout.fragment_player_3;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 4:
                layoutId = R.layout.fragment_player_4;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 5:
                layoutId = R.layout.fragment_player_5;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 6:
                layoutId = R.layout.fragment_player_6;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 7:
                layoutId = R.layout.fragment_player_7;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 8:
                layoutId = R.layout.fragment_player_8;
                view = inflater.inflate(layoutId, container, false);
                break;
            case 9:
                layoutId = R.layout.fragment_player;
                view = inflater.inflate(layoutId, container, false);
                break;
            default:
                layoutId = R.layout.fragment_player;
                view = inflater.inflate(layoutId, container, false);
        }
        return view;
    }

    /**
     * Clearing the dealer and both offsets makes the next rotateTo act as a first call; every data
     * object is rebuilt with view slot i and bound back to fragment i. seatPositions and any
     * running countdown are left as they are.
     */
    public void resetData(){
        Log.d(TAG, "resetData");
        currentDealer = -1;
        rotationOffset = -1;
        previousRotationOffset = -1;
        seatStates = new PokerPlayerData[playerCount];
        for (int i = 0; i < playerCount; i++) {
            seatStates[i] = new PokerPlayerData();
            seatStates[i].setCountdownSeconds(i);
            seatStates[i].setViewSlot(i);
            seatStates[i].setPlayerLayer(this);
            if(seatFragments != null)
                seatStates[i].bindView(seatFragments[i], true, false);
        }
    }

    /**
     * Clears any all-in effects that are still playing; does nothing before onViewCreated has
     * found the view.
     */
    public void stopInAllAnimation() {
        if (allInAnimationView != null) {
            allInAnimationView.clearAnimations();
        }
    }

    /**
     * getView() is the layout returned by onCreateView, so the chip and hand-card lookups rely on
     * that layout having ids for the first playerCount entries.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chipImages = new ImageView[playerCount];
        for (int i = 0; i < playerCount; i++) {
            chipImages[i] = (ImageView) getView().findViewById(chipsLogoIds[i]);
        }
        handCardImages = new ImageView[playerCount];
        for (int i = 0; i < playerCount; i++) {
            handCardImages[i] = (ImageView) getView().findViewById(handCardIds[i]);
        }

        allInAnimationView = (AllInAnimationView) getView().findViewById(R.id.all_in_animation);
        // Only the seat array created for this gameType is non-null, so each branch checks its own
        // array.
        if (gameType == 3)
        {
            if (omahaSeatFragments != null)
            {
                for (OmahaPlayerView fragment : omahaSeatFragments) {
                    fragment.setAllInAnimationView(allInAnimationView);
                }
            }
        }
        else{
            if (seatFragments != null)
            {
                for (PokerTableFragment fragment : seatFragments) {
                    fragment.setAllInAnimationView(allInAnimationView);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setTableController(WinPanel controller) {
        tableController = controller;
    }

    /**
     * Reaches only the non-Omaha seats; Omaha tables use setOmahaCountDownText.
     */
    public void setCountDownText(OperationTextCountDown countDownText) {
        if (seatFragments != null) {
            for (PokerTableFragment fragment : seatFragments) {
                fragment.setOperationCountDown(countDownText);
            }
        }
    }

    /**
     * Linear scan that returns the first data object whose getSeatCount equals seatId, or null;
     * updateCountDownView calls isSeated on the result without a null check, so the id must exist.
     */
    public PokerPlayerData findSeatById(int seatId) {
        if (seatStates == null || seatStates.length == 0)
            return null;
        for (PokerPlayerData seatData : seatStates) {
            if (seatData != null && seatData.getSeatCount() == seatId)
                return seatData;
        }
        return null;
    }

    @Override
    public boolean getAllowEnterTransitionOverlap() {
        return super.getAllowEnterTransitionOverlap();
    }

    /**
     * Returns the data at index only when its getSeatIndex agrees with index, else null; index is
     * not range-checked.
     */
    public PokerPlayerData getSeatAt(int index) {
        if (seatStates[index].getSeatIndex() == index) {
            return seatStates[index];
        }
        return null;
    }

    /**
     * The listener goes only to the seat fragment at position 0, and seatFragments must already
     * exist, so this is for non-Omaha tables after onCreateView.
     */
    public void setFragmentListener(PokerTableFragment.ShowdownListener fragmentListener) {
        this.fragmentListener = fragmentListener;
        seatFragments[0].setShowdownListener(fragmentListener);
    }

    /**
     * Returns true only when a rotation animation was started. On 9 seats, a first call with
     * dealer 0 gives offset 0, so nothing moves and false is returned; a first call with dealer 4
     * gives offset 5 and animates from 0.
     */
    public boolean rotateTo(int dealerId) {
        boolean changed = true;
        if (currentDealer == -1) { // 初次设置
            currentDealer = dealerId;
            rotationOffset = (playerCount - dealerId) % playerCount;
            previousRotationOffset = 0;
            if (rotationOffset > 0) {
                // 初始化时，也需要从 0 偏移到正确位置
                animateRotation();
            } else
                changed = false;
        } else {
            currentDealer = dealerId;
            // The old offset is saved before it is recomputed so that animateRotation can measure
            // the distance between the two; for example, dealer 5 then dealer 3 on 9 seats gives 4
            // then 6.
            previousRotationOffset = rotationOffset;
            rotationOffset = (playerCount - dealerId) % playerCount;
            if (rotationOffset != previousRotationOffset)
                animateRotation();
            else // 庄家位置没变
                changed = false;
        }

        return changed;
    }

    /**
     * 根据游戏开始的状态找到活动的座位，决定游戏旋转的位置
     *
     * @return 活动座位的位置
     */
    public int findActiveSeat() {
        for (int i = 0; i < playerCount; i++) {
            if (seatStates[i].isSeated()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Order of steps: tell the layout listener, stop the ring while keeping the countdown record
     * for onSeatAnimationEnd, capture the seat positions and reset the counters, then work out
     * direction and distance.
     */
    public void animateRotation() {
        notifyLayoutStart();
        cancelCountDown();
        prepareRotation();

        boolean clockwise = true; // 标记是顺时针还是逆时针
        // Steps are the forward distance from the old offset to the new one, taken modulo
        // playerCount so it is never negative. For example, with 9 seats, previous offset 0 and
        // new offset 7, (7 - 0 + 9) % 9 = 7; 7 is at least half of 9, so the seats move 2 steps
        // counter-clockwise instead, while 4 steps stay clockwise.
        moveSteps = (rotationOffset - previousRotationOffset + playerCount)
                % playerCount;
        if (moveSteps * 2 >= playerCount) {
            moveSteps = playerCount - moveSteps;
            clockwise = false;
        }

        // View slots are i at first and (offset + i) % playerCount after each rotation, so each
        // fragment's container is animated exactly once here.
        for (int index = 0; index < playerCount; index++) {
            int originIndex = seatStates[index].getViewSlot();
            if (gameType == 3){
                animateOmahaSeatMove(omahaSeatFragments[originIndex], moveSteps, clockwise);
            }
            else
                animateSeatMove(seatFragments[originIndex], moveSteps, clockwise);
        }
    }

    /**
     * Must run before the seat moves, since they read seatPositions and the shared listener that
     * this sets up.
     */
    private void prepareRotation() {
        pendingAnimations = 0;
        finishedAnimations = 0;
        moveSteps = 0;
        // Positions are taken only while seatPositions is null, so a later change to the screen
        // layout is not picked up.
        if (seatPositions == null) {
            seatPositions = new int[playerCount][2];
            for (int i = 0; i < playerCount; i++) {
                seatPositions[i] = new int[2];
                // Fragment 还没有加载完成时跳过
                if (gameType == 3) {
                    View view = omahaSeatFragments[i].getView();
                    if (view != null)
                        view.findViewById(R.id.omaha_player_head_pic).getLocationOnScreen(seatPositions[i]);
                } else {
                    View view = seatFragments[i].getView();
                    if (view != null)
                        view.findViewById(R.id.player_head_pic).getLocationOnScreen(seatPositions[i]);
                }
            }
        }
        if (animationListener == null)
            animationListener = new SeatAnimationListener();
        // Only seats whose getSeatCount() is not -1 are counted here, but every seat starts an
        // animation, so the end handler waits until all playerCount of them have ended.
        for (int i = 0; i < playerCount; i++) {
            if (seatStates[i].getSeatCount() != -1)
                pendingAnimations++;
        }
    }

    /**
     * 显示座位的平移动画
     *
     * @param view      座位的默认视图
     * @param steps     需要平移的步数
     * @param clockwise 移动的方向，true-顺时针
     *                  本函数以这样的思路显示动画：将座位看作一个来自 playerCount 个固定位置中的元素，
     *                  每次初始化后(动画或没有动画)，元素所在的位置与顺序都是游戏数据中记录的顺序(位置顺序与座位号一致)
     *                  在下次开始动画时，判断动画所需的步数和移动方向(顺时针还是逆时针)，根据当前的位置原始信息
     *                  计算出移动之后每个元素的位置，生成动画并显示
     *                  (对于每个座位元素，可以将动画直接应用还在它自身，不需要将动画移动到 PlayerLayer 来显示，只需注意动画的起始和终止位置
     *                  是显示在已经定义好的位置就可以)
     *                  <p/>
     *                  由于默认位置是按照顺时针排列的，因此如果需要顺时针移动，就将每个元素目标位置依次后移一位(包括最后到第一)，
     *                  逆时针则每个元素目标位置依次前一位(包括第一到最后)
     *                  <p/>
     * @see #onSeatAnimationEnd
     */
    private void animateSeatMove(final PokerTableFragment view, int steps, boolean clockwise) {
        // 生成每一步目标座位的序列
        int stageRoute[] = new int[steps + 2]; // 第一个元素记录了动画原始的座位位置
        // The fragment's fixed position is also the index of the container it sits in, and later
        // the animation is started on that container.
        stageRoute[0] = view.getSeatPosition(); // 当前唯一的固定位置信息
        if (clockwise) {
            for (int i = 1; i <= steps + 1; i++) {
                // Adding playerCount * 2 keeps the counter-clockwise branch non-negative. For
                // example, on 9 seats, position 7 clockwise with 2 steps gives the route 7, 8, 0,
                // 1, and position 1 counter-clockwise gives 1, 0, 8, 7.
                stageRoute[i] = (stageRoute[0] + i + playerCount * 2) % playerCount;
            }
        } else {
            for (int i = 1; i <= steps + 1; i++) {
                stageRoute[i] = (stageRoute[0] - i + playerCount * 2) % playerCount;
            }
        }
        Point stagePoints[] = new Point[steps + 2];
        for (int i = 0; i <= steps + 1; i++) {
            // steps + 1 表示需要到达离终点最近的那个点的距离，需要再多设置一个起点
            stagePoints[i] = new Point(seatPositions[stageRoute[i]][0],
                    seatPositions[stageRoute[i]][1]);
        }

        // The duration is steps times 200 ms, so 2 steps take 400 ms, while skipAnimation makes it
        // 0 so that the moves end at once and the rebinding still runs.
        PathFollowAnimation animation = new PathFollowAnimation(stagePoints);
        if (skipAnimation)
            animation.setDuration(0);
        else
            animation.setDuration(steps * stepDuration);
        animation.setAnimationListener(animationListener);
        int seatIndex = stageRoute[0];
        // The animation runs on the container, so the fragment moves with it; onSeatAnimationEnd
        // clears every container before rebinding.
        View seatView = getView().findViewById(seatContainerIds[seatIndex]);
        seatView.startAnimation(animation);
    }

    public void setPotPosition(int[] potPosition) {
        this.potPosition = potPosition;
    }

    /**
     * Counts animation ends and starts the rebinding once the count reaches playerCount;
     * prepareRotation sets the count back to 0 before each rotation.
     */
    private class SeatAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finishedAnimations++;
            if (finishedAnimations == playerCount) {
                onSeatAnimationEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 所有座位动画结束后，清除座位上的动画，按新的位移刷新座位数据与视图，
     * 并为仍在倒计时的玩家重新开始倒计时
     *
     * @see #animateSeatMove
     */
    public void onSeatAnimationEnd() {
        Log.d(TAG, "SeatAnimationEnd");
        // The containers are cleared first so that they fall back to their laid-out places before
        // the data is shown on new views.
        for (int i = 0; i < playerCount; i++) {
            View seatView = getView().findViewById(seatContainerIds[i]);
            seatView.clearAnimation();
        }
        for (int i = 0; i < playerCount; i++) {
            // Data entry i moves to view (offset + i) % playerCount; on 9 seats with offset 6,
            // entry 0 goes to view 6 and entry 5 to view 2.
            int target = (rotationOffset + i) % playerCount;
            seatStates[i].setViewSlot(target); // 同时更新存储的实际座位号
            if (gameType == 3)
                seatStates[i].bindOmahaView(omahaSeatFragments[target], true, true);
            else
                seatStates[i].bindView(seatFragments[target], true, true);
        }

        // The time left is the recorded seconds minus the whole seconds that have passed: 15
        // seconds started 4700 ms ago gives 15 - 4 = 11, and the ring restarts only if the result
        // is above 0.
        for (int i = 0; i < playerCount; i++) {
            if (seatStates[i].getSeatCount() == countDownPlayerId &&
                    seatStates[i].getSeatCount() != -1) {
                long currentTimeMillis = System.currentTimeMillis();
                Log.d(TAG, "currentTimeMillis:" + currentTimeMillis);
                long countDownTime = currentTimeMillis - countDownStartTime;
                long second = countDownTime / 1000;
                int newCountdownTime = (int) (countDownSeconds - second);
                Log.d(TAG, "SeatAnimationEnd,newCountdownTime:" + newCountdownTime + " countdownPlayerId:" + countDownPlayerId);
                if (newCountdownTime > 0) {
                    // This reads the view slot after it was updated above, so the countdown is placed
                    // on the seat's new view.
                    int index = seatStates[i].getViewSlot();
                    if (gameType == 3)
                        startOmahaCountDown(countDownPlayerId, newCountdownTime, omahaSeatFragments[index]);
                    else
                        startCountDown(countDownPlayerId, newCountdownTime, seatFragments[index]);
                    Log.d(TAG, "SeatAnimationEnd,position:" + index);
                }
            }
        }
        // Reset here so that setSkipAnimation(true) affects a single rotation.
        skipAnimation = false;
        // The layout listener's end call comes only after the rebinding and the countdown restore,
        // so the listener sees the final seat layout.
        notifyLayoutEnd();
    }

    public void setCountDownView(OperationCircleCountDown countDownView) {
        this.countDownView = countDownView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Creates a Rect when given null, and leaves the rectangle unchanged when no anchor view is
     * set; when one is set, it fills screen coordinates from the anchor's location and size.
     */
    private Rect fillAnchorRect(Rect rect) {
        if (rect == null)
            rect = new Rect();
        if (anchorView != null) {
            int location[] = {0, 0};
            anchorView.getLocationOnScreen(location);
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + anchorView.getWidth();
            rect.bottom = rect.top + anchorView.getHeight();
        }
        return rect;
    }

    /**
     * pvh is only logged. A seated player with an anchor set gets a ring with stroke colour 0 and
     * no seconds over the anchor rectangle; any other case gets the circle colour and shown
     * seconds over the seat's head rectangle.
     */
    public void updateCountDownView(int playerId, PokerTableFragment fragment, boolean animate) {
        int pvh[] = {0, 0};
        fragment.getUnitLocation(pvh);
        Log.d(TAG, "pvh=" + (pvh[0] + 2) + "pvw=" + (pvh[1] + 2) + "height="
                + (fragment.getUnitHeight() - 4) + "width=" + (fragment.getUnitWidth() - 4));
        Rect headRect = fragment.getHeadRect(null);
        if (findSeatById(playerId).isSeated() && anchorView != null) {
            countDownView.setStrokeColor(0);
            fillAnchorRect(headRect);
            countDownView.setShowCountDownSeconds(false);
        } else {
            countDownView.setStrokeColor(getView().getResources().getColor(R.color.count_down_circle));
            countDownView.setShowCountDownSeconds(true);
        }
        countDownView.layoutFor(headRect.left, headRect.top,
                headRect.height(), headRect.width(), animate);
        countDownView.setFillColor(getResources().getColor(R.color.count_down_mask));
    }

    /**
     * Starts the countdown with an offset of 0.
     */
    public void startCountDown(int playerId, int countDownTime, PokerTableFragment fragment) {
        startCountDown(playerId, countDownTime, 0, fragment);
    }

    /**
     * Returns early, keeping any earlier record, for a negative id or when the fragment is
     * detached. Otherwise it records the id, the seconds and the start time before stopping the
     * old ring, so that a later rotation can restore this countdown.
     */
    public void startCountDown(int playerId, int countDownTime, int offset, PokerTableFragment fragment) {
        if (playerId < 0 || getActivity() == null)
            return;
        countDownPlayerId = playerId;
        countDownSeconds = countDownTime;
        countDownStartTime = System.currentTimeMillis();
        Log.d(TAG, "playerId:" + playerId +
                "  countDowntime:" + countDownTime
                + "  countdownSatrtTime:" + countDownStartTime);
        cancelCountDown();
        updateCountDownView(playerId, fragment, true);
        countDownView.startCountDown(countDownTime, offset);
    }

    /**
     * Changes only the countdown of the current player, and it updates the recorded total too, so
     * a countdown restored after a rotation includes the extra seconds.
     */
    public void addCountDownTime(int playerId, int seconds) {
        if (playerId >= 0 && playerId == countDownPlayerId) {
            if (countDownView != null) {
                countDownSeconds += seconds; // 更新最后纪录，用于恢复
                countDownView.addSeconds(seconds);
            }
        }
    }

    /**
     * Ignores ids other than the current countdown player's.
     */
    public void stopCountDownFor(int seatId) {
        if (seatId == countDownPlayerId) {
            stopCountDown();
            countDownPlayerId = -1;
        }
    }

    /**
     * -1 marks "no countdown"; onSeatAnimationEnd skips seats whose getSeatCount is -1, so nothing
     * is restored after this.
     */
    public void stopCountDown() {
        countDownPlayerId = -1;
        cancelCountDown();
    }

    /**
     * Stops only the ring and keeps the record; animateRotation uses this so that the countdown
     * can restart after the seats move.
     */
    public void cancelCountDown() {
        if (countDownView != null) {
            countDownView.stop();
        }
    }

    /**
     * The chip is placed by margins at the seat's unit location and then translated to the ante
     * spot over 500 ms; unit (100, 400) and ante (160, 350) give a translation of (60, -50).
     */
    public void animateChipOut(int index) {

        int anteLocation[] = {0, 0};
        seatFragments[index].fillAnteLocation(anteLocation);
        int pvh[] = {0, 0};
        seatFragments[index].fillUnitLocation(pvh);
        RelativeLayout.LayoutParams hLayoutParams = new RelativeLayout.LayoutParams(chipImages[index].getLayoutParams());
        hLayoutParams.setMargins(pvh[0], pvh[1], 0, 0);
        chipImages[index].setLayoutParams(hLayoutParams);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, anteLocation[0] - pvh[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, anteLocation[1] - pvh[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                chipImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new ChipAnimatorListener(index, null));
        oA.start();
    }

    /**
     * Starts the chip at the seat's ante spot and moves it to potPosition; the caller's listener
     * is chained after the show/hide handling.
     */
    public void moveChipToPot(int index, Animator.AnimatorListener listener) {
        int anteLocation[] = {0, 0};
        seatFragments[index].fillAnteLocation(anteLocation);
        RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(chipImages[index].getLayoutParams());
        pLayoutParams.setMargins(anteLocation[0], anteLocation[1], 0, 0);
        chipImages[index].setLayoutParams(pLayoutParams);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, potPosition[0] - anteLocation[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, potPosition[1] - anteLocation[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                chipImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new ChipAnimatorListener(index, listener));
        oA.start();
    }

    /**
     * The reverse of moveChipToPot: the chip starts at the pot and ends at the seat's ante spot.
     */
    public void moveChipFromPot(int index, Animator.AnimatorListener listener) {
        RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(chipImages[index].getLayoutParams());
        pLayoutParams.setMargins(potPosition[0], potPosition[1], 0, 0);
        chipImages[index].setLayoutParams(pLayoutParams);
        int anteLocation[] = {0, 0};
        seatFragments[index].fillAnteLocation(anteLocation);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, anteLocation[0] - potPosition[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, anteLocation[1] - potPosition[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                chipImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new ChipAnimatorListener(index, listener));
        oA.start();
    }

    /**
     * Makes the chip visible when the move starts and hides it when it ends, then forwards every
     * event to the optional delegate; a cancel leaves the chip's visibility as it is.
     */
    class ChipAnimatorListener implements Animator.AnimatorListener {
        private int index;
        Animator.AnimatorListener delegate;

        public ChipAnimatorListener(int index, Animator.AnimatorListener proxy) {
            this.index = index;
            delegate = proxy;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            chipImages[index].setVisibility(View.VISIBLE);
            if(delegate != null)
                delegate.onAnimationStart(animation);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            chipImages[index].setVisibility(View.INVISIBLE);
            if(delegate != null)
                delegate.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if(delegate != null)
                delegate.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if(delegate != null)
                delegate.onAnimationRepeat(animation);
        }
    }

    /**
     * Also hides the win panel, so tableController must have been set.
     */
    public void clearChipAnimation(int index) {
        chipImages[index].clearAnimation();
        tableController.hide();
    }

    /**
     * The card image is placed at the pot and then translated to the location that
     * fillPoker3Location gives for the seat, over 500 ms.
     */
    public void moveHandCardToPot(int index, Animator.AnimatorListener listener) {
        RelativeLayout.LayoutParams pLayoutParams =
                new RelativeLayout.LayoutParams(handCardImages[index].getLayoutParams());
        pLayoutParams.setMargins(potPosition[0], potPosition[1], 0, 0);
        handCardImages[index].setLayoutParams(pLayoutParams);
        int pokerLocation[] = {0, 0};
        seatFragments[index].fillPoker3Location(pokerLocation);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, pokerLocation[0] - potPosition[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, pokerLocation[1] - potPosition[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                handCardImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new HandCardAnimatorListener(index, listener));
        oA.start();
    }

    /**
     * Does for the hand-card image what ChipAnimatorListener does for the chip: shown at start,
     * hidden at end, every event forwarded to the delegate.
     */
    class HandCardAnimatorListener implements Animator.AnimatorListener {
        private int index;
        Animator.AnimatorListener delegate;

        public HandCardAnimatorListener(int index, Animator.AnimatorListener proxy) {
            this.index = index;
            delegate = proxy;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            handCardImages[index].setVisibility(View.VISIBLE);
            if(delegate != null)
                delegate.onAnimationStart(animation);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            handCardImages[index].setVisibility(View.INVISIBLE);
            if(delegate != null)
                delegate.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if(delegate != null)
                delegate.onAnimationCancel(animation);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if(delegate != null)
                delegate.onAnimationRepeat(animation);
        }
    }

    /**
     * Returns false and shows nothing for seat -1. Otherwise the panel gets the board locations
     * plus the winner's two hole-card slots: 5 board locations give 7 entries, with the hole cards
     * at 5 and 6.
     */
    public boolean submitAction(int seatId, int total, int cardType, int[] values,
                                byte[] winCardIndices, int[][] pokerLocations) {
        if(seatId != -1) {
            WinPanel.WinData winData = new WinPanel.WinData();
            winData.chipsDelta = total;
            winData.cardType = cardType;
            PokerPlayerData seatInfo = getSeatAt(seatId);
            winData.winnerName = seatInfo.getMessage();
            winData.headBitmap = seatInfo.getAvatar();
            winData.cardValues = values;
            winData.cardOrder = winCardIndices;

            int locations[][] = new int[pokerLocations.length + 2][];
            System.arraycopy(pokerLocations, 0, locations, 0, pokerLocations.length);
            locations[pokerLocations.length] = new int[]{0, 0};
            locations[pokerLocations.length + 1] = new int[]{0, 0};
            // An offset of -1 counts as 0, since no rotation has been applied yet. For example,
            // on 9 seats, seat 0 maps to view 0 before any rotation, and with offset 6 it maps to
            // view 6.
            int index = (Math.max(rotationOffset, 0) + seatId) % playerCount;
            seatFragments[index].getPokerLocation(0, locations[pokerLocations.length]);
            seatFragments[index].getPokerLocation(1, locations[pokerLocations.length + 1]);
            winData.slotIndexes = locations;
            tableController.setWinData(winData);
            tableController.show();
            return true;
        }
        return false;
    }

    /**
     * Hides the win panel only when seatId is the current dealer and a dealer has been set.
     */
    public boolean tryFinishTurn(int seatId) {
        if (seatId == currentDealer && currentDealer != -1) {
            tableController.hide();
            return true;
        }
        return false;
    }

    public void finishTurn(int seatId) {
        tableController.hide();
    }

    public void setCountDownVisible(boolean visible) {
        if (countDownView != null) {
            countDownView.setPaused(visible);
            countDownView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Takes effect on the next rotation only, since onSeatAnimationEnd turns it off again.
     */
    public void setSkipAnimation(boolean flag) {
        skipAnimation = flag;
    }

    private SeatPanel.OnSeatClickListener seatClickListener;
    private ControlLayer.InteractionListener interactionListener;

    /** Who is told of a tap on an empty seat (the MTT table sits down there). */
    public void setSeatClickListener(SeatPanel.OnSeatClickListener listener) {
        this.seatClickListener = listener;
    }

    /**
     * Does nothing when no seat-click listener is set.
     */
    public void seatClicked(int seat) {
        if (seatClickListener != null) {
            seatClickListener.onSeatClick(seat);
        }
    }

    /** Who relays an emoji thrown from one player at another. */
    public void setInteractionListener(ControlLayer.InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Does nothing when no interaction listener is set.
     */
    void notifyInteraction(int emoji, int fromUid, int toUid) {
        if (interactionListener != null) {
            interactionListener.onInteraction(emoji, fromUid, toUid);
        }
    }

    /** The seat at {@code index} is cleared for the next hand; its player stays seated. */
    public void clearSeat(int index) {
        // Indexes outside the data array are ignored rather than rejected.
        if (seatStates != null && index >= 0 && index < seatStates.length) {
            seatStates[index].clearActionState();
        }
    }

    /** Redraws the shown cards of every seat after a showdown. */
    public void refreshShowdown() {
        if (seatFragments == null) {
            return;
        }
        for (PokerTableFragment fragment : seatFragments) {
            // Seats whose view has not been created yet are skipped.
            if (fragment != null && fragment.getView() != null) {
                fragment.updateShowDownStates();
            }
        }
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    private void notifyLayoutStart() {
        if (layoutListener != null)
            layoutListener.onLayoutStart();
    }

    /**
     * Called at the end of onSeatAnimationEnd, after the rebinding and the countdown restore.
     */
    private void notifyLayoutEnd() {
        if (layoutListener != null)
            layoutListener.onLayoutEnd();
    }

    /**
     * Works only on the non-Omaha seats, and seatFragments must exist.
     */
    public void clearSeatViews() {
        for (PokerTableFragment fragment : seatFragments) {
            if (fragment != null)
                fragment.dismissCardDialog();
        }
    }

    /**
     * Sends the stats to every non-Omaha seat view; for Omaha tables there is
     * setOmahaSpectrumStats.
     */
    public void setSpectrumStats(SpectrumRequest.SpectrumStats stats) {
        for (PokerTableFragment fragment : seatFragments) {
            if (fragment != null) {
                fragment.onCardDialogUpdate(stats);
            }
        }
    }

    /**
     * Omaha twin of resetData: clears the dealer and both offsets, rebuilds the data with slot i,
     * and binds it to the Omaha seat view i.
     */
    public void resetOmahaData(){
        currentDealer = -1;
        rotationOffset = -1;
        previousRotationOffset = -1;
        seatStates = new PokerPlayerData[playerCount];
        for (int i = 0; i < playerCount; i++) {
            seatStates[i] = new PokerPlayerData();
            seatStates[i].setCountdownSeconds(i);
            seatStates[i].setViewSlot(i);
            seatStates[i].setPlayerLayer(this);
            if(omahaSeatFragments != null)
                seatStates[i].bindOmahaView(omahaSeatFragments[i], true, false);
        }
    }

    /**
     * Checks every seat without stopping early, so the last match gives the head rectangle;
     * returns null when no seat holds playerId.
     */
    public Rect getSeatRect(int playerId) {
        Rect rect = null;
        for (int i = 0; i < seatFragments.length; i++) {
            if (seatFragments[i].getPlayerId() == playerId) {
                rect = new Rect(0, 0, 0, 0);
                seatFragments[i].getHeadRect(rect);
            }
        }
        return rect;
    }

    /**
     * Returns the fixed screen position of the seat view showing playerId, or -1; the local count
     * hides the field of the same name.
     */
    public int getSeatIdByPosition(int playerId) {
        int playerCount = seatFragments.length;
        for (int i = 0; i < playerCount; i++) {
            if (seatFragments[i].getPlayerId() == playerId) {
                return seatFragments[i].getSeatPosition();
            }
        }
        return -1;
    }

    /**
     * Dismisses the user dialog of each Omaha seat view; omahaSeatFragments must exist.
     */
    public void stopOmahaAnimations() {
        for (OmahaPlayerView fragment : omahaSeatFragments) {
            if (fragment != null) {
                fragment.dismissUserDialog();
            }
        }
    }

    public void setControlListener(ControlLayer.RaiseProgressListener listener) {
        this.controlListener = listener;
    }

    /**
     * Forwards button, chips and type unchanged to the control listener, if one is set.
     */
    public void notifyControl(int button, int chips, int type) {
        if (controlListener != null)
            controlListener.onRaiseProgress(button, chips, type);
    }

    ////////////////////Omaha

    public interface LayoutListener {
        /**
         * animateRotation calls onLayoutStart before the seats move; onSeatAnimationEnd calls
         * onLayoutEnd after the rebinding.
         */
        void onLayoutStart();

        void onLayoutEnd();
    }

    /**
     * Same as initSeatFragments but with Omaha seat views; it uses the same container ids and
     * tags, so only one of the two may run for a layer.
     */
    private void initOmahaSeatFragments() {
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        omahaSeatFragments = new OmahaPlayerView[playerCount];
        for (int i = 0; i < playerCount; i++) {
            // 创建新座位
            omahaSeatFragments[i] = new OmahaPlayerView();
            omahaSeatFragments[i].setPosition(i); // 设置布局位置信息
            // 将每个座位放入合适的位置
            transaction.replace(seatContainerIds[i], omahaSeatFragments[i], String.valueOf(i));
            seatStates[i] = new PokerPlayerData(); // 座位信息独立于 Fragment
            seatStates[i].setCountdownSeconds(i);
            seatStates[i].setViewSlot(i);
            seatStates[i].setPlayerLayer(this);
            seatStates[i].bindOmahaView(omahaSeatFragments[i], false, false);
        }

        transaction.commit();
    }

    /**
     * The card listener goes only to the Omaha seat view at position 0.
     */
    public void setOmahaFragmentListener(OmahaPlayerView.OmahaSeatFragmentListener fragmentListener) {
        this.omahaFragmentListener = fragmentListener;
        omahaSeatFragments[0].setCardListener(fragmentListener);
    }

    public void setOmahaCountDownText(OperationTextCountDown countDownText) {
        if (omahaSeatFragments != null) {
            for (OmahaPlayerView fragment : omahaSeatFragments) {
                fragment.setCountDownView(countDownText);
            }
        }
    }

    /**
     * Same route and timing as animateSeatMove; the start slot comes from the Omaha view's
     * getPosition.
     */
    private void animateOmahaSeatMove(final OmahaPlayerView view, int steps, boolean clockwise) {
        // 生成每一步目标座位的序列
        int stageRoute[] = new int[steps + 2]; // 第一个元素记录了动画原始的座位位置
        stageRoute[0] = view.getPosition(); // 当前唯一的固定位置信息
        if (clockwise) {
            for (int i = 1; i <= steps + 1; i++) {
                stageRoute[i] = (stageRoute[0] + i + playerCount * 2) % playerCount;
            }
        } else {
            for (int i = 1; i <= steps + 1; i++) {
                stageRoute[i] = (stageRoute[0] - i + playerCount * 2) % playerCount;
            }
        }
        Point stagePoints[] = new Point[steps + 2];
        for (int i = 0; i <= steps + 1; i++) {
            // steps + 1 表示需要到达离终点最近的那个点的距离，需要再多设置一个起点
            stagePoints[i] = new Point(seatPositions[stageRoute[i]][0],
                    seatPositions[stageRoute[i]][1]);
        }

        PathFollowAnimation animation = new PathFollowAnimation(stagePoints);
        if (skipAnimation)
            animation.setDuration(0);
        else
            animation.setDuration(steps * stepDuration);
        animation.setAnimationListener(animationListener);
        int seatIndex = stageRoute[0];
        View seatView = getView().findViewById(seatContainerIds[seatIndex]);
        seatView.startAnimation(animation);
    }

    /**
     * Omaha twin of updateCountDownView with the same rule for the anchor rectangle versus the
     * head rectangle.
     */
    public void updateOmahaCountDownView(int playerId, OmahaPlayerView fragment, boolean animate) {
        int pvh[] = {0, 0};
        fragment.getUnitLocation(pvh);
        Log.d(TAG, "pvh=" + (pvh[0] + 2) + "pvw=" + (pvh[1] + 2) + "height="
                + (fragment.getUnitHeight() - 4) + "width=" + (fragment.getUnitWidth() - 4));
        Rect headRect = fragment.getHeadRect(null);
        if (findSeatById(playerId).isSeated() && anchorView != null) {
            countDownView.setStrokeColor(0);
            fillAnchorRect(headRect);
            countDownView.setShowCountDownSeconds(false);
        } else {
            countDownView.setStrokeColor(getView().getResources().getColor(R.color.count_down_circle));
            countDownView.setShowCountDownSeconds(true);
        }
        countDownView.layoutFor(headRect.left, headRect.top,
                headRect.height(), headRect.width(), animate);
        countDownView.setFillColor(getResources().getColor(R.color.count_down_mask));
    }

    public void startOmahaCountDown(int playerId, int countDownTime, OmahaPlayerView fragment) {
        startOmahaCountDown(playerId, countDownTime, 0, fragment);
    }

    /**
     * Records the countdown just like startCountDown, so onSeatAnimationEnd can restart it on the
     * Omaha seat's new view.
     */
    public void startOmahaCountDown(int playerId, int countDownTime, int offset, OmahaPlayerView fragment) {
        if (playerId < 0 || getActivity() == null)
            return;
        countDownPlayerId = playerId;
        countDownSeconds = countDownTime;
        countDownStartTime = System.currentTimeMillis();
        Log.d(TAG, "playerId:" + playerId +
                "  countDowntime:" + countDownTime
                + "  countdownSatrtTime:" + countDownStartTime);
        cancelCountDown();
        updateOmahaCountDownView(playerId, fragment, true);
        countDownView.startCountDown(countDownTime, offset);
    }

    /**
     * Like animateChipOut, but the start point is the Omaha seat's getUnitScreenLocation and the
     * end point is its ante location.
     */
    public void animateOmahaChipOut(int index) {
        int anteLocation[] = {0, 0};
        omahaSeatFragments[index].getAnteLocation(anteLocation);
        int pvh[] = {0, 0};
        omahaSeatFragments[index].getUnitScreenLocation(pvh);
        RelativeLayout.LayoutParams hLayoutParams = new RelativeLayout.LayoutParams(chipImages[index].getLayoutParams());
        hLayoutParams.setMargins(pvh[0], pvh[1], 0, 0);
        chipImages[index].setLayoutParams(hLayoutParams);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, anteLocation[0] - pvh[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, anteLocation[1] - pvh[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                chipImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new ChipAnimatorListener(index, null));
        oA.start();
    }

    /**
     * Moves the chip from the Omaha seat's ante spot to potPosition, chaining the caller's
     * listener.
     */
    public void moveOmahaChipToPot(int index, Animator.AnimatorListener listener) {
        int anteLocation[] = {0, 0};
        omahaSeatFragments[index].getAnteLocation(anteLocation);
        RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(chipImages[index].getLayoutParams());
        pLayoutParams.setMargins(anteLocation[0], anteLocation[1], 0, 0);
        chipImages[index].setLayoutParams(pLayoutParams);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, potPosition[0] - anteLocation[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, potPosition[1] - anteLocation[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                chipImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new ChipAnimatorListener(index, listener));
        oA.start();
    }

    /**
     * Moves the chip from potPosition back to the Omaha seat's ante spot.
     */
    public void moveOmahaChipFromPot(int index, Animator.AnimatorListener listener) {
        RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(chipImages[index].getLayoutParams());
        pLayoutParams.setMargins(potPosition[0], potPosition[1], 0, 0);
        chipImages[index].setLayoutParams(pLayoutParams);
        int anteLocation[] = {0, 0};
        omahaSeatFragments[index].getAnteLocation(anteLocation);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0, anteLocation[0] - potPosition[0]);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, anteLocation[1] - potPosition[1]);
        ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
                chipImages[index], pvhX, pvhY).setDuration(moveDuration);
        oA.addListener(new ChipAnimatorListener(index, listener));
        oA.start();
    }

    /**
     * Returns false for seat -1. Otherwise 5 board locations give 9 entries, with the winner's
     * four hole cards at indexes 5 to 8.
     */
    public boolean submitOmahaAction(int seatId, int total, int cardType, int[] values,
                                byte[] winCardIndices, int[][] pokerLocations) {
        if(seatId != -1) {
            WinPanel.WinData winData = new WinPanel.WinData();
            winData.chipsDelta = total;
            winData.cardType = cardType;
            PokerPlayerData seatInfo = getSeatAt(seatId);
            winData.winnerName = seatInfo.getMessage();
            winData.headBitmap = seatInfo.getAvatar();
            winData.cardValues = values;
            winData.cardOrder = winCardIndices;
            // The board's slots, then the winner's four hole cards.
            int locations[][] = new int[pokerLocations.length + 4][];
            System.arraycopy(pokerLocations, 0, locations, 0, pokerLocations.length);
            // The seat index is mapped to its Omaha view with the same formula as submitAction, so
            // an offset of -1 counts as 0.
            int index = (Math.max(rotationOffset, 0) + seatId) % playerCount;
            for (int i = 0; i < 4; i++) {
                // getCardLocation is given a new two-element array, and its return value is stored
                // directly as that slot's location.
                locations[pokerLocations.length + i] = omahaSeatFragments[index].getCardLocation(i, new int[]{0, 0});
            }
            winData.slotIndexes = locations;
            tableController.setWinData(winData);
            tableController.show();
            return true;
        }
        return false;
    }

    /**
     * Sends the stats to every Omaha seat view; omahaSeatFragments must exist.
     */
    public void setOmahaSpectrumStats(SpectrumRequest.SpectrumStats stats) {
        for (OmahaPlayerView fragment : omahaSeatFragments) {
            if (fragment != null) {
                fragment.onSpectrumStats(stats);
            }
        }
    }

    /**
     * Omaha twin of getSeatRect: the last matching seat gives the head rectangle, or null when
     * none matches.
     */
    public Rect getOmahaSeatRect(int playerId) {
        Rect rect = null;
        for (int i = 0; i < omahaSeatFragments.length; i++) {
            if (omahaSeatFragments[i].getPlayerId() == playerId) {
                rect = new Rect(0, 0, 0, 0);
                omahaSeatFragments[i].getHeadRect(rect);
            }
        }
        return rect;
    }

    /**
     * Returns the fixed position of the Omaha seat view showing playerId, or -1 when no seat
     * matches.
     */
    public int getOmahaSeatIdByPosition(int playerId) {
        int playerCount = omahaSeatFragments.length;
        for (int i = 0; i < playerCount; i++) {
            if (omahaSeatFragments[i].getPlayerId() == playerId) {
                return omahaSeatFragments[i].getPosition();
            }
        }
        return -1;
    }

}
