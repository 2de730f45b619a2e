/*
 * Builds the player area of a pineapple poker table: one seat fragment and one PokerPlayerData
 * controller per seat, a circular turn countdown, the local player's three hand-card slots, a fold
 * pile and a "start next" button with its own seconds counter. The player count is read in
 * onAttach and must be known before onCreateView builds the layout and seats. When updateDealer
 * sees a new dealer, every seat container follows a path through the captured head-picture
 * positions. When the last animation ends, the containers snap back and the controllers are
 * rebound to rotated fragments, and any running countdown is restarted with its remaining seconds.
 * setCountDownView must be called before any countdown method is used.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerSeat;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import app.request.SpectrumRequest;
import app.util2.PathFollowAnimation;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 大菠萝玩家布局
 */
public class PineapplePlayerLayer extends Fragment implements View.OnClickListener, View.OnTouchListener{

	private final static String TAG = "PineapplePlayerLayer";

	/**
	 * One fragment per seat, indexed by screen position; index 0 is the fragment that receives
	 * confirm, card-touch and layer-listener calls.
	 */
	private PineapplePokerFragment[] seatFragments;
	
	/**
	 * Receives the one-second tick messages that drive the start-next countdown.
	 */
	CountdownHandler uiHandler = new CountdownHandler(this);
	/**
	 * A single task instance, scheduled only when a new countdownTimer is created in
	 * setStartNextVisible.
	 */
	TimerTask tickTask = new PineappleTimeoutTask(this);
	/**
	 * 玩家状态管理对象
	 */
	private PokerPlayerData[] seatControllers;
	/**
	 * 玩家位置界面对象
	 */
	private RelativeLayout seatLayout;
	
	private PineapplePokerFragment.PokerLayerListener cardListener;
	/**
	 * -1 means no dealer has been seen yet, so the next updateDealer call is handled as the first
	 * one.
	 */
	private int lastDealer = -1;
	/**
	 * Screen slot of the dealer, derived as (playerCount - dealer) % playerCount; prevDealerSeat
	 * keeps the slot before the last change.
	 */
	private int dealerSeat = -1;
	private int prevDealerSeat = -1;

	/**
	 * Supplied by setCountDownView; the show and start methods dereference it without a null
	 * check.
	 */
	private OperationCircleCountDown countDownView = null;
	/** -1:没有在进行倒计时 其他:Player ID 正在进行倒计时 */
	private int countdownPlayerId = 0;
	/**
	 * Seconds granted to the timed player and the wall-clock start in milliseconds, kept so the
	 * remaining time can be recomputed after a seat rotation.
	 */
	private int countdownTime = 0;
	private long countdownStartTime = 0;
	/** 游戏中最少玩家数目 */
	private final int minPlayers = 2;
	/**
	 * Duration of one step of seat movement; a two-step rotation lasts 400 ms.
	 */
	private final int seatMoveMs = 200;
	/**
	 * Count of seats whose getSeatCount is not -1, recounted by initSeatLayout.
	 */
	private int activeSeatCount;
	/**
	 * Number of seat animations finished in the current rotation; reset to 0 by initSeatLayout.
	 */
	private int animationsEnded;
	private int seatOffset;
	private Animation.AnimationListener animationListener;
	/**
	 * Screen coordinates of each seat's head picture, captured once on the first rotation and used
	 * as the waypoints of every later seat path.
	 */
	private int[][] headLocations;
	private int[] seatOrder;
	private View boundsView;
	private RotationCallbacks callbacks;
	/**
	 * When true, seat paths run with zero duration; cleared again at the end of each rotation.
	 */
	private boolean instantAnimation;
	
	private PineappleControlLayer.SelectionListener controlListener;
	
	/**
	 * Seat container ids indexed by screen position; there are three entries, so playerCount must
	 * not exceed 3.
	 */
	private int[] seatViewIds = new int[] {
			R.id.pa_table_seat_1,
			R.id.pa_table_seat_2,
			R.id.pa_table_seat_3};
	
	/**
	 * Defaults to 3 and is replaced in onAttach from the "player_count" intent extra.
	 */
	private int playerCount = 3;

	/**
	 * Seconds left on the start-next button; decremented by each handler tick while the button is
	 * visible.
	 */
	private int nextCountdown;
	/**
	 * The three hand-card slots; each tag holds the card value shown, or -1 when the slot is
	 * empty.
	 */
	private ImageView[] handBgViews = new ImageView[3];
	private ImageView[] foldCardViews = new ImageView[4];
	private RelativeLayout foldLayout;
	private View optionBg;
	private View confirmButton;
	
	/**
	 * Start-next seconds remembered while play is suspended, restored on resume when greater than
	 * zero.
	 */
	private int savedNextCountdown;
	/**
	 * Image of the card being dragged; its tag holds the card value, or -1.
	 */
	private ImageView moveCardView;
	/** 记录手牌信息,便于直接匹配真正的数值 */
	private int[] handCardValues = new int[]{-1,-1,-1};
	
	private View startNextButton;
	private Timer countdownTimer;
	private TextView startNextTimeText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the count is already set when the layout and seat
		// arrays are built.
		playerCount = Integer.valueOf(activity.getIntent().getIntExtra("player_count", 3));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View root = inflateRoot(inflater, container);
		// Must exist before initSeats, which fills both this array and seatFragments in the same
		// loop.
		seatControllers = new PokerPlayerData[playerCount];
		initSeats();
		seatLayout = (RelativeLayout) root.findViewById(R.id.pa_seat_layout);
		bindViews(root);
		return root;
	}
	
	private void initSeats() {
		// Each seat container is replaced by a fresh fragment tagged with its index; the commit is
		// not run at once, so fragment views may still be absent right after this method returns.
		FragmentTransaction fmt = getActivity().getFragmentManager().beginTransaction();
		seatFragments = new PineapplePokerFragment[playerCount];
		for (int i = 0; i < playerCount; i++) {
			seatFragments[i] = new PineapplePokerFragment();
			seatFragments[i].setPosition(i);
			fmt.replace(seatViewIds[i], seatFragments[i], String.valueOf(i));
			seatControllers[i] = new PokerPlayerData();
			seatControllers[i].setCountdownSeconds(i);
			seatControllers[i].setViewSlot(i);
			seatControllers[i].setPineappleLayer(this);
			seatControllers[i].bindPineappleView(seatFragments[i],false);
		}
		
		fmt.commit();
	}

	public View inflateRoot(LayoutInflater inflater, ViewGroup container) {
		View root = null;
		// A count of 2 picks the two-seat layout; every other value falls back to the three-seat
		// layout.
		switch (playerCount) {
		case 2:
			root = inflater.inflate(R.layout.pa_fragment_player_2, container, false);
			break;
		case 3:
			root = inflater.inflate(R.layout.pa_fragment_player_3, container, false);
			break;
		default:
			root = inflater.inflate(R.layout.pa_fragment_player_3, container, false);
			break;
		}
		return root;
	}
	
	/**
	 * Forgets the dealer so the next updateDealer is treated as the first, and replaces every
	 * controller with a fresh one bound to the existing fragment of the same index.
	 */
	public void resetData() {
		// reset values
		Log.d(TAG, "resetData");
		lastDealer = -1;
		dealerSeat = -1;
		prevDealerSeat = -1;
		
		seatControllers = new PokerPlayerData[playerCount];
		for (int i = 0; i < playerCount; i++) {
			seatControllers[i] = new PokerPlayerData();
			seatControllers[i].setCountdownSeconds(i);
			seatControllers[i].setViewSlot(i);
			seatControllers[i].setPineappleLayer(this);
			// seatFragments is still null if this runs before onCreateView.
			if (seatFragments!=null)
				seatControllers[i].bindPineappleView(seatFragments[i],true);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the tick task; the field is nulled so a later setStartNextVisible would
		// build a new timer.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * 根据ID查找对应的座位.
	 * @param seatId
	 * @return 如果座位存在则返回座位对象, 否则返回null
	 */
	public PokerPlayerData findSeatById(int seatId) {
		// Matches by getSeatCount and returns the first match; an empty or missing array gives
		// null.
		if (seatControllers != null && seatControllers.length != 0) {
			for (PokerPlayerData seatItem : seatControllers) {
				if (seatItem != null && seatItem.getSeatCount()==seatId) {
					return seatItem;
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Confirm commits the cards of seat 0, moves any card still left in a slot to the fold
		// pile and disables the button; start-next clears seat 0's card layer, hides the button
		// and zeroes its counter.
		switch (v.getId()) {
		case R.id.pa_option_confirm:
			if (canConfirm()) {
				seatFragments[0].commitCards();
				clearTableCards(true);
				setConfirmEnabled(false);
			}
			break;
		case R.id.pa_start_next:
			seatFragments[0].clearCardLayer();
			setStartNextVisible(View.INVISIBLE,0);
			nextCountdown = 0;
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean getAllowEnterTransitionOverlap() {
		return super.getAllowEnterTransitionOverlap();
	}
	
	/**
	 * 根据座位号返回座位对象
	 * @param seatIndex
	 * @return 如果座位号不符则返回null,否则返回座位对象
	 */
	public PokerPlayerData getSeatAt(int seatIndex) {
		// seatIndex must be in 0..playerCount-1; the array is indexed before the comparison.
		return seatControllers[seatIndex].getSeatIndex()==seatIndex?seatControllers[seatIndex]:null;
	}
	
	/**
	 * 设置发牌监听事件
	 * @param listener
	 */
	public void setCardListener(PineapplePokerFragment.PokerLayerListener listener) {
		this.cardListener = listener;
		this.seatFragments[0].setLayerListener(listener);
	}

	/**
	 * Returns true only when a rotation was started. With 3 players, dealer 1 gives seat (3-1)%3 =
	 * 2; on the first call prevDealerSeat is forced to 0, so this rotates by two slots, while
	 * dealer 0 gives seat 0 and no rotation. newDealer must lie in 0..playerCount, since Java's %
	 * keeps a negative sign.
	 */
	public boolean updateDealer(int newDealer) {
		if (lastDealer == -1) {
			lastDealer = newDealer;
			dealerSeat = (playerCount - newDealer) % playerCount;
			prevDealerSeat = 0; // to force rotate motion
			if (dealerSeat > 0) {
				animateSeatRotation();
				return true;
			}
		} else {
			lastDealer = newDealer;

			// calculate the new seat from the dealer id and rotate the seats if needed
			prevDealerSeat = dealerSeat;
			dealerSeat = (playerCount - newDealer) % playerCount;
			if (dealerSeat != prevDealerSeat) {
				animateSeatRotation();
				return true;
			}
		}

		return false;
	}

	/** The seat of the local user, -1 while watching. */
	public int getMySeatIndex() {
		// The returned index is the controller index, not a screen position.
		for (int i = 0; i < playerCount; i++) {
			if (seatControllers[i].isSelf()) {
				return i;
			}
		}
		return -1;
	}

	/** 返回第一个已入座的座位索引, 没有则返回-1 */
	public int getSeatedIndex() {
		for (int i = 0; i < playerCount; i++) {
			if (seatControllers[i].isSeated()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rotates the seats of the board game, the opposite way the dealer button is moving
	 */
	public void animateSeatRotation() {
		// animate the rotation of the seats
		notifyRotateStart();
		// The countdown overlay is stopped first so it does not stay over the old seat position
		// during the move.
		hideCountDown();
		initSeatLayout();

		// calculate the number of positions the seats will have to move to be in the new configuration
		seatOffset = (dealerSeat - prevDealerSeat + playerCount) % playerCount;

		// if seats have to move half the table or more then we move them the opposite way
		boolean moveRight = true;
		// With 2 players an offset of 1 moves left; with 3 players an offset of 1 moves 1 step
		// right and 2 becomes 1 step left.
		if (seatOffset * 2 >= playerCount) {
			// With dealerSeat 2, prevDealerSeat 0 and 3 players, the offset is (2-0+3)%3 = 2;
			// since 4 >= 3 it becomes one step left.
			seatOffset = playerCount - seatOffset;
			moveRight = false;
		}

		// move all seats to their new positions
		for (int i  = 0; i < playerCount; i++) {
			// View slots always form a permutation of 0..playerCount-1, so each fragment is
			// animated once, matching the playerCount ends the listener waits for.
			int seatIndex = seatControllers[i].getViewSlot();
			startSeatAnimation(seatFragments[seatIndex], seatOffset, moveRight);
		}
	}
	
	private void initSeatLayout() {
		// use the location calculated the first time we show the board in case the seat is currently hidden
		activeSeatCount = 0;
		animationsEnded = 0;
		seatOffset = 0;

		// Captured only once; a seat whose view does not exist yet keeps {0, 0} as its waypoint.
		if (headLocations == null) {
			headLocations = new int[playerCount][2];
			for (int i = 0; i < playerCount; i++) {
				headLocations[i] = new int[2];
				View view = seatFragments[i].getView();
				if (view != null) {
					View picView = view.findViewById(R.id.pa_player_head_pic);
					picView.getLocationOnScreen(headLocations[i]);
				}
			}
		}

		// One listener is shared by all seat animations so its counter sees every end.
		if (animationListener == null) {
			animationListener = new SeatAnimationListener();
		}

		// find out how many animations we will have to exec
		for (int i  = 0; i < playerCount; i++) {
			if (seatControllers[i].getSeatCount()!=-1) {
				activeSeatCount++;
			}
		}
	}
	
	/**
	 * Builds steps + 2 waypoints starting at the seat's position; adding 2 * playerCount keeps the
	 * operand non-negative before %. For position 0, one step and 3 players, right gives {0, 1, 2}
	 * and left gives {0, 2, 1}. The animation runs on the container of the starting position, at
	 * 200 ms per step or 0 when instant.
	 */
	private void startSeatAnimation(PineapplePokerFragment seat, int offset, boolean toRight) {
		int steps = offset;

		// create ordered list of screen locations for the seat to move through
		int[] order = new int[steps + 2];
		order[0] = seat.getPosition();
		if (toRight) {
			for (int i = 1; i <= steps + 1; i++) {
				order[i] = (order[0] + i + 2 * playerCount) % playerCount;
			}
		} else {
			for (int i = 1; i <= steps + 1; i++) {
				order[i] = (order[0] - i + 2 * playerCount) % playerCount;
			}
		}

		// create matching screen coordinates for the animation to follow
		Point[] keys = new Point[steps + 2];
		for (int i = 0; i <= steps + 1; i++) {
			int k = order[i];
			keys[i] = new Point(headLocations[k][0], headLocations[k][1]);
		}

		PathFollowAnimation tweener = new PathFollowAnimation(keys);
		if (instantAnimation) {
			tweener.setDuration(0);
		} else {
			tweener.setDuration(steps * seatMoveMs);
		}
		tweener.setAnimationListener(animationListener);

		int seatId = order[0];
		getView().findViewById(seatViewIds[seatId]).startAnimation(tweener);
	}

	public void setSeatOrder(int[] seatOrder) {
		this.seatOrder = seatOrder;
	}
	
	/**
	 * Containers are cleared back to their layout positions, then controller i is bound to
	 * fragment (dealerSeat + i) % playerCount; with dealer seat 2 and 3 players, controllers 0, 1
	 * and 2 show in fragments 2, 0 and 1. A countdown running for one of those players is
	 * restarted with the whole seconds left: 15 s granted and 4.6 s elapsed gives 15 - 4 = 11;
	 * nothing is restarted at 0 or less.
	 */
	public void onSeatAnimationEnd() {
		Log.d(TAG, "SeatAnimationEnd");
		for (int i = 0; i < playerCount; i++) {
			getView().findViewById(seatViewIds[i]).clearAnimation();
		}
		for (int i  = 0; i < playerCount; i++) {
			int seatId = (dealerSeat + i) % playerCount;
			seatControllers[i].setViewSlot(seatId);
			seatControllers[i].bindPineappleView(seatFragments[seatId],true);
		}
		
		for (int i  = 0; i < playerCount; i++) {
			if (seatControllers[i].getSeatCount() == countdownPlayerId && seatControllers[i].getSeatCount()!=-1) {
				long curTime = System.currentTimeMillis();
				Log.d(TAG, "currentTimeMillis:" + curTime);
				long deltaTime = (curTime - countdownStartTime) / 1000;
				int newCountdownTime = (int) (countdownTime - deltaTime);
				Log.d(TAG, "SeatAnimationEnd,newCountdownTime:" + newCountdownTime + " countdownPlayerId:" +countdownPlayerId);
				if (newCountdownTime > 0) {
					int seatId = seatControllers[i].getViewSlot();
					startCountDown(countdownPlayerId, newCountdownTime, seatFragments[seatId]);
					Log.d(TAG, "SeatAnimationEnd,position:" + seatId);
				}
			}
		}
		instantAnimation = false;
		notifyRotateEnd();
	}

	public void setCountDownView(OperationCircleCountDown ccd) {
		countDownView = ccd;
	}

	public void setBoundsView(View view) {
		boundsView = view;
	}

	/**
	 * A null argument gets a new Rect; without a boundsView the rect comes back unchanged.
	 */
	private Rect fillTableBounds(Rect bounds) {
		if (bounds == null) {
			bounds = new Rect();
		}
		if (boundsView != null) {
			int[] location = {0, 0};

			boundsView.getLocationOnScreen(location);
			bounds.left = location[0];
			bounds.top = location[1];
			bounds.right = bounds.left + boundsView.getWidth();
			bounds.bottom = bounds.top + boundsView.getHeight();
		}
		return bounds;
	}

	/**
	 * id must match a controller, because findSeatById's result is used directly. A seated player
	 * with a boundsView gets a transparent-stroke overlay stretched over the table bounds without
	 * seconds; otherwise the circle wraps the seat's player rect and shows seconds.
	 */
	public void showCountDown(int id, PineapplePokerFragment seat, boolean instant) {
		int[] pvl = new int[2];

		seat.getUnitLocation(pvl);
		Log.d(TAG, "pvh=" + (pvl[0]+2) + "pvw=" + (pvl[1]+2) +"height=" + (seat.getUnitHeight() - 4) + "width=" + (seat.getUnitWidth()-4));
		Rect bounds = seat.getPlayerRect((Rect) null);
		if (findSeatById(id).isSeated() && boundsView != null) {
			countDownView.setStrokeColor(Color.TRANSPARENT);
			fillTableBounds(bounds);
			countDownView.setShowCountDownSeconds(false);
		} else {
			countDownView.setStrokeColor(getView().getResources().getColor(R.color.count_down_circle));
			countDownView.setShowCountDownSeconds(true);
		}
		// Arguments are passed as left, top, height, width in that order.
		countDownView.layoutFor(bounds.left, bounds.top, bounds.height(), bounds.width(), instant);
		countDownView.setFillColor(getResources().getColor(R.color.count_down_mask));
	}

	public void startCountDown(int id, int seconds, PineapplePokerFragment seat) {
		startCountDownFor(id, seconds, 0, seat);
	}

	/**
	 * Animates the countdown timer.
	 *
	 * @param id
	 *            ID of currently active player.
	 * @param seconds
	 *            number of seconds to show.
	 * @param initialOffset
	 *            initial offset passed to the countdown view
	 */
	public void startCountDownFor(int id, int seconds, int initialOffset, PineapplePokerFragment seat) {
		// A negative id or a fragment no longer attached to an activity is ignored; otherwise the
		// start time is reset, so onSeatAnimationEnd measures from this call.
		if (id >= 0 && getActivity() != null) {
			countdownPlayerId = id;
			countdownTime = seconds;
			countdownStartTime = System.currentTimeMillis();
			Log.d(TAG, "playerId:" + id + "  countDowntime:" + seconds + "  countdownSatrtTime:"+countdownStartTime);
			hideCountDown();
			showCountDown(id, seat, true);
			countDownView.startCountDown(seconds, initialOffset);
		}
	}

	/**
	 * Only extends the player currently being timed; adding to countdownTime keeps the
	 * post-rotation recomputation in step with the view.
	 */
	public void addCountDownTime(int id, int seconds) {
		if (id >= 0 && id == countdownPlayerId && countDownView != null) {
			countdownTime += seconds;
			countDownView.addSeconds(seconds);
		}
	}

	/**
	 * Only clears the countdown when it belongs to this player.
	 */
	public void stopCountDownFor(int playerId) {
		if (playerId == countdownPlayerId) {
			stopCountDown();
			countdownPlayerId = -1;
		}
	}

	public void stopCountDown() {
		countdownPlayerId = -1;
		hideCountDown();
	}

	public void hideCountDown() {
		if (countDownView != null) {
			countDownView.stop();
		}
	}

	public void setCallbacks(RotationCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	private void notifyRotateStart() {
		if (callbacks != null) {
			callbacks.onRotateStart();
		}
	}

	private void notifyRotateEnd() {
		if (callbacks != null) {
			callbacks.onRotateEnd();
		}
	}
	
	/**
	 * Suspending pauses and hides the overlay and hides start-next, remembering its seconds;
	 * resuming shows the overlay again and restores start-next only if it had seconds left, so 12
	 * remaining at suspend shows 12 again. While hidden the handler ignores ticks, so the counter
	 * does not advance.
	 */
	public void setCountDownSuspended(boolean val) {
		if (countDownView != null) {
			if (val) {
				countDownView.setPaused(true);
				countDownView.setVisibility(View.INVISIBLE);
			} else {
				countDownView.setPaused(false);
				countDownView.setVisibility(View.VISIBLE);
			}
		}
		if (val) {
			setStartNextVisible(View.INVISIBLE,0);
			savedNextCountdown = nextCountdown;
		} else if (savedNextCountdown>0) {
			setStartNextVisible(View.VISIBLE,savedNextCountdown);
			savedNextCountdown = 0;
		}
	}

	public void setInstantAnimation(boolean val) {
		instantAnimation = val;
	}

	public void clearSeats() {
		for (PineapplePokerFragment bs : seatFragments) {
			if (bs != null) {
				bs.clearSeat();
			}
		}
	}
	
	/**
	 * 向各seat绑定数据
	 * @param data
	 */
	public void bindSeatData(SpectrumRequest.SpectrumStats data) {
		for (PineapplePokerFragment bs : seatFragments) {
			if (bs != null) {
				bs.showSpectrumStats(data);
			}
		}
	}

	/**
	 * 根据玩家ID获取座位区域.
	 * @param id
	 * @return
	 */
	public Rect getSeatRect(int id) {
		// When several fragments match, the last one's rect is returned; null when none match.
		Rect ret = null;
		for (int i = 0; i< seatFragments.length; i++) {
			if (seatFragments[i].getPlayerId() == id) {
				ret = new Rect(0, 0, 0, 0);
				seatFragments[i].getPlayerRect(ret);
			}
		}
		return ret;
	}
	
	/**
	 * Returns the screen position of the first fragment showing this player, or -1.
	 */
	public int getSeatIdByPlayer(int playerId) {
		for (int i = 0; i < seatFragments.length; i++) {
			if (seatFragments[i].getPlayerId() == playerId) {
				return seatFragments[i].getPosition();
			}
		}
		return -1;
	}

	public void setControlListener(PineappleControlLayer.SelectionListener listener) {
		this.controlListener = listener;
	}
	
	public void notifyControl(int seat, int card, int position) {
		if (controlListener != null) controlListener.onValuesSelected(seat, card, position);
	}

	public RelativeLayout getSeatLayout() {
		return this.seatLayout;
	}

	public ImageView getMoveCardView() {
		return this.moveCardView;
	}
	
	//===========================================================
	private void bindViews(View root) {
		// Slots and fold cards start hidden with tag -1, the fold pile is drawn at 40% opacity,
		// and the start-next counter begins at 20 seconds.
		optionBg = root.findViewById(R.id.pa_option_bg);
		confirmButton = root.findViewById(R.id.pa_option_confirm);
		confirmButton.setOnClickListener(this);
		foldLayout = (RelativeLayout)root.findViewById(R.id.pa_poker_fold);
		foldLayout.setAlpha(0.4f);
		int[] handBgIds = new int[]{R.id.pa_poker_bg_1,R.id.pa_poker_bg_2,R.id.pa_poker_bg_3};
		for (int i = 0; i < handBgIds.length; i++) {
			handBgViews[i] = (ImageView)root.findViewById(handBgIds[i]);
			handBgViews[i].setOnTouchListener(this);
			handBgViews[i].setTag(-1);
			handBgViews[i].setVisibility(View.INVISIBLE);
		}
		int[] foldCardIds = new int[] {R.id.pa_fold_card_1,R.id.pa_fold_card_2,R.id.pa_fold_card_3,R.id.pa_fold_card_4};
		for (int i = 0; i < foldCardIds.length; i++) {
			foldCardViews[i] = (ImageView)root.findViewById(foldCardIds[i]);
			foldCardViews[i].setVisibility(View.INVISIBLE);
		}
		moveCardView = (ImageView)root.findViewById(R.id.pa_move_card);
		moveCardView.setVisibility(View.INVISIBLE);
		moveCardView.setTag(-1);
		startNextButton = root.findViewById(R.id.pa_start_next);
		startNextButton.setOnClickListener(this);
		startNextTimeText = (TextView)root.findViewById(R.id.pa_start_next_time);
		nextCountdown = 20;
	}
	
	public void setConfirmVisibility(int visibility) {
		confirmButton.setVisibility(visibility);
	}
	
	public void setConfirmEnabled(boolean enable) {
		confirmButton.setEnabled(enable);
	}
	
	public void setOptionBgVisibility(int visibility) {
		optionBg.setVisibility(visibility);
	}
	
	/**
	 * Shows the option background and confirm button and fills slots from index 0; slots past
	 * handCards.length keep their previous state. handCardValues stores each slot's dealt value so
	 * tryPlaceCard can send a dragged card back to its own slot.
	 */
	public void showCardsOnTable(String[] handCards) {
		Log.d(TAG, "setCardsToTable cards=" + Arrays.toString(handCards));
		setOptionBgVisibility(View.VISIBLE);
		setConfirmVisibility(View.VISIBLE);
		for (int i = 0; i < handCards.length; i++) {
			// Each entry must be a decimal integer indexing AppHelper.CARD_IMAGES; at most three
			// cards fit the slot arrays.
			int cardValue = Integer.valueOf(handCards[i]);
			handBgViews[i].setImageResource(AppHelper.CARD_IMAGES[cardValue]);
			handBgViews[i].setTag(cardValue);
			handBgViews[i].setVisibility(View.VISIBLE);
			handCardValues[i] = cardValue;
		}
	}
	
	/**
	 * With reCheckFolds, cards still in slots go to the fold pile before every slot is reset to
	 * the card back with tag -1; the slots themselves stay visible.
	 */
	public void clearTableCards(boolean reCheckFolds) {
		//若当前下未显示,则表示没有在牌桌上,忽略关闭操作
		if (optionBg.getVisibility() == View.INVISIBLE) return;
		for (int i = 0; i < handBgViews.length; i++) {
			if (reCheckFolds && (int)handBgViews[i].getTag() > -1) {
				addFoldCard((int)handBgViews[i].getTag());
			}
			handBgViews[i].setImageResource(R.drawable.pa_poker_big_bg);
			handBgViews[i].setTag(-1);
			handCardValues[i] = -1;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.pa_poker_bg_1:
		case R.id.pa_poker_bg_2:
		case R.id.pa_poker_bg_3:
			boolean enable = true;
			if (countHandCards() == 0) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Toast.makeText(getActivity(), R.string.pa_confirm_error_tip2, Toast.LENGTH_SHORT).show();
				}
				enable = false;
			}
			seatFragments[0].handleCardTouch(v,event,enable,-1);
			break;
		}
		return true;
	}

	/**
	 * Passes when the option background is not shown; otherwise exactly one card must remain in
	 * the slots. With three cards left the tip is formatted with 2, and with none it fails without
	 * a message.
	 */
	private boolean canConfirm() {
		if (optionBg.getVisibility() != View.VISIBLE) {
			return true;
		}
		int count = countHandCards();
		if (count == 1) {
			return true;
		} else {
			if (count > 1) {
				String tip = getActivity().getString(R.string.pa_confirm_error_tip1, count-1);
				Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}
	
	private int countHandCards() {
		int count = 0;
		for (int i = 0; i < handBgViews.length; i++) {
			if ((int)handBgViews[i].getTag() > -1) count++;
		}
		return count;
	}
	
	/**
	 * The fold pile is shown even when the value is -1; the card fills the first hidden fold slot,
	 * and once all four are visible it is not shown.
	 */
	public void addFoldCard(int cardValue) {
		foldLayout.setVisibility(View.VISIBLE);
		if (foldCardViews == null || cardValue == -1) return;
		for (int i = 0; i < foldCardViews.length; i++) {
			if (foldCardViews[i].getVisibility() == View.INVISIBLE) {
				foldCardViews[i].setImageResource(AppHelper.CARD_IMAGES[cardValue]);
				foldCardViews[i].setVisibility(View.VISIBLE);
				return;
			}
		}
	}
	
	public void clearFoldCards() {
		if (foldCardViews == null) return;
		for (int i = 0; i < foldCardViews.length; i++) {
			foldCardViews[i].setVisibility(View.INVISIBLE);
			foldCardViews[i].setTag(-1);
		}
	}
	
	/**
	 * The hit box starts at slot 0 and spans three slot widths at one slot's height. Inside it,
	 * the dragged card goes back to the slot whose dealt value equals its tag, not to the slot
	 * under the finger: a card of value 23 dealt into slot 1 returns to slot 1 wherever in the
	 * strip it is dropped. Returns false outside the box or when no slot matches.
	 */
	public boolean tryPlaceCard(int x, int y) {
		int[] loc = new int[2];
		handBgViews[0].getLocationOnScreen(loc);
		int x1 = loc[0];
		int y1 = loc[1];
		int x2 = x1 + handBgViews[0].getWidth() * 3;
		int y2 = y1 + handBgViews[0].getHeight();
		if (x1 <= x && x2 >= x && y1 <= y && y2 >= y) {
			for (int i = 0; i < handBgViews.length; i++) {
				if (handCardValues[i] == (int)moveCardView.getTag()) {
					handBgViews[i].setImageDrawable(moveCardView.getDrawable());
					handBgViews[i].setTag(moveCardView.getTag());
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * Clears the fold pile, hides slots and confirm, and starts a fresh 20-second start-next
	 * counter.
	 */
	public void resetTable() {
		clearFoldCards();
		foldLayout.setVisibility(View.INVISIBLE);
		for (int i = 0; i < handBgViews.length; i++) {
			handBgViews[i].setVisibility(View.INVISIBLE);
		}
		setConfirmVisibility(View.INVISIBLE);
		setStartNextVisible(View.VISIBLE, 20);
	}
	
	/** 牌桌状态下设置是否显示开始下一局 */
	public void setStartNextVisible(int visibility, int countdown) {
		startNextButton.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			if (countdownTimer == null) {
				countdownTimer = new Timer(true);
				countdownTimer.schedule(tickTask, 1000, 1000);
			}
			nextCountdown = countdown;
		}
	}
	
	private void updateNextCountdownText() {
		// Renders, for example, 7 seconds as "(7s)".
		String time = String.format("(%ds)", nextCountdown);
		startNextTimeText.setText(time);
	}
	//===========================================================
	
	public void resetMoveCard() {
		moveCardView.setVisibility(View.INVISIBLE);
		moveCardView.setTranslationX(0);
		moveCardView.setTranslationY(0);
		moveCardView.setImageResource(R.drawable.pa_poker_big_bg);
		moveCardView.setTag(-1);
	}

	/**
	 * Counts ends across all seat animations and calls onSeatAnimationEnd once when the count
	 * reaches playerCount.
	 */
	private class SeatAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animationsEnded++;

			if (animationsEnded == playerCount) {
				onSeatAnimationEnd();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	public interface RotationCallbacks {
		void onRotateStart();
		void onRotateEnd();
	}

	/**
	 * Holds the layer through a weak reference so queued messages do not keep the fragment alive;
	 * ticks after it has been collected are dropped.
	 */
	static class CountdownHandler extends Handler {
		private final WeakReference<PineapplePlayerLayer> layerRef;
		
		private CountdownHandler(PineapplePlayerLayer layer) {
			this.layerRef = new WeakReference<PineapplePlayerLayer>(layer);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PineapplePlayerLayer layer = layerRef.get();
			if (layer != null) {
				switch (msg.what) {
					// one-second tick of the start-next countdown
					case 10000:
						// Ticks are ignored while the button is hidden, which freezes the counter
						// during suspension.
						if (layer.startNextButton.getVisibility() != View.VISIBLE) {
							return;
						}
						layer.nextCountdown--;
						layer.updateNextCountdownText();
						// Reaching zero only hides the button; the card layer is not cleared as it
						// is on a click.
						if (layer.nextCountdown <= 0) {
							layer.setStartNextVisible(View.INVISIBLE, 0);
						}
						break;
				}
			}
		}
	}
}
