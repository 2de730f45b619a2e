/*
 * Renders one seat of a three-row card table: the avatar, name, chips and seat state, a keep-seat
 * countdown, emoji animations, drag-and-drop arrangement of the player's cards into a 3-card head
 * row and 5-card middle and end rows, and the scores at the end of a hand. Card state lives in two
 * parallel 13-entry arrays, cardIds and cardFlags, indexed 0–2 for head, 3–7 for middle and 8–12
 * for end. Each card ImageView's tag holds the card id it currently shows, or -1 when empty. A
 * drag moves a floating view owned by the table and ends by copying a drawable and tag into a
 * slot; commitCards then folds the tags back into the arrays and reports them to the
 * PokerLayerListener. Emoji display runs through UiHandler messages keyed by a tag in
 * emojiEntries, and position picks the layout, so it takes effect only if set before the view is
 * created.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.message.EmojiResources;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
import com.evsavel.starpoker.ui.pokertable.SeatInfo.PlayerStatus;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import app.request.HttpTaskListener;
import app.request.SpectrumRequest.SpectrumStats;
import app.util.ValueCallback;
import app.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Handles taps on the sit-down label, avatar and back-seat button through onClick, and card
 * dragging through onTouch on every card slot.
 */
public class PineapplePokerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	public static String TAG = "PineapplePokerLayer";
	
	RelativeLayout pokerLayout;
	private LinearLayout headLayout;
	private LinearLayout middleLayout;
	private LinearLayout endLayout;

	/**
	 * Raw screen coordinates of the finger at ACTION_DOWN; each move offset is measured from this
	 * point.
	 */
	private int downX;
	private int downY;
	
	/**
	 * Last drag offset from the down point; returnCard starts its slide back from this offset.
	 */
	private int dragX;
	private int dragY;
	private View headHover;
	private View middleHover;
	private View endHover;

	/**
	 * Set once the slots have been enlarged to big card size for a hand; clearRows uses it to
	 * reset the rows in the size they are shown in, and onCreateView sets it back to false.
	 */
	private boolean cardsDealt;
	private View cardBack;
	private TextView[] scoreViews;
	private TextView[] scoreBonusViews;
	
	private BombAnimationView bombView;
	private FantasyEnterAnimationView fantasyView;

	public static interface PokerLayerListener {
		public void notifyCardsChanged(int mCardArray[], int mLocalArray[]);
		public void notifyClearCards();
	}
	
	/**
	 * Time an emoji stays on screen before a remove or clear message takes it away.
	 */
	public static final int EMOJI_SHOW_MS = 3000;	
	public static final int TICK_INTERVAL_MS = 500;
	/**
	 * Message codes handled by UiHandler; the values only need to differ from one another.
	 */
	public static final int MSG_EMOJI_REMOVE = 20000;
	public static final int MSG_EMOJI_FLY = 40000;
	public static final int MSG_EMOJI_CLEAR = 50000;
	public static final int MSG_EMOJI_RECEIVE = 60000;

	private SeatInfo.TableEventListener seatListener;
	private PokerLayerListener layerListener;

	private TextView sitDownView;
	private TextView nicknameView;
	private TextView chipsView;
	private ImageView headPic;

	private ImageView bankIcon;

	private View unitView;
	private View voiceView;
	
	FrameLayout playerRoot;
	
	RecordDataDialog recordDialog;
	
	CountDownTimer keepSeatTimer;
	
	/**
	 * Seat position 0, 1 or 2; it chooses the inflated layout, watcher mode, when the record
	 * dialog opens and the colours of the score labels.
	 */
	private int position = 1;

	private View backSeatLayout;
	private TextView backSeatTime;

	/**
	 * Read from AppHelper.getRetryLimit in onCreateView; the value 2 selects the pa_player_watcher
	 * layout for position 1.
	 */
	private int layoutMode = 3;

	PokerPlayerData playerData = null;

	private boolean initialized = true;

	/**
	 * Posts emoji show, fly, remove and clear steps; it refers to this fragment only weakly.
	 */
	private UiHandler handler = new UiHandler(this);
	private boolean watcherMode = false;

	/**
	 * Pending and shown emojis keyed by their tag, in insertion order; an entry is removed when
	 * its view is taken down or its fly cannot start.
	 */
	private Map<Long, EmojiEntry> emojiEntries = new LinkedHashMap<Long, EmojiEntry>();

	private ImageView[] headCards = new ImageView[3];
	private ImageView[] middleCards = new ImageView[5];
	private ImageView[] endCards = new ImageView[5];

	private FrameLayout[] headLayouts = new FrameLayout[3];
	private FrameLayout[] middleLayouts = new FrameLayout[5];
	private FrameLayout[] endLayouts = new FrameLayout[5];

	private ImageView[] headFronts = new ImageView[3];
	private ImageView[] middleFronts = new ImageView[5];
	private ImageView[] endFronts = new ImageView[5];

	/**
	 * Committed card id per slot, with -1 meaning empty; showCards can replace this array with the
	 * caller's own array.
	 */
	private int[] cardIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Per-slot marker set to 1 when syncCardState finds a new card in that slot since the last
	 * commit, and 0 otherwise; showCards flips flagged cards with an animation.
	 */
	private int[] cardFlags = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private TextView[] cardTypeViews = new TextView[3];

	private ValueCallback<Integer> emojiCallback = new PineappleMessageSelectCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// For a position other than 0, 1 or 2, view stays null and the fragment gets no view, so
		// onViewCreated is not called.
		View view = null;

		layoutMode = AppHelper.getRetryLimit();
		watcherMode = false;
		cardsDealt = false;

		switch (position) {
			case 0:
				view = inflater.inflate(R.layout.pa_player_watcher, container, false);
				// Watcher mode is on only for position 0; resizeCardViews then also moves the
				// score layouts.
				watcherMode = true;
				break;
			case 1:
				if (layoutMode == 2) {
					view = inflater.inflate(R.layout.pa_player_watcher, container, false);
				} else {
					view = inflater.inflate(R.layout.pa_player_watcher_l, container, false);
				}
				break;
			case 2:
				view = inflater.inflate(R.layout.pa_player_watcher_l, container, false);
				break;
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initViews must run first, because bindClicks uses the fields it fills.
		initViews();
		bindClicks();
	}

	private void initViews() {
		// Every lookup goes through getView, which is only available after onCreateView has
		// returned the inflated layout.
		playerRoot = (FrameLayout) getView().findViewById(R.id.pa_player_root);
		sitDownView = (TextView) getView().findViewById(R.id.pa_player_sit_down);
		// The seat starts as a non-clickable "none" label, with the unit and chips hidden until a
		// player is refreshed in.
		sitDownView.setText(R.string.none);

		unitView = (View) getView().findViewById(R.id.pa_player_unit);
		unitView.setVisibility(View.INVISIBLE);

		headPic = (ImageView) getView().findViewById(R.id.pa_player_head_pic);
		headPic.setOnClickListener(this);

		nicknameView = (TextView) getView().findViewById(R.id.pa_player_nike_name);
		chipsView = (TextView) getView().findViewById(R.id.pa_player_chips);
		chipsView.setVisibility(View.INVISIBLE);
		bankIcon = (ImageView) getView().findViewById(R.id.pa_player_bank);
		bankIcon.setVisibility(View.GONE);
		voiceView = getView().findViewById(R.id.pa_im_game_player_voice_dialog);
		
		backSeatLayout = getView().findViewById(R.id.pa_player_back_seat_layout);
		backSeatTime = (TextView) getView().findViewById(R.id.pa_player_back_seat_time);
		backSeatLayout.findViewById(R.id.pa_player_back_seat).setOnClickListener(this);
		
		// Card slots are looked up before the row layouts; initScoreViews runs last and hides all
		// result labels.
		initCardViews();
		pokerLayout = (RelativeLayout) getView().findViewById(R.id.pa_poker_layout);
		headLayout = (LinearLayout) getView().findViewById(R.id.pa_head_layout);
		headLayout.setOnClickListener(this);

		middleLayout = (LinearLayout) getView().findViewById(R.id.pa_middle_layout);
		middleLayout.setOnClickListener(this);

		endLayout = (LinearLayout) getView().findViewById(R.id.pa_end_layout);
		endLayout.setOnClickListener(this);
		headHover = (View) getView().findViewById(R.id.pa_head_hover_view);
		middleHover = (View) getView().findViewById(R.id.pa_middle_hover_view);

		endHover = (View) getView().findViewById(R.id.pa_end_hover_view);
		cardBack = getView().findViewById(R.id.pa_card_back);

		bombView = (BombAnimationView) getView().findViewById(R.id.pa_bomb_animation_view);
		fantasyView = (FantasyEnterAnimationView) getView().findViewById(R.id.pa_fantasy_animation_view);

		initScoreViews();
	}

	private void bindClicks() {
		sitDownView.setOnClickListener(this);
		unitView.setOnClickListener(this);
	}

	/**
	 * Fills the head, middle and end slot arrays in on-screen order. Card images get the touch
	 * listener and tag -1 (empty). The layouts are the frames that resizeCardViews resizes, and
	 * the fronts are overlays shown only at the result.
	 */
	private void initCardViews() {
		int[] headCardIds = new int[] { 
				R.id.pa_head_1, 
				R.id.pa_head_2, 
				R.id.pa_head_3 
		};		
		for (int i = 0; i < headCards.length; i++) {
			headCards[i] = (ImageView) getView().findViewById(headCardIds[i]);
			headCards[i].setOnTouchListener(this);
			headCards[i].setTag(-1);
		}

		int headLayoutIds[] = new int[] { 
				R.id.pa_head_1_layout, 
				R.id.pa_head_2_layout, 
				R.id.pa_head_3_layout 
		};
		for (int i = 0; i < headLayouts.length; i++) {
			headLayouts[i] = (FrameLayout) getView().findViewById(headLayoutIds[i]);
		}

		int headFrontIds[] = new int[] { 
				R.id.pa_head_1_front, 
				R.id.pa_head_2_front, 
				R.id.pa_head_3_front 
		};
		for (int i = 0; i < headFronts.length; i++) {
			headFronts[i] = (ImageView) getView().findViewById(headFrontIds[i]);
		}

		int middleCardIds[] = new int[] { 
				R.id.pa_middle_1, 
				R.id.pa_middle_2, 
				R.id.pa_middle_3, 
				R.id.pa_middle_4,
				R.id.pa_middle_5
		};
		for (int i = 0; i < middleCards.length; i++) {
			middleCards[i] = (ImageView) getView().findViewById(middleCardIds[i]);
			middleCards[i].setOnTouchListener(this);
			middleCards[i].setTag(-1);
		}

		int middleLayoutIds[] = new int[] { 
				R.id.pa_middle_1_layout, 
				R.id.pa_middle_2_layout, 
				R.id.pa_middle_3_layout, 
				R.id.pa_middle_4_layout, 
				R.id.pa_middle_5_layout 
		};
		for (int i = 0; i < middleLayouts.length; i++) {
			middleLayouts[i] = (FrameLayout) getView().findViewById(middleLayoutIds[i]);
		}

		int middleFrontIds[] = new int[] { 
			R.id.pa_middle_1_front, 
			R.id.pa_middle_2_front, 
			R.id.pa_middle_3_front, 
			R.id.pa_middle_4_front, 
			R.id.pa_middle_5_front 
		};
		for (int i = 0; i < middleFronts.length; i++) {
			middleFronts[i] = (ImageView) getView().findViewById(middleFrontIds[i]);
		}

		int[] endCardIds = new int[] { 
				R.id.pa_end_1,
				R.id.pa_end_2, 
				R.id.pa_end_3, 
				R.id.pa_end_4, 
				R.id.pa_end_5 
		};
		for (int i = 0; i < endCards.length; i++) {
			endCards[i] = (ImageView) getView().findViewById(endCardIds[i]);
			endCards[i].setOnTouchListener(this);
			endCards[i].setTag(-1);
		}

		int endLayoutIds[] = new int[] { 
				R.id.pa_end_1_layout, 
				R.id.pa_end_2_layout, 
				R.id.pa_end_3_layout, 
				R.id.pa_end_4_layout, 
				R.id.pa_end_5_layout 
		};
		for (int i = 0; i < endLayouts.length; i++) {
			endLayouts[i] = (FrameLayout) getView().findViewById(endLayoutIds[i]);
		}

		int endFrontIds[] = new int[] { 
				R.id.pa_end_1_front, 
				R.id.pa_end_2_front, 
				R.id.pa_end_3_front, 
				R.id.pa_end_4_front, 
				R.id.pa_end_5_front 
		};
		for (int i = 0; i < endFronts.length; i++) {
			endFronts[i] = (ImageView) getView().findViewById(endFrontIds[i]);
		}
	}

	/**
	 * Looks up the per-row score, bonus and hand-type labels in head, middle, end order and hides
	 * them until showResult.
	 */
	private void initScoreViews() {
		//分数比较初始化
		int[] scoreIds = new int[] { 
				R.id.pa_score_head_0, 
				R.id.pa_score_middle_0, 
				R.id.pa_score_end_0 
		};
		int[] scoreBonusIds = new int[] { 
				R.id.pa_score_head_1, 
				R.id.pa_score_middle_1,
				R.id.pa_score_end_1 
		};
		scoreViews = new TextView[3];
		scoreBonusViews = new TextView[3];
		for (int i = 0; i < scoreViews.length; i++) {
			scoreViews[i] = (TextView) getView().findViewById(scoreIds[i]);
			scoreViews[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < scoreBonusViews.length; i++) {
			scoreBonusViews[i] = (TextView) getView().findViewById(scoreBonusIds[i]);
			scoreBonusViews[i].setVisibility(View.INVISIBLE);
		}

		int[] cardTypeIds = new int[] { 
				R.id.pa_head_card_type, 
				R.id.pa_middle_card_type, 
				R.id.pa_end_card_type 
		};
		for (int i = 0; i < cardTypeIds.length; i++) {
			cardTypeViews[i] = (TextView) getView().findViewById(cardTypeIds[i]);
			cardTypeViews[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only three ids act here; the row layouts are registered as click listeners but have no case,
	 * so a tap on them falls through.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pa_player_sit_down: {
				if (seatListener != null) {
					seatListener.onSeatClicked(position);
				}
				break;
			}
			case R.id.pa_player_head_pic: {
				// A seat with no bound player, or user id -1, is empty, so there is no one to show
				// a record for.
				if (playerData == null || playerData.getUserId() == -1) 
					break;

				// True when the local user holds no seat at the table (my seat index -1); it is
				// also passed to the dialog.
				boolean disableLongClick = playerData.getTable().getMySeatIndex() == -1 ? true : false;
				// Positions 1 and 2 always open the record dialog; position 0 opens it only when
				// the local user is not seated.
				if (position > 0 || disableLongClick) {
					// Requests this player's stats; the answer reaches the open dialog later
					// through showSpectrumStats.
					PokerRequests.sendSpectrum(getActivity(), new HttpTaskListener(getActivity()), playerData.getUserId(), 0);

					// The dialog is created once and reused on later taps until closeRecordDialog
					// drops it, so the disableLongClick value given here stays for its lifetime.
					if (recordDialog == null) {
						recordDialog = new RecordDataDialog(getActivity(), R.style.no_brackground_dialog, disableLongClick);
					}
					recordDialog.setHeadBitmap(playerData.getAvatar());
					// The text from getMessage is shown as the nickname, and getChipType is passed
					// as the sex value.
					recordDialog.setNickname(playerData.getMessage());	
					recordDialog.setUserId(playerData.getUserId());
					recordDialog.setSex(playerData.getChipType());	
					recordDialog.setEmojiListener(emojiCallback);
					recordDialog.show();
					recordDialog.setOnDismissListener(new PineappleChatDialogDismissListener(this));
				}
				break;
			}
			case R.id.pa_player_back_seat: {
				if (seatListener != null) {
					seatListener.onSeatLeave(position);
				}
				break;
			}
		}
	}
	
	public void setSeatListener(SeatInfo.TableEventListener listener) {
		this.seatListener = listener;
	}

	public void setLayerListener(PokerLayerListener listener) {
		this.layerListener = listener;
	}

	int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Shows a non-clickable "none" label, then resetPlayerView either refreshes a bound player or
	 * clears the seat, and resetTable(false) puts small card backs in every slot.
	 */
	public void showEmptySeat() {
		sitDownView.setText(R.string.none);
		sitDownView.setVisibility(View.VISIBLE);
		sitDownView.setClickable(false);

		unitView.setVisibility(View.INVISIBLE);
		chipsView.setVisibility(View.INVISIBLE);
		bankIcon.setVisibility(View.GONE);

		resetPlayerView();
		resetTable(false);
	}
	
	public void refreshHeadPic() {
		headPic.setImageBitmap(playerData.getAvatar());
	}
	
	/**
	 * Records the emoji under its tag before dispatching, so UiHandler can look it up. When either
	 * seat is -1, only a log line is written and no message is sent.
	 */
	public void queueEmoji(long emojiTag, int fromSeatID, int toSeatID, int emojiType, int kind) {
		EmojiEntry entry = new EmojiEntry(emojiTag, fromSeatID, toSeatID, emojiType, kind);
		emojiEntries.put(emojiTag, entry);
		Message msg = handler.obtainMessage(MSG_EMOJI_RECEIVE, 0, 0, Long.valueOf(emojiTag));
		if (fromSeatID != -1 && toSeatID != -1)
			handler.sendMessage(msg);
		else
			Log.d(TAG, "error recvice message");
	}
	
	/**
	 * Shows a single animated emoji over this seat's avatar, replacing any emoji already shown
	 * there under the id R.id.id1. It is removed after EMOJI_SHOW_MS by a MSG_EMOJI_REMOVE
	 * message, which also drops the map entry by the view's tag.
	 */
	private void showEmoji(int type, long emojiTag) {
		Log.d(TAG, "showEmoji: called, position = " + position);
		int res = EmojiResources.getGifEmojiRes(type);
		if (res == -1 || playerRoot == null) return;
		
		// 原来有表情先删除
		final View view = playerRoot.findViewById(R.id.id1);
		if (view != null) {
			playerRoot.removeView(view);
		}
		
		if (getActivity() == null) return;
		GifView gifView = new GifView(getActivity());
		// Adding 0.5 before the int cast rounds the dimension to the nearest pixel; for example,
		// 59.6 becomes 60.
		int width = (int) (getResources().getDimension(R.dimen.emoji_width) + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		int[] fromLocation = new int[] { 0, 0 };
		int[] rootLocation = new int[] { 0, 0 };
		headPic.getLocationOnScreen(fromLocation);
		playerRoot.getLocationOnScreen(rootLocation);

		// Centres the emoji over the avatar. For example, a 60 px emoji over a 40 px avatar gives
		// an offset of 10, so the emoji starts 10 px up and left of the avatar's corner, measured
		// from playerRoot's own screen position.
		int emojiOffset = (width - headPic.getWidth()) / 2;
		params.setMargins(fromLocation[0] - rootLocation[0] - emojiOffset, fromLocation[1] - rootLocation[1] - emojiOffset, 0, 0);
		gifView.setLayoutParams(params);
		gifView.setSize(width, width);
		gifView.setGifImage(res);
		gifView.setTag(emojiTag);
		gifView.setId(R.id.id1);
		playerRoot.addView(gifView);
		Message msg = handler.obtainMessage(MSG_EMOJI_REMOVE, 0, 0, gifView);
		handler.sendMessageDelayed(msg, EMOJI_SHOW_MS);
	}
	
	/**
	 * Stores the data and, when notifyUi is set, refreshes the seat views and applies any pending
	 * card strings once. Each pending field is set to null after use, so a later bind does not
	 * show those cards again.
	 */
	public void bindPlayer(PokerPlayerData playerData, boolean notifyUi) {
		this.playerData = playerData;
        if(notifyUi) {
            resetPlayerView();
            // Pending cards are card ids joined by "@%". For example, "12@%40" becomes {12, 40}. A
            // piece that is not a number makes Integer.valueOf throw NumberFormatException.
            if (playerData.getPendingCards() != null && !playerData.getPendingCards().isEmpty() && playerData.getPendingCards().length() > 1) {
                String[] cards = playerData.getPendingCards().split("@%");
                int realCards[] = new int[cards.length];
                for (int i = 0; i < cards.length; i++) {
                    realCards[i] = Integer.valueOf(cards[i]);
                }
                if (playerData.isSelf()) {
                    // Cards appear without a flip animation; only the local player's seat enlarges
                    // the slots to big cards.
                    showCards(realCards, null, false, true);
                }
                else {
                    showCards(realCards, null, false, false);
                }
                playerData.setPendingCards(null);
            }
            // 发明牌
            if (playerData.getPendingDealCards() != null	&& playerData.getPendingDealCards() != null	&& !playerData.getPendingDealCards().isEmpty()
                    && playerData.getPendingDealCards().length() > 1) {
                String[] cards = playerData.getPendingDealCards().split("@%");
                // Dealt cards are drawn only on the local player's seat, but the pending string is
                // cleared for every seat.
                if (playerData.isSelf()) {
                    showDealtCards(cards, true);
                }
                playerData.setPendingDealCards(null);
            }
        }
		
	}

	public int getPlayerId() {
		return playerData == null ? -1 : playerData.getUserId();
	}

	public void refreshPlayer() {
		if (playerData != null) {
			refreshSeat();
			refreshBankIcon();
			refreshState();
		}
	}

	public void showSitDown() {
		sitDownView.setText(R.string.sit);
		sitDownView.setVisibility(View.VISIBLE);
		sitDownView.setClickable(true);

		unitView.setVisibility(View.INVISIBLE);
		chipsView.setVisibility(View.INVISIBLE);
		bankIcon.setVisibility(View.GONE);
	}

	/**
	 * Resetting alpha to 1 undoes the 0.4 dimming that refreshSeat applies to waiting or keep-seat
	 * players.
	 */
	public void clearSeat() {
		playerRoot.setAlpha(1);
		sitDownView.setText(R.string.none);
		sitDownView.setVisibility(View.VISIBLE);
		sitDownView.setClickable(false);
		unitView.setVisibility(View.INVISIBLE);
		backSeatLayout.setVisibility(View.INVISIBLE);
		
		chipsView.setVisibility(View.INVISIBLE);
		bankIcon.setVisibility(View.GONE);

		resetTable(false);
	}

	public void refreshChips() {
		if (playerData != null) {
			// The chips label shows getMaxSeats formatted by CommonUtil.formatCount.
			chipsView.setText(CommonUtil.formatCount(playerData.getMaxSeats()));
		}
	}

	public void refreshNickname() {
		if (playerData != null) {
			nicknameView.setText(playerData.getMessage());
		}
	}

	/**
	 * A user id of -1 counts as an empty seat, so the seat is cleared rather than refreshed.
	 */
	private void resetPlayerView() {
		if (playerData != null && playerData.getUserId() != -1) {
			refreshSeat();
			refreshBankIcon();
			refreshState();
		} else {
			clearSeat();
		}
	}

	public void refresh() {
		resetPlayerView();
	}

	public void refreshBankIcon() {
		if (playerData != null) {
			if (playerData.isDealer()) {
				bankIcon.setVisibility(View.VISIBLE);
			} else {
				bankIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Chooses the sit-down label by status. Waiting for a player gives a clickable "sit",
	 * keep-seat hides the label, and any other status shows a non-clickable "none" only when the
	 * seat has no user.
	 */
	private void refreshState() {
		if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER) {
			sitDownView.setText(R.string.sit);
			sitDownView.setVisibility(View.VISIBLE);
			sitDownView.setClickable(true);
		} else if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
			sitDownView.setVisibility(View.INVISIBLE);
		} else {
			sitDownView.setText(R.string.none);
			if (playerData.getUserId() == -1) {
				sitDownView.setVisibility(View.VISIBLE);
				sitDownView.setClickable(false);
			} else {
				sitDownView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Dims an occupied seat to 40% while it waits for the next game or is kept, then copies the
	 * nickname, avatar and chips when they are present.
	 */
	private void refreshSeat() {
		if ((playerData.getStatus() == PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
			&& playerData.getUserId() != -1)
		|| (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT
			&& playerData.getUserId() != -1)) {
			playerRoot.setAlpha((float)0.4);
		} else {
			playerRoot.setAlpha(1);
		}
		
		if (playerData.getMessage() != null) nicknameView.setText(playerData.getMessage());
		if (playerData.getAvatar() != null) refreshHeadPic();
		if (playerData.getMaxSeats() >= 0) refreshChips();

		// The back-seat button and its countdown appear only on the local player's own kept seat.
		backSeatLayout.setVisibility(!(playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT
				&& playerData.isSelf()) ? View.INVISIBLE : View.VISIBLE);

		// 如果是游戏状态
		if (playerData.getStatus().ordinal() > PlayerStatus.PLAYER_STATUS_BEGIN.ordinal()
		&& playerData.getStatus().ordinal() <= PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME.ordinal()
		|| (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT && !playerData.isSelf())) {
			unitView.setVisibility(View.VISIBLE);
			chipsView.setVisibility(View.VISIBLE);

			// A negative first hand card means no hand is held, so the avatar and name are shown;
			// otherwise their visibility is left as it is.
			if (playerData.getHandCards()[0] < 0) {
				headPic.setVisibility(View.VISIBLE);
				nicknameView.setVisibility(View.VISIBLE);
			}
		} else if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT
				&& playerData.isSelf()) {
			unitView.setVisibility(View.INVISIBLE);
			chipsView.setVisibility(View.INVISIBLE);
		} else {
			unitView.setVisibility(View.INVISIBLE);
			chipsView.setVisibility(View.INVISIBLE);
		}
	}

	private void stopKeepSeatTimer() {
		if (keepSeatTimer != null) {
			Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
			keepSeatTimer.cancel();
			keepSeatTimer = null;
		}
	}
	
	/**
	 * Returns false unless a player is bound, the fragment is added and the status is keep-seat.
	 * On the local seat it writes the remaining time in whole seconds, truncated; for example,
	 * 12750 ms gives "12s".
	 */
	final boolean startKeepSeatTimer() {
		if (playerData == null 
				|| !isAdded()
				|| playerData.getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
			return false;
		}

		final long time = playerData.getKeepSeatRemaining();
		final long showTime = time / 1000;
		if (playerData.isSelf()) {
			backSeatTime.setText(String.format(Locale.US, "%ds", showTime));
		}

		// The countdown is created only once, ticking every 500 ms; later calls only refresh the
		// text until stopKeepSeatTimer clears it.
		if (keepSeatTimer == null) {
			Log.d(TAG, "updateKeepSeatUpdateText: create keep seat countdown.");
			keepSeatTimer = new PineappleCountDownTimer(this, playerData.getKeepSeatRemaining(), TICK_INTERVAL_MS);
			keepSeatTimer.start();
		}
		return true;
	}
	
	public int[] getUnitLocation(int[] outLocation) {
		unitView.getLocationOnScreen(outLocation);
		return outLocation;
	}
	
	/**
	 * Fills the avatar's bounds in screen coordinates, allocating a Rect when none is passed.
	 */
	public Rect getPlayerRect(Rect outRect) {
		if (outRect == null) {
			outRect = new Rect();
		}
		
		int[] fromLocation = new int[] { 0, 0 };
		headPic.getLocationOnScreen(fromLocation);
		outRect.left = fromLocation[0];
		outRect.top = fromLocation[1];
		outRect.right = outRect.left + headPic.getWidth();
		outRect.bottom = outRect.top + headPic.getHeight();
		return outRect;
	}
	
	public int getUnitHeight() {
		return unitView.getHeight();
	}
	
	public int getUnitWidth() {
		return unitView.getWidth();
	}
	
	public void fillUnitLocation(int[] location) {
		unitView.getLocationOnScreen(location);
	}
	
	public void showVoice() {
		if (voiceView != null) {
			voiceView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideVoice() {
		if (voiceView != null) {
			voiceView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Setting the field to null makes the next avatar tap build a new dialog.
	 */
	public void closeRecordDialog() {
		if (recordDialog != null) {
			recordDialog.dismiss();
			recordDialog = null;
		}
	}
	
	public void showSpectrumStats(SpectrumStats stat) {
		// Stats for any other user are ignored; playerData must already be bound here.
		if (stat.userId == playerData.getUserId()) {
			if (recordDialog != null) {
				recordDialog.setStats(stat);
			}
		}
	}
	
	/**
	 * Flies an emoji image from one seat to another, then hands off to MSG_EMOJI_FLY to show the
	 * animated emoji at the target. It returns false when a seat rect is missing or empty, the
	 * target has no display position, or there is no activity; the caller then drops the entry.
	 */
	public boolean flyEmoji(int emojiType, int fromSeat, int toSeat, long emojiTag) {
		final int DURATION = 500;
		Rect fromRect = playerData.getSeatRect(fromSeat);
		Rect toRect = playerData.getSeatRect(toSeat);
		
		if (fromRect == null || toRect == null 
				|| fromRect.isEmpty() || toRect.isEmpty()) {
			return false;
		}
		// The seat id is turned into its display position; UiHandler uses that position as the
		// target fragment's tag.
		toSeat = playerData.getSeatPosition(toSeat);
		if (toSeat < 0) {
			return false;
		}
		
		int emojiResId = EmojiFrames.gifResIds[0];
		int flyImageResId = EmojiFrames.bgResIds[0];
		// Only types 1 up to length−1 pick their own frames; 0, negative or too-large types fall
		// back to index 0.
		if (emojiType > 0 && emojiType < EmojiFrames.gifResIds.length) {
			emojiResId = EmojiFrames.gifResIds[emojiType];
			flyImageResId = EmojiFrames.bgResIds[emojiType];
		}
		
		if (getActivity() == null) {
			return false;
		}
		
		View clone = new View(getActivity());
		int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
		clone.setLayoutParams(new FrameLayout.LayoutParams(width, width));
		clone.setBackgroundResource(flyImageResId);
		// The flying image is added to the activity's shared player layer, so it can cross seat
		// boundaries.
		View root = getActivity().findViewById(R.id.pa_fragment_player_layer);
		if (root != null) {
			if (root instanceof FrameLayout) {
				((FrameLayout)root).addView(clone);
			}
		}
		
		// Moves the clone from the source rect's top-left to the target's top-left over DURATION
		// ms; fillAfter keeps it at the end point until MSG_EMOJI_FLY removes it.
		TranslateAnimation anim = new TranslateAnimation(fromRect.left, toRect.left, fromRect.top, toRect.top);
		anim.setDuration(DURATION);
		anim.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
		anim.setFillAfter(true);
		clone.startAnimation(anim);
		clone.setTag(emojiTag);
		
		// arg1 carries the gif resource to show on arrival, and arg2 carries the target display
		// position.
		Message msg = handler.obtainMessage(MSG_EMOJI_FLY, emojiResId, toSeat, clone);
		handler.sendMessageDelayed(msg, DURATION);
		return true;
	}

	/**
	 * Static, with a weak reference, so queued emoji messages do not keep the fragment alive; a
	 * message that arrives after the fragment is collected is dropped.
	 */
	private static class UiHandler extends Handler {
		private final WeakReference<PineapplePokerFragment> ref;

		private UiHandler(PineapplePokerFragment fragment) {
			ref = new WeakReference<PineapplePokerFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PineapplePokerFragment fragment = ref.get();
			if (fragment == null) {
				return;
			}
			
			if (msg.what == MSG_EMOJI_RECEIVE) {
				long emojiTag = (Long) msg.obj;
				EmojiEntry entry = fragment.emojiEntries.get(emojiTag);
				// Kind 0 plays the emoji over this seat's avatar; kind 1 flies it to another seat,
				// and a fly that cannot start is forgotten at once.
				if (entry.kind == 0) {
					fragment.showEmoji(entry.emojiIndex, entry.tag);
				} else if (entry.kind == 1) {
					if (!fragment.flyEmoji(entry.emojiIndex, entry.fromSeat, entry.toSeat, entry.tag)) {
						fragment.emojiEntries.remove(emojiTag);
					}
				}
			} else if (msg.what == MSG_EMOJI_REMOVE) {
				if (msg.obj != null && msg.obj instanceof GifView) {
					final View view = (View) msg.obj;
					// The view's tag is the emoji tag, which links it back to its map entry.
					long tag = (Long) view.getTag();
					fragment.emojiEntries.remove(tag);
					fragment.playerRoot.removeView((View) msg.obj);
				}
			} else if (msg.what == MSG_EMOJI_FLY) {
				long tag = -1;
				if (msg.obj != null && msg.obj instanceof View) {
					View view = (View) msg.obj;
					tag = (Long) view.getTag();
					View root = fragment.getActivity().findViewById(R.id.pa_fragment_player_layer);
					if (root != null) {
						if (root instanceof FrameLayout) {
							((FrameLayout)root).removeView(view);
						}
					}
				}
				
				if (fragment.getActivity() == null) {
					return;
				}
				if (fragment.isDetached()) {
					return;
				}
				
				GifView gifView = new GifView(fragment.getActivity());
				int width = (int) (fragment.getResources().getDimension(R.dimen.emoji_width) + 0.5f);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
				int[] fromLocation = new int[] { 0, 0 };
				int[] rootLocation = new int[] { 0, 0 };
				fragment.headPic.getLocationOnScreen(fromLocation);
				fragment.playerRoot.getLocationOnScreen(rootLocation);

				int emojiOffset = (width - fragment.headPic.getWidth()) / 2;
				params.setMargins(fromLocation[0] - rootLocation[0] - emojiOffset, fromLocation[1] - rootLocation[1] - emojiOffset, 0, 0);
				gifView.setLayoutParams(params);
				gifView.setSize(width, width);
				gifView.setGifImage(msg.arg1);
				gifView.setGifImageType(GifView.ImageType.COVER);
				gifView.setTag(tag);

				int actualPosition = msg.arg2;
				// Seat fragments are looked up by their display position as a string tag.
				Fragment f = fragment.getActivity().getFragmentManager().findFragmentByTag(String.valueOf(actualPosition));
				if (f != null) {
					View view = f.getView();
					if (view == null || !(view instanceof FrameLayout)) {
						return;
					}
					final FrameLayout layout = (FrameLayout) view;
					layout.addView(gifView);
				}
				// The clear is scheduled even when no target fragment was found, so the map entry
				// is still removed later.
				Message clearMsg = obtainMessage(MSG_EMOJI_CLEAR, actualPosition, 0, gifView);
				sendMessageDelayed(clearMsg, EMOJI_SHOW_MS);
			} else if (msg.what == MSG_EMOJI_CLEAR) {
				// When the seat fragment or view is missing, tag stays -1 and the remove below
				// finds no entry.
				Fragment seatFragment = fragment.getActivity().getFragmentManager().findFragmentByTag(String.valueOf(msg.arg1));
				long tag = -1;
				if (seatFragment != null) {
					View v = seatFragment.getView();
					if (v != null && v instanceof FrameLayout) {
						if (msg.obj instanceof View) {
							tag = (Long) ((View)msg.obj).getTag();
							((FrameLayout)v).removeView((View)msg.obj);
						}
					}
				}
				
				fragment.emojiEntries.remove(tag);
			}
		}
	}

	/**
	 * true stops and drops the countdown; false starts it, or only refreshes the text when it
	 * already runs.
	 */
	public void updateKeepSeatTimer(boolean stopped) {
		if (stopped) {
			stopKeepSeatTimer();
		} else {
			startKeepSeatTimer();
		}
	}

	/**
	 * Drops every pending emoji message, so none of them runs against a detached fragment.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * One queued emoji: kind 0 shows at this seat and kind 1 flies between seats; emojiIndex is
	 * the emoji type.
	 */
	private static class EmojiEntry {
		long tag;
		int fromSeat;
		int toSeat;
		int emojiIndex;
		int kind;
		
		EmojiEntry(long tag, int fromSeat, int toSeat, int emojiIndex, int kind) {
			this.tag = tag;
			this.fromSeat = fromSeat;
			this.toSeat = toSeat;
			this.emojiIndex = emojiIndex;
			this.kind = kind;
		}
	}

	private boolean hasPlayer() {
		return playerData != null && playerData.getUserId() != -1;
	}
	
	/**
	 * syncCardState must run first so the arrays match the slot tags. The listener receives this
	 * fragment's own arrays, not copies.
	 */
	public void commitCards() {
		syncCardState();
		if (layerListener != null) {
			layerListener.notifyCardsChanged(cardIds, cardFlags);
		}
	}
	
	public void clearCardLayer() {
		if (layerListener != null) {
			layerListener.notifyClearCards();
		}
	}
	
	/**
	 * Only a slot whose committed id is still -1 can be dragged, so cards committed earlier stay
	 * fixed. Every touch on these views is consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (view.getId()) {
			case R.id.pa_head_1:
			case R.id.pa_head_2:
			case R.id.pa_head_3:
			case R.id.pa_middle_1:
			case R.id.pa_middle_2:
			case R.id.pa_middle_3:
			case R.id.pa_middle_4:
			case R.id.pa_middle_5:
			case R.id.pa_end_1:
			case R.id.pa_end_2:
			case R.id.pa_end_3:
			case R.id.pa_end_4:
			case R.id.pa_end_5: {
				int cardIndex = cardIndexOf(view.getId());
				if (cardIds[cardIndex] == -1) { //可以拖牌
					handleCardTouch(view, motionevent, true, cardIndex);
				}
				break;
			}
			default:
				break;
		}
		return true;
	}
	
	/**
	 * Maps a slot view id to its 0–12 array index; an unknown id yields 0.
	 */
	private int cardIndexOf(int viewId) {
		int index = 0;
		switch (viewId) {
			case R.id.pa_head_1:
				index = 0;
				break;
			case R.id.pa_head_2:
				index = 1;
				break;
			case R.id.pa_head_3:
				index = 2;
				break;
			case R.id.pa_middle_1:
				index = 3;
				break;
			case R.id.pa_middle_2:
				index = 4;
				break;
			case R.id.pa_middle_3:
				index = 5;
				break;
			case R.id.pa_middle_4:
				index = 6;
				break;
			case R.id.pa_middle_5:
				index = 7;
				break;
			case R.id.pa_end_1:
				index = 8;
				break;
			case R.id.pa_end_2:
				index = 9;
				break;
			case R.id.pa_end_3:
				index = 10;
				break;
			case R.id.pa_end_4:
				index = 11;
				break;
			case R.id.pa_end_5:
				index = 12;
				break;
			default:
				break;
		}
		return index;
	}

	/**
	 * DOWN records the start point and lifts the card into the table's floating view. MOVE shifts
	 * that view by the finger offset and highlights the row under the finger. UP drops the card
	 * into a row, onto the table, or back where it came from.
	 */
	public void handleCardTouch(View view, MotionEvent motionevent,	boolean dragEnable, int index) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = (int) motionevent.getRawX();
			downY = (int) motionevent.getRawY();
			
			dragX = 0;
			dragY = 0;
			
			pickCard(view);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int offsetX = (int) motionevent.getRawX() - downX;
			int offsetY = (int) motionevent.getRawY() - downY;
			
			dragX = offsetX;
			dragY = offsetY;

			playerData.getTable().getMoveCardView().setTranslationX(offsetX);
			playerData.getTable().getMoveCardView().setTranslationY(offsetY);

			int emptySlot = findDropArea((int) motionevent.getRawX(), (int) motionevent.getRawY());
			highlightArea(emptySlot);
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Clears every row highlight before deciding where the card lands.
			highlightArea(0);
			if (!dragEnable) {
				returnCard(view, playerData.getTable().getMoveCardView());
				break;
			}

			int emptySlot = findDropArea((int) motionevent.getRawX(), (int) motionevent.getRawY());
			if (emptySlot == 1) {
				moveCardToArea(view, playerData.getTable().getMoveCardView(), headCards, (int) motionevent.getRawX(), (int) motionevent.getRawY());
			} else if (emptySlot == 2) {
				moveCardToArea(view, playerData.getTable().getMoveCardView(), middleCards, (int) motionevent.getRawX(), (int) motionevent.getRawY());
			} else if (emptySlot == 3) {
				moveCardToArea(view, playerData.getTable().getMoveCardView(), endCards, (int) motionevent.getRawX(), (int) motionevent.getRawY());
			} else {
				// Outside all three rows the table decides; when it accepts the card, the floating
				// view is hidden, recentred and emptied, and the source slot stays empty.
				if (playerData.getTable().tryPlaceCard((int) motionevent.getRawX(), (int) motionevent.getRawY())) {
					playerData.getTable().getMoveCardView().setVisibility(View.INVISIBLE);
					playerData.getTable().getMoveCardView().setTranslationX(0);
					playerData.getTable().getMoveCardView().setTranslationY(0);
					resetCardView(playerData.getTable().getMoveCardView());
				} else {
					returnCard(view, playerData.getTable().getMoveCardView());
				}
			}
			break;
		}
		}
	}

	/**
	 * Acts only when the slot holds a card (tag above -1). It places the floating view at the
	 * slot's screen position through FrameLayout margins, gives it the card's drawable and id, and
	 * turns the slot back into an empty back.
	 */
	private void pickCard(View view) {
		if ((Integer)view.getTag() > -1) {
			int[] fromCardLocation = new int[] { 0, 0 };
			view.getLocationOnScreen(fromCardLocation);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerData.getTable().getMoveCardView().getLayoutParams();
			params.setMargins(fromCardLocation[0], fromCardLocation[1], 0, 0);
			playerData.getTable().getMoveCardView().setLayoutParams(params);
			playerData.getTable().getMoveCardView().setVisibility(View.VISIBLE);
			copyCardView(playerData.getTable().getMoveCardView(), ((ImageView)view).getDrawable(), view.getTag());
			resetCardView((ImageView) view);
		}
	}
	
	//在三个区域中找到一个新插入的区域
	private int findDropArea(int rawX, int rawY) {
		int area = 1;
		int[] location = new int[]{0,0};
		headLayout.getLocationOnScreen(location);
		int left = location[0];
		int right = left + headCards[0].getWidth() * 3;
		int top = location[1]; 
		int bottom = top + headCards[0].getHeight();
		if (left > rawX || right < rawX || top > rawY || bottom < rawY) {
			middleLayout.getLocationOnScreen(location);
			left = location[0];
			right = left + middleCards[0].getWidth() * 5;
			top = location[1]; 
			bottom = top + middleCards[0].getHeight();
			if (left > rawX || right < rawX || top > rawY || bottom < rawY) {
				endLayout.getLocationOnScreen(location);
				left = location[0];
				right = left + endCards[0].getWidth() * 5;
				top = location[1]; 
				bottom = top + endCards[0].getHeight();
				if (left <= rawX && right >= rawX && top <= rawY && bottom >= rawY) {
					area = 3;
				}
				else {
					area = 0;
				}
			}
			else {
				area = 2;
			}
		}
		
		return area;
	}

	//非0上显示三个底色特殊的背景
	private void highlightArea(int area) {
		if (area == 1) {	 //如果是第一个位置，显示第一个位置的高亮，隐藏其他两个
			headHover.setVisibility(View.VISIBLE);
			middleHover.setVisibility(View.INVISIBLE);
			endHover.setVisibility(View.INVISIBLE);
		} else if(area == 2) { //第二个位置
			headHover.setVisibility(View.INVISIBLE);
			middleHover.setVisibility(View.VISIBLE);
			endHover.setVisibility(View.INVISIBLE);
		} else if(area == 3) { //第三个位置
			headHover.setVisibility(View.INVISIBLE);
			middleHover.setVisibility(View.INVISIBLE);
			endHover.setVisibility(View.VISIBLE);
		} else { //都不存在，三个都隐藏
			headHover.setVisibility(View.INVISIBLE);
			middleHover.setVisibility(View.INVISIBLE);
			endHover.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Counts slots whose tag is a card id. Because rows are kept packed from the left, the count
	 * is also the index of the first empty slot.
	 */
	private int countCards(ImageView[] cards) {
		int validCardCount = 0;
		for (int i = 0; i < cards.length; i++) {
			if ((Integer) cards[i].getTag() > -1) {
				validCardCount++;
			}
		}
		return validCardCount;
	}

	/**
	 * The card goes into the first empty slot of the target row; a full row sends it back to its
	 * source. The insert index is counted before the source row is compacted. For example,
	 * dragging head_1 from a full head row back onto the head row gives a count of 2, the
	 * compaction turns [empty, B, C] into [B, C, empty], and the card lands in slot 2.
	 */
	private void moveCardToArea(View flagView, ImageView imageView, ImageView[] targetCards, int dropX, int dropY) {
		//找到应该插入卡牌的位置
		int insertPosition = countCards(targetCards);
		if (insertPosition >= 0 && insertPosition < targetCards.length) {
			// Closes the gap left in the source row by shifting the cards after it one step left.
			slideCardsAfterRemoval(flagView);
			
			int[] destLocation = new int[]{0, 0};
			targetCards[insertPosition].getLocationOnScreen(destLocation);
			//传入的horizontalDest，verticalDest是目标位置的坐标
			int horizontalDest = destLocation[0];
			int verticalDest = destLocation[1];
			
			//计算出飞牌的相对目标的坐标差
			horizontalDest -= dropX;
			verticalDest -= dropY;
			imageView.setVisibility(View.INVISIBLE);
			imageView.setTranslationX(0);
			imageView.setTranslationY(0);
			
			// The floating view's tag holds the dragged card's id; only a real id is copied into
			// the target slot.
			if ((Integer) imageView.getTag() > -1) {
				copyCardView(targetCards[insertPosition], imageView.getDrawable(),
						imageView.getTag());
			}
			resetCardView(imageView);
			// With the zero-duration animator, the source slot view ends at translation 0 at once;
			// the start offsets matter only if the duration is changed.
			animateTranslation(flagView, horizontalDest, 0, verticalDest, 0);
		} else { 
			Log.e(TAG, "moveLocationFunction flag = " + insertPosition);
			returnCard(flagView, imageView);
		}
	}

	/**
	 * Hides and recentres the floating view and copies its card back into the source slot, so the
	 * hand is unchanged.
	 */
	private void returnCard(View flagView, ImageView imageView) {
		imageView.setVisibility(View.INVISIBLE);
		imageView.setTranslationX(0);
		imageView.setTranslationY(0);
		if (((Integer) imageView.getTag()) > -1) {
			copyCardView((ImageView) flagView, imageView.getDrawable(),
					imageView.getTag());
		}
		resetCardView(imageView);
		animateTranslation(flagView, dragX, 0, dragY, 0);
	}

	/**
	 * The duration is 0, so the view jumps straight to the end translation.
	 */
	private void animateTranslation(View view, int fromX, int toX, int fromY, int toY) {
		Log.d(TAG, "x= " + fromX + "tx= " + toX + "y= " + fromY + "tY= " + toY);
		ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "translationX", new float[] { fromX, toX });
		ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[] { fromY, toY });
		AnimatorSet animatorset = new AnimatorSet();
		animatorset.playTogether(xAnimator, yAnimator);
		animatorset.setDuration(0L);
		animatorset.start();
	}
	
	/**
	 * Shifts the cards to the right of the emptied source slot one step left. Here the filled
	 * count plus one is the row's count before the pick. For example, with four middle cards,
	 * picking middle_2 leaves three, so four are assumed, slots 2 and 3 move to 1 and 2, and slot
	 * 3 becomes empty. The last slot of each row has nothing to its right, so it has no case.
	 */
	private void slideCardsAfterRemoval(View flagView) {
		switch (flagView.getId()) {
			case R.id.pa_poker_bg_1:
			case R.id.pa_poker_bg_2:
			case R.id.pa_poker_bg_3: {
				// These ids only get their tag set to -1.
				flagView.setTag(-1);
				break;
			}
			case R.id.pa_head_1: {
				int insertPosition = countCards(headCards) + 1;
				if (insertPosition == 2) {
					copyCardView(headCards[0], headCards[1].getDrawable(), headCards[1].getTag());
					resetCardView(headCards[1]);
				} else if (insertPosition == 3) {
					copyCardView(headCards[0], headCards[1].getDrawable(), headCards[1].getTag());
					copyCardView(headCards[1], headCards[2].getDrawable(), headCards[2].getTag());
					resetCardView(headCards[2]);
				}
				break;
			}
			case R.id.pa_head_2: {
				int insertPosition = countCards(headCards) + 1;
				if (insertPosition == 3) {
					copyCardView(headCards[1], headCards[2].getDrawable(), headCards[2].getTag());
					resetCardView(headCards[2]);
				}
				break;
			}
			case R.id.pa_middle_1: {
				int insertPosition = countCards(middleCards) + 1;
				if (insertPosition == 2) {
					copyCardView(middleCards[0], middleCards[1].getDrawable(), middleCards[1].getTag());
					resetCardView(middleCards[1]);
				} else if (insertPosition == 3) {
					copyCardView(middleCards[0], middleCards[1].getDrawable(), middleCards[1].getTag());
					copyCardView(middleCards[1], middleCards[2].getDrawable(), middleCards[2].getTag());
					resetCardView(middleCards[2]);
				} else if (insertPosition == 4) {
					copyCardView(middleCards[0], middleCards[1].getDrawable(), middleCards[1].getTag());
					copyCardView(middleCards[1], middleCards[2].getDrawable(), middleCards[2].getTag());
					copyCardView(middleCards[2], middleCards[3].getDrawable(), middleCards[3].getTag());
					resetCardView(middleCards[3]);
				} else if (insertPosition == 5) {
					copyCardView(middleCards[0], middleCards[1].getDrawable(), middleCards[1].getTag());
					copyCardView(middleCards[1], middleCards[2].getDrawable(), middleCards[2].getTag());
					copyCardView(middleCards[2], middleCards[3].getDrawable(), middleCards[3].getTag());
					copyCardView(middleCards[3], middleCards[4].getDrawable(), middleCards[4].getTag());
					resetCardView(middleCards[4]);
				}
				break;
			}
			case R.id.pa_middle_2: {
				int insertPosition = countCards(middleCards) + 1;
				if (insertPosition == 3) {
					copyCardView(middleCards[1], middleCards[2].getDrawable(), middleCards[2].getTag());
					resetCardView(middleCards[2]);
				} else if (insertPosition == 4) {
					copyCardView(middleCards[1], middleCards[2].getDrawable(), middleCards[2].getTag());
					copyCardView(middleCards[2], middleCards[3].getDrawable(), middleCards[3].getTag());
					resetCardView(middleCards[3]);
				} else if (insertPosition == 5) {
					copyCardView(middleCards[1], middleCards[2].getDrawable(), middleCards[2].getTag());
					copyCardView(middleCards[2], middleCards[3].getDrawable(), middleCards[3].getTag());
					copyCardView(middleCards[3], middleCards[4].getDrawable(), middleCards[4].getTag());
					resetCardView(middleCards[4]);
				}
				break;
			}
			case R.id.pa_middle_3: {
				int insertPosition = countCards(middleCards) + 1;
				if (insertPosition == 4) {
					copyCardView(middleCards[2], middleCards[3].getDrawable(), middleCards[3].getTag());
					resetCardView(middleCards[3]);
				} else if (insertPosition == 5) {
					copyCardView(middleCards[2], middleCards[3].getDrawable(), middleCards[3].getTag());
					copyCardView(middleCards[3], middleCards[4].getDrawable(), middleCards[4].getTag());
					resetCardView(middleCards[4]);
				}
				break;
			}
			case R.id.pa_middle_4: {
				int insertPosition = countCards(middleCards) + 1;
				if (insertPosition == 5) {
					copyCardView(middleCards[3], middleCards[4].getDrawable(), middleCards[4].getTag());
					resetCardView(middleCards[4]);
				}
				break;
			}
			case R.id.pa_end_1: {
				int insertPosition = countCards(endCards) + 1;
				if (insertPosition == 2) {
					copyCardView(endCards[0], endCards[1].getDrawable(), endCards[1].getTag());
					resetCardView(endCards[1]);
				} else if (insertPosition == 3) {
					copyCardView(endCards[0], endCards[1].getDrawable(), endCards[1].getTag());
					copyCardView(endCards[1], endCards[2].getDrawable(), endCards[2].getTag());
					resetCardView(endCards[2]);
				} else if (insertPosition == 4) {
					copyCardView(endCards[0], endCards[1].getDrawable(), endCards[1].getTag());
					copyCardView(endCards[1], endCards[2].getDrawable(), endCards[2].getTag());
					copyCardView(endCards[2], endCards[3].getDrawable(), endCards[3].getTag());
					resetCardView(endCards[3]);
				} else if (insertPosition == 5) {
					copyCardView(endCards[0], endCards[1].getDrawable(), endCards[1].getTag());
					copyCardView(endCards[1], endCards[2].getDrawable(), endCards[2].getTag());
					copyCardView(endCards[2], endCards[3].getDrawable(), endCards[3].getTag());
					copyCardView(endCards[3], endCards[4].getDrawable(), endCards[4].getTag());
					resetCardView(endCards[4]);
				}
				break;
			}
			case R.id.pa_end_2: {
				int insertPosition = countCards(endCards) + 1;
				if (insertPosition == 3) {
					copyCardView(endCards[1], endCards[2].getDrawable(), endCards[2].getTag());
					resetCardView(endCards[2]);
				} else if (insertPosition == 4) {
					copyCardView(endCards[1], endCards[2].getDrawable(), endCards[2].getTag());
					copyCardView(endCards[2], endCards[3].getDrawable(), endCards[3].getTag());
					resetCardView(endCards[3]);
				} else if (insertPosition == 5) {
					copyCardView(endCards[1],  endCards[2].getDrawable(), endCards[2].getTag());
					copyCardView(endCards[2], endCards[3].getDrawable(), endCards[3].getTag());
					copyCardView(endCards[3], endCards[4].getDrawable(), endCards[4].getTag());
					resetCardView(endCards[4]);
				}
				break;
			}
			case R.id.pa_end_3: {
				int insertPosition = countCards(endCards) + 1;
				if (insertPosition == 4) {
					copyCardView(endCards[2], endCards[3].getDrawable(), endCards[3].getTag());
					resetCardView(endCards[3]);
				} else if (insertPosition == 5) {
					copyCardView(endCards[2], endCards[3].getDrawable(), endCards[3].getTag());
					copyCardView(endCards[3], endCards[4].getDrawable(), endCards[4].getTag());
					resetCardView(endCards[4]);
				}
				break;
			}
			case R.id.pa_end_4: {
				int insertPosition = countCards(endCards) + 1;
				if (insertPosition == 5) {
					copyCardView(endCards[3], endCards[4].getDrawable(), endCards[4].getTag());
					resetCardView(endCards[4]);
				}
				break;
			}
		}
	}
	
	private void reserved(int id) {
		
	}
	
	/**
	 * Always uses the big back image, whatever size the slots currently have, and marks the slot
	 * empty.
	 */
	private void resetCardView(ImageView view) {
		int bg = R.drawable.pa_poker_big_bg;
		
		view.setImageResource(bg);
		view.setTag(-1);
	}
	
	/**
	 * The target shares the same Drawable instance as the source.
	 */
	private void copyCardView(ImageView imageView, Drawable drawable, Object tag) {
		imageView.setImageDrawable(drawable);
		imageView.setTag(tag);
	}
	
	/**
	 * Display dealt cards.
	 */
	public void showDealtCards(String[] strArray, boolean visible) {
		if (visible) {
			Log.d(TAG, "dealCards cards =" + Arrays.toString(strArray));
			if (cardsDealt == false) {
				cardsDealt = true;
				resizeCardViews(true);
			}

			for (int i = 0; i < strArray.length; i++) {
				int cardID = Integer.valueOf(strArray[i]);
				endCards[i].setImageResource(AppHelper.CARD_IMAGES[cardID]);
				endCards[i].setTag(cardID);
			}
		} else {
			//Set card back visibility.
			setCardBackVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sizes every slot frame for big or small cards and resets each card image to the matching
	 * back with tag -1, so it must run before cards are placed. In watcher mode it also sets the
	 * score layouts' right margin to 0 for big cards and 90 for small ones.
	 */
	private void resizeCardViews(boolean big) {
		int backImageRes = R.drawable.pa_poker_small_bg;
		int cardWidth = getResources().getDimensionPixelSize(R.dimen.pa_small_card_width);
		int cardHeight = getResources().getDimensionPixelSize(R.dimen.pa_small_card_height);
		if (big) {
			backImageRes = R.drawable.pa_poker_big_bg;
			cardWidth = getResources().getDimensionPixelSize(R.dimen.pa_big_card_width);
			cardHeight = getResources().getDimensionPixelSize(R.dimen.pa_big_card_height);
		}

		int margin = 90;
		if (big) {
			margin = 0;
		}
		
		for (int i = 0; i < headCards.length; i++) {
			sizeCardSlot(headLayouts[i], headCards[i], cardWidth, cardHeight, backImageRes);
		}
		for (int i = 0; i < middleCards.length; i++) {
			sizeCardSlot(middleLayouts[i], middleCards[i], cardWidth, cardHeight, backImageRes);
		}
		for (int i = 0; i < endCards.length; i++) {
			sizeCardSlot(endLayouts[i], endCards[i], cardWidth, cardHeight, backImageRes);
		}
		if (watcherMode) {
			setScoreMargin(R.id.pa_score_head_layout, margin);
			setScoreMargin(R.id.pa_score_middle_layout, margin);
			setScoreMargin(R.id.pa_score_end_layout, margin);
		}
	}
	
	/**
	 * Set margin for layouts which display card score.
	 */
	private void setScoreMargin(int layoutId, int rightMargin) {
		LinearLayout layout = (LinearLayout) getView().findViewById(layoutId);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.rightMargin = rightMargin;
		layout.setLayoutParams(layoutParams);
	}
	
	private void sizeCardSlot(FrameLayout layout, ImageView imageView, int cardWidth, int cardHeight, int backImageRes) {
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = cardWidth;
		layoutParams.height = cardHeight;
		
		layout.setLayoutParams(layoutParams);
		imageView.setImageResource(backImageRes);
		imageView.setTag(-1);
	}
	
	/**
	 * Folds the slot tags into the committed arrays. An empty slot, or one still showing its
	 * committed id, gets flag 0; a new id is stored with flag 1. For example, cardIds[4] = -1 and
	 * a middle_2 tag of 17 give cardIds[4] = 17 with flag 1, and the next sync with the same tag
	 * gives flag 0. An emptied slot does not clear its stored id.
	 */
	private void syncCardState() {
		for (int i = 0; i < headCards.length; i++) {
			int cardId = (Integer) headCards[i].getTag();
			if (cardId == -1 || cardId == cardIds[i]) { // no card in this slot, or the card is unchanged
				cardFlags[i] = 0;
			}
			else {
				cardIds[i] = cardId;
				cardFlags[i] = 1;
			}
			
			headCards[i].setVisibility(View.VISIBLE);
		}
		
		// Offsets map the middle row to indexes 3–7 and the end row to 8–12.
		int indexRef = 3;
		for (int i = 0; i < middleCards.length; i++) {
			int cardId = (Integer) middleCards[i].getTag();
			if (cardId == -1 || cardId == cardIds[i + indexRef]) { // no card in this slot, or the card is unchanged
				cardFlags[i + indexRef] = 0;
			}
			else {
				cardIds[i + indexRef] = cardId;
				cardFlags[i + indexRef] = 1;
			}
			
			middleCards[i].setVisibility(View.VISIBLE);
		}

		indexRef += 5;
		for (int i = 0; i < endCards.length; i++) {
			int cardId = (Integer) endCards[i].getTag();
			if (cardId == -1 || cardId == cardIds[i + indexRef]) { // no card in this slot, or the card is unchanged
				cardFlags[i + indexRef] = 0;
			}
			else {
				cardIds[i + indexRef] = cardId;
				cardFlags[i + indexRef] = 1;
			}
			
			endCards[i].setVisibility(View.VISIBLE);
		}
		
		Log.d(TAG, "mCardArray =" + Arrays.toString(cardIds));
		Log.d(TAG, "mLocalArray =" + Arrays.toString(cardFlags));
	}
	
	public void setCardBackVisibility(int visibility) {
		cardBack.setVisibility(visibility);
	}
	
	public int getCardBackVisibility() {
		return cardBack.getVisibility();
	}
	
	/**
	 * Shows a full card layout. The given arrays replace the fields by reference, so later commits
	 * and resets write into the caller's arrays. With no flag array, the existing flags are zeroed
	 * and no card flips. Index i maps to head for 0–2, middle for 3–7 (i−3) and end for 8–12
	 * (i−8).
	 */
	public void showCards(int mCardArray[], int mLocalArray[], boolean animation, boolean resize) {
		Log.d(TAG, "mCardArray =" + Arrays.toString(mCardArray));
		if (mLocalArray != null) {
			Log.d(TAG, "mLocalArray =" + Arrays.toString(mLocalArray));
		}
		
		// Enlarges the slots only once per hand and only when asked; a resize resets every slot
		// before the cards are drawn.
		if (!cardsDealt && resize) {
			cardsDealt = true;
			resizeCardViews(true);
		}
		
		cardIds = mCardArray;
		if (mLocalArray != null) {
			cardFlags = mLocalArray;
		} else {
			for (int i = 0; i < cardFlags.length; i++) {
				cardFlags[i] = 0;
			}
		}

		for (int i = 0; i < cardIds.length; i++) {
			if (i < 3) {
				if (cardIds[i] != -1) {
					// A flagged card animates only when animation is requested; otherwise it is
					// drawn at once.
					if (cardFlags[i] == 1 && animation == true) {
						flipCardLater(headCards[i], cardIds[i]);
					} else {
						setCardImage(headCards[i], cardIds[i]);
					}
				} else {
					resetCardView(headCards[i]);
				}
			} else if (i > 2 && i < 8) {
				if (cardIds[i] != -1) {
					if (cardFlags[i] == 1 && animation == true) {
						flipCardLater(middleCards[i - 3], cardIds[i]);
					} else {
						setCardImage(middleCards[i - 3], cardIds[i]);
					}
				} else {
					resetCardView(middleCards[i - 3]);
				}
			} else if (i > 7) {
				if (cardIds[i] != -1) {
					if (cardFlags[i] == 1 && animation == true) {
						flipCardLater(endCards[i - 8], cardIds[i]);
					} else {
						setCardImage(endCards[i - 8], cardIds[i]);
					}
				} else {
					resetCardView(endCards[i - 8]);
				}
			}
		}
	}
	
	/**
	 * The index is the card id; it both selects the image and becomes the slot's tag.
	 */
	private void setCardImage(ImageView imageView, int index) {
		imageView.setImageResource(AppHelper.CARD_IMAGES[index]);
		imageView.setTag(index);
	}

	/**
	 * A zero delay still defers the flip until the current message finishes; new Handler() binds
	 * to the calling thread's Looper, so this must run on a thread that has one.
	 */
	private void flipCardLater(final ImageView view, final int cardId) {
		Handler handler = new Handler();
		handler.postDelayed(new CardFlipRunnable(this, view, cardId), 0);
	}
	
	/** Empties the rows (and the last hand's scores) in the card size they are shown in: a new hand starts empty. */
	public void clearRows() {
		// Does nothing before the view exists, since resetTable touches views.
		if (getView() != null) {
			resetTable(cardsDealt);
		}
	}

	/**
	 * Resets the faces to big or small backs, then hides the hand types, totals, scores and both
	 * result animations.
	 */
	public void resetTable(boolean largeCard) {
		if (headCards != null) {
			resetCardFaces(largeCard);
			hideCardTypes();
			hideTotals();
			hideScores();
			bombView.setVisibility(View.INVISIBLE);
			fantasyView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Writes -1 and 0 into the current arrays in place, so arrays passed in through showCards are
	 * cleared too, and hides each slot's front overlay.
	 */
	public void resetCardFaces(boolean big) {
		int backImageRes = R.drawable.pa_poker_small_bg;
		
		if (big) {
			backImageRes = R.drawable.pa_poker_big_bg;
		}

		for (int i = 0; i < cardIds.length; i++) {
			cardIds[i] = -1;
			cardFlags[i] = 0;
			if (i >= 0 && i < 3) {
				if (headCards[i] != null) {
					resetCardSlot(headCards[i], headFronts[i], backImageRes);
				}
			} else if (i >= 3 && i < 8) {
				if (middleCards[i - 3] != null) {
					resetCardSlot(middleCards[i - 3], middleFronts[i - 3], backImageRes);
				}
			} else if (i >= 8 && i < 13) {
				if (endCards[i - 8] != null) {
					resetCardSlot(endCards[i - 8], endFronts[i - 8], backImageRes);
				}
			}
		}
	}
	
	private void resetCardSlot(ImageView imageView, ImageView front, int backImageRes) {
		imageView.setImageResource(backImageRes);
		imageView.setTag(-1);
		front.setVisibility(View.INVISIBLE);
	}
	
	private void hideCardTypes() {
		for (int i = 0; i < cardTypeViews.length; i++) {
			cardTypeViews[i].setVisibility(View.INVISIBLE);
		}
	}
	
	private void hideTotals() {
		getView().findViewById(R.id.pa_score_total_text).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.pa_score_chip_text).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.pa_score_text_dec).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.pa_score_head_all).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.pa_score_head_all_1).setVisibility(View.INVISIBLE);
	}
	
	
	private void hideScores() {
		for (int i = 0; i < scoreViews.length; i++) {
			scoreViews[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < scoreViews.length; i++) {
			if (scoreBonusViews != null) {
				scoreBonusViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Hides the card back and fills the totals, per-row scores and head totals. headAnimation 1
	 * plays the bomb animation, 2 plays the fantasy animation, and any other value plays none.
	 * Then it shows the fronts and hand types. scores, bonuses and cardTypes each need at least
	 * three entries.
	 */
	public void showResult(int headAnimation, int scoreTotal, int chipScore, int[]  scores, int[] bonuses, int headAll, int headAll1, int[] cardTypes, int mode) {
		setCardBackVisibility(View.INVISIBLE);
		showTotalScore(scoreTotal);
		showChipScore(chipScore);
		showScores(scores, bonuses, mode);
		showHeadTotals(headAll, headAll1, mode);
		if (headAnimation == 1) {
			showHeadAnimation();
		} else if (headAnimation == 2) {
			showMiddleAnimation();
		}
		
		showCardFronts();
		showCardTypes(cardTypes);
	}
	
	/**
	 * Zero and positive totals get a leading "+", so 0 shows "+0" and -5 shows "-5".
	 */
	private void showTotalScore(int scoreTotal) {
		TextView textScoreTotal = (TextView) getView().findViewById(R.id.pa_score_total_text);
		textScoreTotal.setVisibility(View.VISIBLE);
		String str = "";
		if (scoreTotal >= 0) {
			str = "+" + String.valueOf(scoreTotal);
		} else {
			str = String.valueOf(scoreTotal);
		}
		textScoreTotal.setText(str);
	}
	
	private void showChipScore(int scoreTotal) {
		TextView textScoreTotal = (TextView) getView().findViewById(R.id.pa_score_chip_text);
		textScoreTotal.setVisibility(View.VISIBLE);
		String str = "";
		if (scoreTotal >= 0) {
			str = "+" + String.valueOf(scoreTotal);
		} else {
			str = String.valueOf(scoreTotal);
		}
		textScoreTotal.setText(str);
		View dec = getView().findViewById(R.id.pa_score_text_dec);
		dec.setVisibility(View.VISIBLE);
	}
	
	// mode 2 shows every score on the blue background
	private void showScores(int[] scores, int[] bonus, int mode) {
		if (scores != null) {
			for (int i = 0; i < scoreViews.length; i++) {
				scoreViews[i].setVisibility(View.VISIBLE);
				String str = "";
				if (scores[i] >= 0) {
					str = "+" + String.valueOf(scores[i]);
				} else {
					str = String.valueOf(scores[i]);
				}
				scoreViews[i].setText(str);
				if (mode == 2) {
					scoreViews[i].setBackgroundResource(R.drawable.pa_score_blue);
				} else {
					if (position == 0) {
						scoreViews[i].setBackgroundResource(R.drawable.pa_score_blue);
					} else if (position == 1) {
						scoreViews[i].setBackgroundResource(R.drawable.pa_score_yellow);
					} else if (position == 2) {
						scoreViews[i].setBackgroundResource(R.drawable.pa_score_yellow);
					}
				}
			}
		}
		
		if (bonus != null) {
			for (int i = 0; i < scoreBonusViews.length; i++) {
				if (scoreBonusViews != null) {
					scoreBonusViews[i].setVisibility(View.VISIBLE);
					String str = "";
					if (bonus[i] >= 0) {
						str = "+" + String.valueOf(bonus[i]);
					} else {
						str = String.valueOf(bonus[i]);
					}
					scoreBonusViews[i].setText(str);
					
					if (mode == 2) {
						scoreBonusViews[i].setBackgroundResource(R.drawable.pa_score_blue);
					} else {
						if (position == 0) {
							scoreBonusViews[i].setBackgroundResource(R.drawable.pa_score_green);
						} else if (position == 1) {
							scoreBonusViews[i].setBackgroundResource(R.drawable.pa_score_blue);
						} else if (position == 2) {
							scoreBonusViews[i].setBackgroundResource(R.drawable.pa_score_green);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Nothing shows unless headAll is positive; the second label then appears only when headAll1
	 * is also positive. Mode 2 sets only the first label's background.
	 */
	private void showHeadTotals(int headAll, int headAll1, int mode) {
		if (headAll > 0) {
			TextView firstView = (TextView) getView().findViewById(R.id.pa_score_head_all);
			TextView secondView = (TextView) getView().findViewById(R.id.pa_score_head_all_1);
			if (mode == 2) {
				firstView.setBackgroundResource(R.drawable.pa_score_blue);
			} else {
				if (position == 0) {
					firstView.setBackgroundResource(R.drawable.pa_score_blue);
					secondView.setBackgroundResource(R.drawable.pa_score_green);
				} else if (position == 1) {
					firstView.setBackgroundResource(R.drawable.pa_score_yellow);
					secondView.setBackgroundResource(R.drawable.pa_score_blue);
				} else if (position == 2) {
					firstView.setBackgroundResource(R.drawable.pa_score_yellow);
					secondView.setBackgroundResource(R.drawable.pa_score_green);
				}
			}
			
			if (headAll > 0) {
				firstView.setVisibility(View.VISIBLE);
			}
			if (headAll1 > 0) {
				secondView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showHeadAnimation() {
		bombView.setVisibility(View.VISIBLE);
		bombView.playAnimation();
	}
	
	private void showMiddleAnimation() {
		fantasyView.setVisibility(View.VISIBLE);
		fantasyView.playAnimation();
	}
	
	private void showCardTypes(int[] cardTypes) {
		for (int i = 0; i < cardTypeViews.length; i++) {
			cardTypeViews[i].setVisibility(View.VISIBLE);
			// Hand types are 1-based, so type 1 shows the first entry of WIN_TYPE_NAMES; a value
			// of 0 or less would index outside the array.
			cardTypeViews[i].setText(AppHelper.WIN_TYPE_NAMES[cardTypes[i] - 1]);
		}
	}
	
	/**
	 * Makes every slot's front overlay visible at the result; resetCardFaces hides them again.
	 */
	private void showCardFronts() {
		for (int i = 0; i < headFronts.length; i++) {
			headFronts[i].setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < middleFronts.length; i++) {
			middleFronts[i].setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < endFronts.length; i++) {
			endFronts[i].setVisibility(View.VISIBLE);
		}
	}
}
