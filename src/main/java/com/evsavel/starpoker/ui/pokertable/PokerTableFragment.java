/*
 * Renders one seat at a poker table and keeps it in step with the bound PokerPlayerData. When the
 * view is created it picks a layout from the seat position and a table value. After that, event
 * methods such as onFold, onAllIn, onStandUp, showWin and showDownCards redraw parts of the seat
 * from playerData, so bindPlayerData must run before the view is created and before most updates.
 * Taps on the seat, avatar, hole cards and leave button go out to the TableEventListener and
 * ShowdownListener, and an avatar tap also requests player stats and opens a RecordDataDialog.
 * Emoji and thrown items are queued in emojiMap and played by a weakly held Handler, which adds
 * GifViews and moving views and later removes them. Two CountDownTimers keep the insurance and
 * keep-seat countdown text in the action label current.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.message.EmojiResources;
import com.evsavel.starpoker.ui.pokertable.SeatInfo.PlayerStatus;
import com.evsavel.starpoker.ui.pokertable.SeatInfo.TableEventListener;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import app.request.HttpTaskListener;
import app.request.SpectrumRequest;
import app.util.ValueCallback;
import app.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PokerTableFragment extends Fragment implements View.OnClickListener {
    public static String TAG = "PokerLayer";
    /**
     * Indexed by hand rank minus one in showWinTips, so a hand rank of 1 reads win_type_1 and a
     * rank of 10 reads win_type_10.
     */
    private static final int[] WIN_TYPE_TEXT_IDS = {R.string.win_type_1, R.string.win_type_2, R.string.win_type_3, R.string.win_type_4, R.string.win_type_5,
            R.string.win_type_6, R.string.win_type_7, R.string.win_type_8, R.string.win_type_9, R.string.win_type_10};

    /**
     * Message codes handled by PlayerHandler. Each message's obj carries the view or user id it
     * acts on.
     */
    public static final int MSG_REMOVE_GIF = 20000;
    public static final int MSG_MOVE_ANIMATION_END = 40000;
    public static final int MSG_REMOVE_DELAYED_VIEW = 50000;
    public static final int MSG_DISPATCH_PENDING = 60000;
    /**
     * Used both as the chip-move animation length and as the delay before MSG_MOVE_ANIMATION_END,
     * so the landing gif appears as the moving view arrives.
     */
    public static final int SHORT_DELAY_MS = 500;
    /**
     * How long an emoji or landed item gif stays on screen before its removal message runs.
     */
    public static final int EMOJI_DISPLAY_MS = 3000;

    private AllInAnimationView allInView;
    private OperationTextCountDown operationCountDown;

    /**
     * Non-null only while an insurance countdown is running. The cancel helpers null these fields
     * so that the next text update can create a new timer.
     */
    CountDownTimer insuranceTimer;
    CountDownTimer keepSeatTimer;

    private PlayerAnte anteView;
    private View sitDownView;
    private View unitView;
    private TextView chipsView;
    private TextView nickNameView;
    private ImageView headPicView;
    ImageView pokerView1;
    ImageView pokerView2;
    private ImageView pokerView3;
    private ImageView pokerView4;
    private ImageView pokerView5;
    private TextView talkingView;
    private View backSeatLayout;
    private TextView backSeatTimeView;
    private ImageView bankView;
    private View voiceDialogView;
    private TextView winMsgView;
    private TextView winAntesView;
    private View winTipsView;
    private View rankLabelView;

    /**
     * Created on the first avatar tap and reused for later taps; dismissCardDialog drops it so the
     * next tap builds a new one.
     */
    RecordDataDialog cardDialog;
    /**
     * Chooses the layout in onCreateView, so setSeatPosition must be called before the view is
     * created. Position 0 is the only one that sets isMaster.
     */
    private int seatPosition = 1;
    /**
     * Overwritten in onCreateView from AppHelper.getRetryLimit(); the default only matters before
     * that.
     */
    private int tableType = 9;
    /**
     * Stays null until bindPlayerData. onViewCreated and most update methods dereference it
     * without a check.
     */
    PokerPlayerData playerData = null;
    /**
     * Id returned by allInView.addAnimation; -1 means no animation is registered for this seat.
     */
    private int allInAnimationId = -1;
    /**
     * 0 when attached to GameActivity, 1 when attached to SngGameActivity. Any other host leaves
     * the default 0.
     */
    private int gameType;

    private boolean showdownEnabled = true;
    /**
     * Set when a card tap sends a showdown request and cleared once updateShowdownUI shows the tip
     * toast, so each tap shows at most one toast.
     */
    private boolean showdownTipPending = false;

    private TableEventListener actionListener;
    private ShowdownListener showdownListener;
    FrameLayout rootLayout;
    private PlayerHandler handler = new PlayerHandler(this);
    /**
     * True only for seat position 0. It selects the immediate (non-checking) card display paths
     * and changes what the win tips and head taps do.
     */
    private boolean isMaster = false;

    /**
     * Keyed by user id, so a second emoji from the same user replaces the first before it is
     * dispatched. Entries are removed when their gif or thrown item finishes.
     */
    private Map<Long, PendingEmoji> emojiMap = new LinkedHashMap<>();

    /**
     * Handed to the record dialog on each avatar tap.
     */
    private ValueCallback<Integer> dialogCallback = new EmojiClickCallback(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Records the kind of host activity. gameType feeds getEffectiveStatus, which changes how an
     * empty SNG seat is redrawn.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 0: cash game table, 1: SNG table
        if (activity instanceof GameActivity) {
            gameType = 0;
        } else if (activity instanceof SngGameActivity) {
            gameType = 1;
        }
    }

    /**
     * Picks a layout from seatPosition and tableType. For example, seat 2 inflates player_right
     * when tableType is 3, player_top when it is 4, and player_left_delar for values other than 3
     * to 6. Seat 4 with 9 gives player_top_left. A seatPosition outside 0 to 8 leaves v null, so
     * no view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Read again on every view creation, so a table value changed between creations gives a
        // different layout for the same seat.
        tableType = AppHelper.getRetryLimit();
        isMaster = false;
        switch (seatPosition) {
            case 0:
                isMaster = true;
                v = inflater.inflate(R.layout.player_buttop, container, false);
                break;
            case 1:
                if (tableType == 2) {
                    v = inflater.inflate(R.layout.player_top, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_left, container, false);
                }
                break;
            case 2:
                if (tableType == 3) {
                    v = inflater.inflate(R.layout.player_right, container, false);

                } else if (tableType == 4) {
                    v = inflater.inflate(R.layout.player_top, container, false);
                } else if (tableType == 5 || tableType == 6) {
                    v = inflater.inflate(R.layout.player_left, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_left_delar, container, false);
                }
                break;
            case 3:
                if (tableType == 4 || tableType == 5) {
                    v = inflater.inflate(R.layout.player_right, container, false);
                } else if (tableType == 6) {
                    v = inflater.inflate(R.layout.player_top, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_left, container, false);
                }
                break;
            case 4:
                if (tableType == 8) {
                    v = inflater.inflate(R.layout.player_top, container, false);
                } else if (tableType == 9) {
                    v = inflater.inflate(R.layout.player_top_left, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_right, container, false);
                }
                break;
            case 5:
                if (tableType == 9) {
                    v = inflater.inflate(R.layout.player_top_right, container, false);
                } else if (tableType == 7) {
                    v = inflater.inflate(R.layout.player_right_delar, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_right, container, false);
                }
                break;
            case 6:
                if (tableType == 8) {
                    v = inflater.inflate(R.layout.player_right_delar, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_right, container, false);
                }
                break;
            case 7:
                if (tableType == 9) {
                    v = inflater.inflate(R.layout.player_right_delar, container, false);
                } else {
                    v = inflater.inflate(R.layout.player_right, container, false);
                }
                break;
            case 8:
                v = inflater.inflate(R.layout.player_right, container, false);
                break;
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because bindClickListeners attaches listeners to the fields it
        // fills. setDelay(0) needs playerData to be bound already.
        initViews();
        bindClickListeners();
        playerData.setDelay(0);
    }

    /**
     * Every inflated seat layout must contain these ids, apart from pokerView4 and pokerView5,
     * which updateShowdownUI checks for null. Those two are not hidden here, so their layout
     * default applies until the first showdown refresh.
     */
    private void initViews() {
        rootLayout = (FrameLayout) getView().findViewById(R.id.player_root);
        sitDownView = (View) getView().findViewById(R.id.player_sit_down);
        ((TextView) sitDownView).setText(R.string.none);
        nickNameView = (TextView) getView().findViewById(R.id.player_nike_name);
        chipsView = (TextView) getView().findViewById(R.id.player_chips);
        chipsView.setVisibility(View.INVISIBLE);
        anteView = (PlayerAnte) getView().findViewById(R.id.player_ante);
        anteView.setVisibility(View.INVISIBLE);
        headPicView = (ImageView) getView().findViewById(R.id.player_head_pic);
        headPicView.setOnClickListener(this);
        bankView = (ImageView) getView().findViewById(R.id.player_bank);
        bankView.setVisibility(View.GONE);
        pokerView1 = (ImageView) getView().findViewById(R.id.player_poker_1);
        pokerView1.setVisibility(View.INVISIBLE);
        pokerView2 = (ImageView) getView().findViewById(R.id.player_poker_2);
        pokerView2.setVisibility(View.INVISIBLE);
        pokerView3 = (ImageView) getView().findViewById(R.id.player_poker_3);
        pokerView3.setVisibility(View.INVISIBLE);
        pokerView4 = (ImageView) getView().findViewById(R.id.player_poker_4);
        pokerView5 = (ImageView) getView().findViewById(R.id.player_poker_5);
        unitView = (View) getView().findViewById(R.id.player_unit);
        unitView.setVisibility(View.INVISIBLE);
        talkingView = (TextView) getView().findViewById(R.id.player_talking);
        talkingView.setVisibility(View.INVISIBLE);
        winTipsView = (View) getView().findViewById(R.id.win_tips_msg);
        winTipsView.setVisibility(View.INVISIBLE);
        winMsgView = (TextView) getView().findViewById(R.id.win_msg);
        winAntesView = (TextView) getView().findViewById(R.id.win_antes);
        voiceDialogView = getView().findViewById(R.id.im_game_player_voice_dialog);
        backSeatLayout = getView().findViewById(R.id.player_back_seat_layout);
        backSeatTimeView = (TextView) getView().findViewById(R.id.player_back_seat_time);
        // The leave button sits inside backSeatLayout and is found there rather than on the root
        // view.
        backSeatLayout.findViewById(R.id.player_back_seat).setOnClickListener(this);
        rankLabelView = getView().findViewById(R.id.sng_rank_label);
        rankLabelView.setVisibility(View.INVISIBLE);
    }


    /**
     * The head picture and leave button get their listener in initViews; these four views get
     * theirs here.
     */
    private void bindClickListeners() {
        sitDownView.setOnClickListener(this);
        pokerView1.setOnClickListener(this);
        pokerView2.setOnClickListener(this);
        unitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Hand cards are read up front for the two card cases below, where an index below zero
        // means the card is not known.
        int[] pokersIdx = playerData.getHandCards();
        switch (view.getId()) {
            case R.id.player_sit_down:
                if (actionListener != null) {
                    actionListener.onSeatClicked(seatPosition);
                }
                break;
            case R.id.player_head_pic:
                // A seat count of -1 marks an empty seat, so tapping its avatar does nothing.
                if (playerData == null || playerData.getSeatCount() == -1) {
                    break;
                }
                // On seat 0, a head tap is ignored unless getPlayerLayer().findActiveSeat() is -1.
                boolean layerIndexUnset = playerData.getPlayerLayer().findActiveSeat() == -1;
                if (seatPosition <= 0 && !layerIndexUnset) {
                    break;
                }

                // Asks for the tapped player's stats. The reply reaches the open dialog through
                // onCardDialogUpdate, which checks the user id.
                PokerRequests.sendSpectrum(getActivity(),
                        new HttpTaskListener(getActivity()), playerData
                                .getSeatCount(), 0);

                // The flag given to the constructor is fixed at first creation. Later taps only
                // reset the avatar, nickname, user id, sex and emoji listener.
                if (cardDialog == null) {
                    cardDialog = new RecordDataDialog(getActivity(),
                            R.style.no_brackground_dialog, layerIndexUnset);
                }
                cardDialog.setHeadBitmap(playerData.getAvatar());
                cardDialog.setNickname(playerData.getMessage());
                cardDialog.setUserId(playerData.getSeatCount());
                cardDialog.setSex(playerData.getChipType());
                cardDialog.setEmojiListener(dialogCallback);
                cardDialog.show();
                cardDialog
                        .setOnDismissListener(new DismissListener(this));
                break;
            // A tap on card 1 flips the first card's bit in the show status (0 none, 1 first, 2
            // second, 3 both). For example, status 2 becomes 3, 3 becomes 2, 0 becomes 1, and 1
            // falls to the default 0.
            case R.id.player_poker_1:
                Log.d("ShowPoker", "poker__1,showdownEnabled:" + showdownEnabled);
                if (!showdownEnabled) break;
                // Showing is only offered when both hole cards are known.
                if (pokersIdx[0] < 0 || pokersIdx[1] < 0) break;
                int showPokerType = 0;
                switch (playerData.getDealerSeat()) {
                    case 2:
                        showPokerType = 3;
                        break;
                    case 0:
                        showPokerType = 1;
                        break;
                    case 3:
                        showPokerType = 2;
                        break;
                    default:
                        showPokerType = 0;
                        break;
                }
                if (showdownListener != null) {
                    showdownListener.onShowdown(showPokerType);
                    BaseActivity.imConnect("table_show_down_click");
                    // Marks the tip toast as wanted. It fires from updateShowdownUI once the new
                    // status comes back, not from here.
                    showdownTipPending = true;
                }

                break;
            // A tap on card 2 flips the second card's bit in the same way: 0 becomes 2, 1 becomes
            // 3, 3 becomes 1, and 2 falls to the default 0.
            case R.id.player_poker_2:
                Log.d("ShowPoker", "poker__2,showdownEnabled:" + showdownEnabled);
                if (!showdownEnabled) break;
                if (pokersIdx[0] < 0 || pokersIdx[1] < 0) break;
                int showPokerType2 = 0;
                switch (playerData.getDealerSeat()) {
                    case 1:
                        showPokerType2 = 3;
                        break;
                    case 0:
                        showPokerType2 = 2;
                        break;
                    case 3:
                        showPokerType2 = 1;
                        break;
                    default:
                        showPokerType2 = 0;
                        break;
                }
                if (showdownListener != null) {
                    showdownListener.onShowdown(showPokerType2);
                    BaseActivity.imConnect("table_show_down_click");
                    showdownTipPending = true;
                }
                break;
            case R.id.player_back_seat:
                if (actionListener != null) {
                    actionListener.onSeatLeave(seatPosition);
                }
                break;
        }
    }

    public void setAllInAnimationView(AllInAnimationView animationView) {
        allInView = animationView;
    }

    public void setOperationCountDown(OperationTextCountDown countDown) {
        operationCountDown = countDown;
    }

    public void setSeatListener(TableEventListener listener) {
        actionListener = listener;
    }

    public void setShowdownListener(ShowdownListener showdownListener) {
        this.showdownListener = showdownListener;
    }

    int getSeatPosition() {
        return seatPosition;
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView reads the value
     * once.
     */
    public void setSeatPosition(int seatPosition) {
        this.seatPosition = seatPosition;
    }

    /**
     * Clears chips, dealer mark, ante, cards and labels for a player who stood up. An SNG seat
     * that counts as a loser keeps its sit-down and unit views as they are. The closing
     * updateUI(false) runs onFree again when the seat count is already -1.
     */
    public void onStandUp() {
        Log.d(TAG, "standup");

        if (getEffectiveStatus() != PlayerStatus.PLAYER_STATUS_SNG_LOSER) {
            ((TextView) sitDownView).setText(R.string.none);
            sitDownView.setVisibility(View.VISIBLE);
            sitDownView.setClickable(false);
            unitView.setVisibility(View.INVISIBLE);
        }
        chipsView.setVisibility(View.INVISIBLE);
        bankView.setVisibility(View.GONE);
        anteView.setVisibility(View.INVISIBLE);
        pokerView1.setVisibility(View.INVISIBLE);
        pokerView2.setVisibility(View.INVISIBLE);
        pokerView3.setVisibility(View.INVISIBLE);
        updateShowdownUI();
        hideActionText();
        winTipsView.setVisibility(View.INVISIBLE);

        updateUI(false);
    }

    public void onIdleAction(int second) {

    }

    /**
     * The ante is set from getStack() here, then updateAnte checks it again and hides the ante
     * when it is zero or below.
     */
    public void onFollow() {
        Log.d(TAG, "follow");
        if (playerData != null) {
            anteView.setAnte(playerData.getStack());
            updateChips();
        }
        updateAnte();
        updateActionText();
    }

    public void refreshHeadPic() {
        headPicView.setImageBitmap(playerData.getAvatar());
    }

    /**
     * Stores the emoji and posts a dispatch message that carries only the user id. The handler
     * looks the entry up when the message runs, so the newest entry for that user is the one
     * played. When either seat index is -1, nothing is posted and the entry stays in the map.
     */
    public void onEmojiReceived(long userId, int seatPosInActivity, int seatPosInLayer, int position,
                                int animationType) {
        PendingEmoji emoji = new PendingEmoji(userId, seatPosInActivity, seatPosInLayer, position, animationType);
        emojiMap.put(userId, emoji);

        Message msg = handler.obtainMessage(MSG_DISPATCH_PENDING, 0, 0, userId);
        if (seatPosInActivity != -1 && seatPosInLayer != -1) {
            handler.sendMessage(msg);
        } else {
            Log.d(TAG, "error recvice message");
        }

    }

    /**
     * Only one emoji gif is shown per seat at a time, because any earlier view with the shared id
     * is removed first. The gif is sized to emoji_width and centred on the avatar. Its tag holds
     * the user id so MSG_REMOVE_GIF can clear the emojiMap entry after EMOJI_DISPLAY_MS.
     */
    void showEmoji(int position, long userId) {
        Log.d(TAG, "showEmoji: called, position = " + seatPosition);
        int gifRes = EmojiResources.getGifEmojiRes(position);
        if (gifRes == -1) {
            return;
        }
        if (rootLayout == null) {
            return;
        }
        View gifV = rootLayout.findViewById(R.id.id1);
        if (gifV != null) {
            rootLayout.removeView(gifV);
        }
        if (getActivity() == null) {
            return;
        }
        GifView gifView = new GifView(getActivity());
        // Adding 0.5 before the int cast rounds the pixel size to the nearest whole pixel.
        int libraryParams = (int) (getResources().getDimension(R.dimen.emoji_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(libraryParams, libraryParams);
        int[] pos = new int[]{0, 0};
        int[] pos2 = new int[]{0, 0};
        headPicView.getLocationOnScreen(pos);
        rootLayout.getLocationOnScreen(pos2);
        // Centres the larger gif on the avatar. For example, a 60 px gif over a 40 px avatar gives
        // a margin of 10, so the gif starts 10 px left of and above the avatar's corner, measured
        // relative to rootLayout.
        int margin = (libraryParams - headPicView.getWidth()) / 2;
        params.setMargins(pos[0] - pos2[0] - margin, pos[1]
                - pos2[1] - margin, 0, 0);
        gifView.setLayoutParams(params);
        gifView.setSize(libraryParams, libraryParams);

        gifView.setGifImage(gifRes);
        gifView.setTag(userId);
        gifView.setId(R.id.id1);
        rootLayout.addView(gifView);
        Message msg = handler.obtainMessage(MSG_REMOVE_GIF, 0, 0, gifView);
        handler.sendMessageDelayed(msg, EMOJI_DISPLAY_MS);
    }

    /**
     * With canUseAni false, the data is only stored and the seat is not redrawn until a later
     * update call.
     */
    public void bindPlayerData(PokerPlayerData data, boolean canUseAni, boolean needUpdate) {
        Log.d(TAG, "bindPlayerData");
        playerData = data;
        if (canUseAni) {
            updateUI(needUpdate);
            if (data.getStatus() == SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME) {
                refreshActionText(false);
            }
        }
    }

    /**
     * Returns the seat count value, which this class uses as the player's id, or -1 when no data
     * is bound.
     */
    public int getPlayerId() {
        if (playerData == null) {
            return -1;
        }
        return playerData.getSeatCount();
    }

    /**
     * Redraws every part of an occupied seat. Unlike updateUI, it does not run onFree for an empty
     * seat; it only returns early when no data is bound.
     */
    public void refreshAll() {
        if (playerData == null) {
            return;
        }
        updateUserUI();
        updateCardsUI();
        updateAnte();
        updateBankVisibility();
        updateSeatUI();
        updateActionText();
        updateAllInAnimation();
        updateShowdownUI();
    }

    /**
     * Always returns true after refreshing chips, ante and the action label.
     */
    public boolean onRaise() {
        Log.d(TAG, "raise");
        updateChips();
        updateAnte();
        updateActionText();
        return true;
    }

    public void onAllIn() {
        Log.d(TAG, "allin");
        updateChips();
        updateAnte();
        updateActionText();
        updateAllInAnimation();
    }

    public void onCall() {
        Log.d(TAG, "call");
        updateActionText();
    }

    public void onFold() {
        Log.d(TAG, "fold");
        updateActionText();
        updateUserUI();
    }

    public void onTrust() {
        Log.d(TAG, "trust");
        updateActionText();
    }

    public void onMuck() {
        Log.d(TAG, "muck");
        updateActionText();
        updateUserUI();
    }

    /**
     * Opens the seat: the sit-down view shows the sit text and becomes clickable, unless an SNG
     * seat counts as a loser.
     */
    public void onWaitForPlayer() {
        Log.d(TAG, "waitforPlayer");

        if (getEffectiveStatus() != PlayerStatus.PLAYER_STATUS_SNG_LOSER) {
            ((TextView) sitDownView).setText(R.string.sit);
            sitDownView.setVisibility(View.VISIBLE);
            sitDownView.setClickable(true);
            unitView.setVisibility(View.INVISIBLE);
        }
        chipsView.setVisibility(View.INVISIBLE);
        bankView.setVisibility(View.GONE);
        anteView.setVisibility(View.INVISIBLE);
        pokerView1.setVisibility(View.INVISIBLE);
        pokerView2.setVisibility(View.INVISIBLE);
        updateShowdownUI();
        hideActionText();
    }

    /**
     * Resets the seat to unoccupied. It restores full opacity, hides the leave layout, removes any
     * all-in animation and stops the insurance countdown.
     */
    public void onFree() {
        Log.d(TAG, "free");
        rootLayout.setAlpha(1.0f);
        if (getEffectiveStatus() != PlayerStatus.PLAYER_STATUS_SNG_LOSER) {
            ((TextView) sitDownView).setText(R.string.none);
            sitDownView.setVisibility(View.VISIBLE);
            sitDownView.setClickable(false);
            unitView.setVisibility(View.INVISIBLE);
        }
        backSeatLayout.setVisibility(View.INVISIBLE);
        chipsView.setVisibility(View.INVISIBLE);
        bankView.setVisibility(View.GONE);
        anteView.setVisibility(View.INVISIBLE);
        pokerView1.setVisibility(View.INVISIBLE);
        pokerView2.setVisibility(View.INVISIBLE);
        pokerView3.setVisibility(View.INVISIBLE);
        updateShowdownUI();
        hideActionText();
        winTipsView.setVisibility(View.INVISIBLE);
        updateAllInAnimation();

        cancelInsuranceTimer();
    }

    public void updateChips() {
        // Shows getMaxSeats() formatted by CommonUtil.formatCount as the chip count.
        if (playerData != null)
            chipsView.setText(CommonUtil.formatCount(playerData.getMaxSeats()));
    }

    public void updateNickName() {
        if (playerData != null)
            nickNameView.setText(playerData.getMessage());
    }

    /**
     * A null player or a seat count of -1 counts as standing up and goes through onFree. Otherwise
     * each part of the seat is refreshed from playerData.
     */
    private void updateUI(boolean needRefreshSit) {
        Log.d(TAG, "updateUI");
        boolean isStandUp = playerData == null || playerData.getSeatCount() == -1;
        if (isStandUp) {
            onFree();
            // onFree skips the sit-down reset for SNG losers, so needRefreshSit forces that reset
            // even for them.
            if (needRefreshSit) {
                ((TextView) sitDownView).setText(R.string.none);
                sitDownView.setVisibility(View.VISIBLE);
                sitDownView.setClickable(false);
                unitView.setVisibility(View.INVISIBLE);
            }
        } else {
            updateUserUI();
            updateCardsUI();
            updateBankVisibility();
            updateAnte();
            updateSeatUI();
            updateActionText();
            updateAllInAnimation();
            updateShowdownUI();
        }
    }

    public void updateStatus() {
        Log.d(TAG, "updateStatus");
        updateUI(false);
    }

    public void onReset() {

    }

    public void updatePoker() {
        Log.d(TAG, "updatePoker");
        updateCardsUI();
    }

    public void setShowdownEnabled(boolean enabled) {
        showdownEnabled = enabled;
    }

    /**
     * Three cases apply. If the local player folded or mucked with show status 0, both known cards
     * are set face-up directly. Otherwise, when the player is not all-in, both cards are revealed
     * if whoseTurn is positive, or only the cards the show status marks as shown (1 or 3 for the
     * first, 2 or 3 for the second).
     */
    public void showMasterPokers(int whoseTurn) {
        int[] pokerIndex = playerData.getHandCards();

        Log.d(TAG, "showMasterPokerAnimate=" + isMaster
                + playerData.getDealerSeat() + playerData.getStatus());
        if (isMaster
                && (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_FOLD || playerData
                .getStatus() == PlayerStatus.PLAYER_STATUS_MUCK)
                && playerData.getDealerSeat() == 0) {
            // Each index is checked alone, so a single known card is still shown.
            if (pokerIndex[0] >= 0) {
                pokerView1
                        .setImageResource(AppHelper.CARD_IMAGES[pokerIndex[0]]);
                pokerView1.setVisibility(View.VISIBLE);
            }

            if (pokerIndex[1] >= 0) {
                pokerView2
                        .setImageResource(AppHelper.CARD_IMAGES[pokerIndex[1]]);
                pokerView2.setVisibility(View.VISIBLE);
            }

        } else if (playerData.getStatus() != PlayerStatus.PLAYER_STATUS_ALL_IN) {
            if (whoseTurn > 0) {
                if (pokerIndex[0] >= 0) {
                    showCardNow(AppHelper.CARD_IMAGES[pokerIndex[0]],
                            pokerView1);
                }
                if (pokerIndex[1] >= 0) {
                    showCardNow(AppHelper.CARD_IMAGES[pokerIndex[1]],
                            pokerView2);
                }
            } else {
                if ((playerData.getDealerSeat() == 1 || playerData
                        .getDealerSeat() == 3) && pokerIndex[0] >= 0) {
                    showCardNow(AppHelper.CARD_IMAGES[pokerIndex[0]],
                            pokerView1);
                }
                if ((playerData.getDealerSeat() == 2 || playerData
                        .getDealerSeat() == 3) && pokerIndex[1] >= 0) {
                    showCardNow(AppHelper.CARD_IMAGES[pokerIndex[1]],
                            pokerView2);
                }
            }
        }

    }

    /**
     * Reveals the known cards with the non-master check and hides any unknown ones. Full opacity
     * is restored whenever at least one card is shown, and the single back card is always hidden.
     */
    public void showDownCards() {
        Log.d(TAG, "showDown=" + isMaster);
        int[] pokerIndex = playerData.getHandCards();
        if (pokerIndex[0] >= 0) {
            rootLayout.setAlpha(1.0f);
            showCardWithAnimation(AppHelper.CARD_IMAGES[pokerIndex[0]],
                    pokerView1);
        } else {
            pokerView1.setVisibility(View.INVISIBLE);
        }
        if (pokerIndex[1] >= 0) {
            rootLayout.setAlpha(1.0f);
            showCardWithAnimation(AppHelper.CARD_IMAGES[pokerIndex[1]],
                    pokerView2);
        } else {
            pokerView2.setVisibility(View.INVISIBLE);
        }
        pokerView3.setVisibility(View.INVISIBLE);
    }


    public void updateShowDownStates() {
        Log.d(TAG, "updateShowDownStates=" + isMaster);
        updateShowdownUI();
    }


    /**
     * Color 0 dims a card with black at alpha 125 of 255, color 1 clears the dimming, and any
     * other value leaves it as it is. An index of -2 on either card swaps both cards for the
     * single pokerView3.
     */
    public void showWin(boolean winCard, int pokerIndex1, int pokerIndex2, int color1,
                        int color2) {
        playerData.setDelay(0);
        Log.d(TAG, "win=" + isMaster + winCard);
        if (winCard) {
            if (pokerIndex1 >= 0) {
                if (isMaster) {
                }

                if (color1 == 0) {
                    pokerView1.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (color1 == 1) {
                    pokerView1.clearColorFilter();
                }
            }
            if (pokerIndex2 >= 0) {
                if (isMaster) {
                }

                if (color2 == 0) {
                    pokerView2.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (color2 == 1) {
                    pokerView2.clearColorFilter();
                }
            }
            if (pokerIndex1 == -2 || pokerIndex2 == -2) {
                pokerView1.setVisibility(View.INVISIBLE);
                pokerView2.setVisibility(View.INVISIBLE);
                pokerView3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chips are refreshed even when win tips are off. When on, getShowDownRank() above zero is
     * shown as a gain such as "+300". The hand rank picks the win text: rank 3 gives index 2,
     * win_type_3, and the text only appears when the player is not seated.
     */
    public void showWinTips() {
        Log.d(TAG, "showWinTips=" + isMaster);
        updateChips();
        if (!playerData.isShowDownEnabled()) {
            return;
        }
        if (playerData.getShowDownRank() > 0) {
            winAntesView.setText("+" + playerData.getShowDownRank());
            winAntesView.setVisibility(View.VISIBLE);
        } else {
            winAntesView.setText("");
            winAntesView.setVisibility(View.INVISIBLE);
        }
        int win = playerData.getHandRank() - 1;
        if (win >= 0 && !playerData.isSeated()) {
            winMsgView
                    .setText(WIN_TYPE_TEXT_IDS[win]);
            winMsgView.setVisibility(View.VISIBLE);
            if (!isMaster) {
                // For seats other than seat 0, the chip text is blanked while the win message is
                // shown.
                chipsView.setText("");
            }
        } else {
            winMsgView.setText("");
            winMsgView.setVisibility(View.INVISIBLE);
        }
        winTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Card index -2 on either card shows the single back view pokerView3, and -1 hides all three.
     * Known cards are set directly for the local player while a seat is active and the player is
     * not all-in; other cases use showCardWithAnimation.
     */
    private void updateCardsUI() {
        int[] pokerIndex = playerData.getHandCards();
        Log.d(TAG, "updateCardsUI=" + isMaster + pokerIndex[0] + pokerIndex[1]
                + playerData.getPlayerLayer().findActiveSeat());
        if (pokerIndex[0] == -2 || pokerIndex[1] == -2) {
            pokerView1.setVisibility(View.INVISIBLE);
            pokerView2.setVisibility(View.INVISIBLE);
            pokerView3.setVisibility(View.VISIBLE);

        } else if (pokerIndex[0] == -1 || pokerIndex[1] == -1) {
            pokerView1.setVisibility(View.INVISIBLE);
            pokerView2.setVisibility(View.INVISIBLE);
            pokerView3.setVisibility(View.INVISIBLE);

        } else {
            if (isMaster
                    && playerData.getPlayerLayer().findActiveSeat() != -1
                    && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_ALL_IN) {
                pokerView1.setImageResource(AppHelper.CARD_IMAGES[pokerIndex[0]]);
                pokerView1.setVisibility(View.VISIBLE);
                pokerView2.setImageResource(AppHelper.CARD_IMAGES[pokerIndex[1]]);
                pokerView2.setVisibility(View.VISIBLE);
            } else {
                showCardWithAnimation(AppHelper.CARD_IMAGES[pokerIndex[0]],
                        pokerView1);
                showCardWithAnimation(AppHelper.CARD_IMAGES[pokerIndex[1]],
                        pokerView2);
            }
            pokerView3.setVisibility(View.INVISIBLE);
        }
        // Dimming from showWin is cleared whenever showdown tips are off for the player.
        if (!playerData.isShowDownEnabled()) {
            pokerView1.clearColorFilter();
            pokerView2.clearColorFilter();
        }
        // For a seated player, the avatar and nickname give way to the cards once both are known,
        // and come back when either card is unknown.
        if (playerData.isSeated()) {
            if (pokerIndex.length < 2 || pokerIndex[0] < 0 || pokerIndex[1] < 0) {
                headPicView.setVisibility(View.VISIBLE);
                nickNameView.setVisibility(View.VISIBLE);
            } else {
                headPicView.setVisibility(View.INVISIBLE);
                nickNameView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * An ante of zero or below is hidden rather than drawn as 0.
     */
    public void updateAnte() {
        if (anteView != null) {
            int stack = playerData.getStack();
            if (stack <= 0) {
                anteView.setVisibility(View.INVISIBLE);
            } else {
                anteView.setVisibility(View.VISIBLE);
                anteView.setAnte(stack);
            }
        }
    }

    public void updateBankVisibility() {
        if (playerData != null) {
            // The dealer mark view follows isAutoAction().
            if (playerData.isAutoAction()) {
                bankView.setVisibility(View.VISIBLE);
            } else {
                bankView.setVisibility(View.GONE);
            }
        }
    }

    // Show status: 0 none shown, 1 first card, 2 second card, 3 both cards
    private void updateShowdownUI() {
        // Seat layouts without the two show-status markers skip this step.
        if (pokerView4 == null || pokerView5 == null) {
            return;
        }

        if (getActivity() == null)
            return;
        // Builds the tip text for the current status. For example, status 3 with both cards known
        // gives the show tip followed by both card names. Status 0 uses the other tip string, and
        // statuses above 3 leave the text empty.
        Log.d(TAG, "updateShowdownUI pokershowstatus=" + playerData.getDealerSeat());
        String msg = "";
        int[] cards = playerData.getHandCards();
        switch (playerData.getDealerSeat()) {
            case 0:
                pokerView4.setVisibility(View.INVISIBLE);
                pokerView5.setVisibility(View.INVISIBLE);
                msg = getResources().getString(R.string.showpoker_tip_1);
                break;
            case 1:
                pokerView4.setVisibility(View.VISIBLE);
                pokerView5.setVisibility(View.INVISIBLE);
                if (cards[0] >= 0) {
                    msg = getResources().getString(R.string.showpoker_tip_2) + " "
                            + getResources().getString(AppHelper.CARD_NAMES[cards[0]]);
                }
                break;
            case 2:
                pokerView4.setVisibility(View.INVISIBLE);
                pokerView5.setVisibility(View.VISIBLE);
                if (cards[1] >= 0) {
                    msg = getResources().getString(R.string.showpoker_tip_2) + " "
                            + getResources().getString(AppHelper.CARD_NAMES[cards[1]]);
                }
                break;
            case 3:
                pokerView4.setVisibility(View.VISIBLE);
                pokerView5.setVisibility(View.VISIBLE);
                if (cards[0] >= 0 && cards[1] >= 0) {
                    msg = getResources().getString(R.string.showpoker_tip_2) + " "
                            + getResources().getString(AppHelper.CARD_NAMES[cards[0]]) + " "
                            + getResources().getString(AppHelper.CARD_NAMES[cards[1]]);
                }
                break;
            default:
                break;
        }

        // The toast fires once per card tap, and only when both cards are known (>= 0).
        // Otherwise the tip stays pending for a later refresh.
        if (showdownTipPending && showdownEnabled && cards[0] >= 0 && cards[1] >= 0) {
            showToast(msg);
            showdownTipPending = false;
        }
    }


    /**
     * Shows a short toast centred on screen; it is skipped when the fragment has no activity.
     */
    private void showToast(String msg) {
        if (getActivity() != null) {
            Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Dims the seat to 40% opacity for an occupied seat that is waiting for the next game, folded,
     * mucked or keeping its seat, and restores full opacity otherwise.
     */
    private void updateUserUI() {
        Log.d(TAG, "updateUserUI" + isMaster);
        PlayerStatus status = playerData.getStatus();

        if ((status == PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                || status == PlayerStatus.PLAYER_STATUS_FOLD
                || status == PlayerStatus.PLAYER_STATUS_MUCK
                || status == PlayerStatus.PLAYER_STATUS_KEEP_SEAT) && playerData.getSeatCount() != -1) {
            rootLayout.setAlpha(0.4f);
        } else {
            rootLayout.setAlpha(1.0f);
        }

        if (playerData.getMessage() != null) {
            nickNameView.setText(playerData.getMessage());
        }
        if (playerData.getAvatar() != null) {
            refreshHeadPic();
        }

        if (playerData.getMaxSeats() >= 0) {
            updateChips();
        }

        // The leave-seat button and its countdown only show when keeping a seat and isSeated() is
        // true.
        backSeatLayout.setVisibility(status == PlayerStatus.PLAYER_STATUS_KEEP_SEAT
                && playerData.isSeated() ? View.VISIBLE : View.INVISIBLE);

        // The range test relies on the enum order: any status after PLAYER_STATUS_BEGIN up to and
        // including WAIT_FOR_NEXT_GAME shows chips. Reordering PlayerStatus would change which
        // statuses pass.
        if ((status.ordinal() > PlayerStatus.PLAYER_STATUS_BEGIN.ordinal()
                && status.ordinal() <= PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                .ordinal())
                || status == PlayerStatus.PLAYER_STATUS_INSURANCE_TRIGGERED
                || status == PlayerStatus.PLAYER_STATUS_MUCK
                || (status == PlayerStatus.PLAYER_STATUS_KEEP_SEAT && !playerData.isSeated())) {
            unitView.setVisibility(View.VISIBLE);
            chipsView.setVisibility(View.VISIBLE);
            // The avatar and name come back only when the first card is unknown; otherwise
            // updateCardsUI decides.
            if (playerData.getHandCards()[0] < 0) {
                headPicView.setVisibility(View.VISIBLE);
                nickNameView.setVisibility(View.VISIBLE);
            }
        } else if (status == PlayerStatus.PLAYER_STATUS_KEEP_SEAT && playerData.isSeated()) {
            unitView.setVisibility(View.INVISIBLE);
            chipsView.setVisibility(View.INVISIBLE);
        } else {
            unitView.setVisibility(View.INVISIBLE);
            chipsView.setVisibility(View.INVISIBLE);
        }

        // showWinTips also makes the tips view visible, but it returns early without doing so when
        // showdown tips are off.
        if (playerData.isShowDownEnabled() && !playerData.isSeated()) {
            showWinTips();
            winTipsView.setVisibility(View.VISIBLE);
        } else {
            winTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Insurance and keep-seat text take the action label first. The status text is only written
     * when neither of them shows anything.
     */
    public void updateActionText() {
        if (!hasPlayer()) {
            // An empty seat shows no action: a leaving player's last one is cleared.
            hideActionText();
            return;
        }
        if (playerData == null || talkingView == null) {
            return;
        }
        boolean insuranceShown = updateInsuranceText();
        // updateKeepSeatText runs first in this expression, so it always runs and can write over
        // insurance text already placed in the label, for example when keeping a seat while not
        // seated.
        boolean doNotHideAction = updateKeepSeatText() || insuranceShown;
        if (!doNotHideAction) {
            // The background drawable level follows the status value, so each status picks its own
            // label style. All-in uses white text and the others use black.
            talkingView.getBackground().setLevel(playerData.getStatus().getValue());
            if (getActivity() != null) {
                talkingView.setTextColor(getResources().getColor(
                        playerData.getStatus() == PlayerStatus.PLAYER_STATUS_ALL_IN ?
                                R.color.white : R.color.black));
            }
            // Status values without a case here, including 0 and 1, clear the label text and hide
            // it through hideActionText.
            switch (playerData.getStatus().getValue()) {
                case 2:
                    talkingView.setText(R.string.follow_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    talkingView.setText(R.string.raise_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    talkingView.setText(R.string.allin_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    talkingView.setText(R.string.check_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    talkingView.setText(R.string.fold_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    talkingView.setText(R.string.trust_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    talkingView.setText(R.string.wait_tips);
                    talkingView.setVisibility(View.VISIBLE);
                    break;

                case 13:
                    talkingView.setText(R.string.straddle_btn_text);
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    talkingView.setText(getString(R.string.game_muck));
                    talkingView.setVisibility(View.VISIBLE);
                    break;
                default:
                    talkingView.setText("");
                    // hideActionText still leaves the label visible for wait-for-next-game, muck
                    // and keep-seat statuses.
                    hideActionText();
                    break;
            }
        }
    }

    /**
     * Nulling the field after cancel is what lets updateInsuranceText start a fresh timer later.
     */
    private void cancelInsuranceTimer() {
        if (insuranceTimer != null) {
            Log.d(TAG, "cancelInsuranceUpdateTimer: stop timer!");
            insuranceTimer.cancel();
            insuranceTimer = null;
        }
    }

    private void cancelKeepSeatTimer() {
        if (keepSeatTimer != null) {
            Log.d(TAG, "cancelKeepSeatUpdateTimer: stop timer");
            keepSeatTimer.cancel();
            keepSeatTimer = null;
        }
    }

    /**
     * Tick period of both countdown timers, in milliseconds.
     */
    private static final long TIMER_INTERVAL = 500L;

    // Insurance states: -1 none, 0 counting down, 1 bought, 2 given up, 9 paid
    public boolean updateInsuranceText() {
        // Returns true when the label now shows insurance text, which tells updateActionText to
        // leave it alone. It returns false before the fragment is added, since resources are
        // needed.
        if (playerData == null || !isAdded()) return false;
        boolean modifySeat = false;

        int insStatus = playerData.getInsuranceState();
        // Any state other than counting down stops a running countdown.
        if (insStatus != 0 && insuranceTimer != null) {
            cancelInsuranceTimer();
        }
        String insuranceText = null;
        int textColor = R.color.table_player_message_normal;
        int drawLevel;
        switch (insStatus) {
            case 0:
                modifySeat = true;
                drawLevel = 5;
                // Milliseconds are cut to whole seconds, so 12800 ms shows as 12.
                final long remainingTime = playerData.getInsuranceRemaining() / 1000L;
                insuranceText = getResources().getString(R.string.insurance_remain_time,
                        remainingTime);

                break;
            case 2:
                modifySeat = true;
                drawLevel = 6;
                insuranceText = getResources().getString(R.string.insurance_give_up);

                break;
            case 1:
                modifySeat = true;
                drawLevel = 3;
                insuranceText = getResources().getString(R.string.insurance_bought,
                        playerData.getInsuranceValue());

                break;
            case 9:
                modifySeat = true;
                drawLevel = 2;
                insuranceText = getResources().getString(R.string.insurance_paid,
                        playerData.getInsuranceOuts());
                break;
            // State -1 hides the label. Unlisted states return without touching the label, so any
            // earlier text stays.
            case -1:
                hideActionText();
                return false;
            default:
                return false;
        }
        // refresh UI
        talkingView.getBackground().setLevel(drawLevel);
        talkingView.setText(insuranceText);
        talkingView.setVisibility(View.VISIBLE);
        talkingView.setTextColor(getResources().getColor(textColor));

        // A timer is made once per countdown and sized to the remaining time. Later calls only
        // rewrite the text while it runs.
        if (insuranceTimer == null && insStatus == 0) {
            Log.d(TAG, "updateInsuranceText: create insurance countdown.");
            insuranceTimer = new TurnTimer(this, playerData.getInsuranceRemaining(), TIMER_INTERVAL);
            insuranceTimer.start();
        }

        return modifySeat;
    }

    /**
     * Returns true while keeping a seat. A seated player sees the time on the leave-seat layout,
     * for example 45000 ms as "45s" with Locale.US digits. An unseated player sees it in the
     * action label. Any other status stops the countdown.
     */
    final boolean updateKeepSeatText() {
        if (playerData == null || !isAdded()) return false;
        boolean modifySeat = false;
        PlayerStatus status = playerData.getStatus();

        if (status != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            if (keepSeatTimer != null) {
                cancelKeepSeatTimer();
            }
        } else {
            final long remainingTime = playerData.getKeepSeatRemaining() / 1000L;
            modifySeat = true;
            if (playerData.isSeated()) {
                backSeatTimeView.setText(String.format(Locale.US, "%ds", remainingTime));
            } else {
                // refresh UI
                talkingView.getBackground().setLevel(status.getValue());
                talkingView.setText(getString(R.string.game_sit_out, remainingTime));
                talkingView.setVisibility(View.VISIBLE);
                final int textColor = R.color.black;
                talkingView.setTextColor(getResources().getColor(textColor));
            }
            // Only one keep-seat timer exists at a time. setKeepSeatPaused cancels it, and the
            // next call rebuilds it from the remaining time.
            if (keepSeatTimer == null) {
                Log.d(TAG, "updateKeepSeatUpdateText: create keep seat countdown.");
                keepSeatTimer = new PlayerTimer(this, playerData.getKeepSeatRemaining(), TIMER_INTERVAL);
                keepSeatTimer.start();
            }
        }

        return modifySeat;
    }

    /**
     * Registers at most one all-in animation per seat while the player is visible, all-in and not
     * seated, and removes it when any of those stops holding. The animation is centred on the
     * avatar's screen rect with a diameter 2 dp less than the avatar width.
     */
    private void updateAllInAnimation() {
        Log.d(TAG, "updateAllInAnimation" + isMaster);
        if (allInView == null || headPicView == null) {
            return;
        }
        boolean canAdd = playerData != null && playerData.isVisible()
                && playerData.getStatus() == PlayerStatus.PLAYER_STATUS_ALL_IN
                && !playerData.isSeated();

        if (canAdd) {
            if (allInAnimationId == -1) {
                Rect rect = new Rect();
                getHeadRect(rect);
                allInAnimationId = allInView.addAnimation(rect.centerX(), rect.centerY(),
                        rect.width() - CommonUtil.dpToPx(getView().getContext(), 2.0f));
            }
        } else {
            if (allInAnimationId != -1) {
                allInView.removeAnimation(allInAnimationId);
                allInAnimationId = -1;
            }
        }
    }

    /**
     * The wait-for-player status shows a clickable sit button and keeping a seat hides it. Other
     * statuses show an inert sit-down view only when the seat is empty.
     */
    private void updateSeatUI() {
        Log.d(TAG, "updateSeatUI" + isMaster);
        if (playerData.getStatus().getValue() == SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER.getValue()) {
            ((TextView) sitDownView).setText(R.string.sit);
            sitDownView.setVisibility(View.VISIBLE);
            sitDownView.setClickable(true);
        } else if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            sitDownView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) sitDownView).setText(R.string.none);
            if (playerData.getSeatCount() == -1) {
                sitDownView.setVisibility(View.VISIBLE);
                sitDownView.setClickable(false);
            } else {
                sitDownView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideSitDown() {
        sitDownView.setVisibility(View.INVISIBLE);
    }

    public int[] getUnitLocation(int[] location) {
        unitView.getLocationOnScreen(location);
        return location;
    }

    /**
     * Only positions 0 and 1 fill the array; other values return it unchanged.
     */
    public int[] getPokerLocation(int position, int[] location) {
        if (position == 0) {
            pokerView1.getLocationOnScreen(location);

        } else if (position == 1) {
            pokerView2.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * Fills the avatar's bounds in screen coordinates and creates a new Rect when null is passed.
     */
    public Rect getHeadRect(Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        int location[] = new int[]{0, 0};
        headPicView.getLocationOnScreen(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + headPicView.getWidth();
        rect.bottom = rect.top + headPicView.getHeight();
        return rect;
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

    public void fillAnteLocation(int[] location) {
        anteView.getLocationOnScreen(location);
    }

    public void fillPoker3Location(int[] location) {
        pokerView3.getLocationOnScreen(location);
    }

    /**
     * The action label is hidden at the end of a round unless the player has insurance state,
     * folded or is keeping a seat.
     */
    public void onOneRoundEnd() {
        Log.d(TAG, "onOneRoundEnd");
        if (playerData.getInsuranceState() == -1
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_FOLD
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            hideActionText();
        }
    }

    public void showVoiceDialog() {
        if (voiceDialogView != null)
            voiceDialogView.setVisibility(View.VISIBLE);
    }

    public void hideVoiceDialog() {
        if (voiceDialogView != null)
            voiceDialogView.setVisibility(View.GONE);
    }

    /**
     * The next avatar tap builds a new dialog.
     */
    public void dismissCardDialog() {
        if (cardDialog != null) {
            cardDialog.dismiss();
            cardDialog = null;
        }
    }


    /**
     * Stats replies for other users are ignored, since the shared dialog shows only the user
     * tapped last.
     */
    public void onCardDialogUpdate(SpectrumRequest.SpectrumStats stats) {
        if (stats.userId != playerData.getSeatCount()) return;
        if (cardDialog != null) {
            cardDialog.setStats(stats);
        }
    }

    /**
     * Moves a small background view from one seat rect to another over SHORT_DELAY_MS and then
     * plays the item gif at the target. A drawableType of zero or out of range falls back to entry
     * 0. A false return, on empty rects, a negative target position or no activity, makes the
     * handler drop the queued emoji.
     */
    public boolean animateChipMove(int drawableType, int seatPosInActivity, int seatPosInLayer, long userId) {
        Rect from = playerData.getSeatRect(seatPosInActivity);
        Rect to = playerData.getSeatRect(seatPosInLayer);
        if (from == null || to == null || from.isEmpty() || to.isEmpty()) return false;
        int position = playerData.getSeatPosition(seatPosInLayer);
        if (position < 0) {
            return false;
        }
        int gif = EmojiFrames.gifResIds[0];
        int bg = EmojiFrames.bgResIds[0];
        if (drawableType > 0 && drawableType < EmojiFrames.gifResIds.length) {
            gif = EmojiFrames.gifResIds[drawableType];
            bg = EmojiFrames.bgResIds[drawableType];
        }

        if (getActivity() == null) return false;
        final View ballView = new View(getActivity());
        final int ballSide = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ballSide, ballSide);
        ballView.setLayoutParams(params);
        ballView.setBackgroundResource(bg);

        // The moving view goes on the activity's player layer so it can cross between seat
        // fragments.
        View v = getActivity().findViewById(R.id.fragment_player_layer);
        if (v != null && v instanceof FrameLayout) {
            ((FrameLayout) v).addView(ballView);
        }

        TranslateAnimation opacityAnim = new TranslateAnimation(from.left, to.left, from.top, to.top);
        opacityAnim.setDuration(SHORT_DELAY_MS);
        opacityAnim.setInterpolator(getActivity(),
                android.R.anim.linear_interpolator);
        // fillAfter keeps the view at the destination until MSG_MOVE_ANIMATION_END removes it.
        opacityAnim.setFillAfter(true);
        ballView.startAnimation(opacityAnim);
        ballView.setTag(userId);
        // arg1 carries the gif resource and arg2 the target seat position, which the handler uses
        // as the target fragment's tag.
        Message msg = handler.obtainMessage(MSG_MOVE_ANIMATION_END, gif, position, ballView);
        handler.sendMessageDelayed(msg, SHORT_DELAY_MS);
        return true;
    }


    public void setTrustVisible(boolean visible) {
        getView().findViewById(R.id.trust_label).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The lucky value sets the rank label's drawable level, which picks the badge shown.
     */
    public void showRankLabel(int lucky) {
        sitDownView.setVisibility(View.INVISIBLE);
        unitView.setVisibility(View.VISIBLE);
        chipsView.setVisibility(View.INVISIBLE);

        pokerView3.setVisibility(View.INVISIBLE);

        rankLabelView.setVisibility(View.VISIBLE);
        rankLabelView.getBackground().setLevel(lucky);
    }

    /**
     * At an SNG table, a free or waiting seat is treated as SNG_LOSER. That makes onStandUp,
     * onWaitForPlayer and onFree leave the sit-down and unit views as they are.
     */
    private PlayerStatus getEffectiveStatus() {
        PlayerStatus realStatus = playerData.getStatus();
        if (gameType == 1) {
            if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_FREE ||
                    playerData.getStatus() == PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                realStatus = PlayerStatus.PLAYER_STATUS_SNG_LOSER;
            }
        }

        return realStatus;
    }

    /**
     * Resuming rebuilds the countdown from the player's current remaining time rather than
     * continuing the old timer.
     */
    public void setKeepSeatPaused(boolean paused) {
        if (paused) {
            cancelKeepSeatTimer();
        } else {
            updateKeepSeatText();
        }
    }

    public void setInsurancePaused(boolean paused) {
        if (paused) {
            cancelInsuranceTimer();
        } else {
            PokerTableFragment.this.updateInsuranceText();
        }
    }

    /**
     * With an active seat and a seated player, the operation countdown is extended by the time
     * bank, for example 30 s as 30000 ms. Otherwise the insurance countdown is restarted from the
     * current data.
     */
    public void updateCountDown(int timeBankInSeconds) {
        if (playerData.getPlayerLayer().findActiveSeat() != -1 && playerData.isSeated()) {
            operationCountDown.extend((long) (timeBankInSeconds * 1000));
        } else {
            cancelInsuranceTimer();
            updateInsuranceText();
        }
    }

    /**
     * Pending gif, move and dispatch messages are dropped so none of them run against a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public interface ShowdownListener {
        /**
         * The argument is the new show status, 0 to 3, worked out in onClick.
         */
        void onShowdown(int cardPositionInPokerLayout);
    }

    /**
     * Seats other than seat 0 only animate a card that is not yet visible, so repeated refreshes
     * do not replay the flip. Seat 0 always goes through showCardNow.
     */
    public void showCardWithAnimation(final int card, ImageView imageView) {
        if (!isMaster) {
            Log.d(TAG, "showCardWithAnimation=" + card);
            if (imageView.getVisibility() != View.VISIBLE) {
                animateCard(card, imageView);
            }
        } else {
            Log.d(TAG, "showMasterCardWithAnimation=" + card);
            showCardNow(card, imageView);
        }
    }


    public void showCardNow(final int card, final ImageView imageView) {
        animateCard(card, imageView);
    }

    /**
     * Occupied means data is bound and the seat count is not -1.
     */
    private boolean hasPlayer() {
        return playerData != null && playerData.getSeatCount() != -1;
    }

    /**
     * Posts the flip with zero delay on a new Handler for the calling thread's Looper, so it runs
     * after the current message finishes. Empty seats get no flip.
     */
    private void animateCard(final int cardRes, final ImageView imageView) {
        if (hasPlayer()) {
            Log.d(TAG, "showCardAnimate=" + cardRes);
            new Handler().postDelayed(new CardFlipRunnable(PokerTableFragment.this, imageView, cardRes), 0L);
        }
    }

    public void refreshActionText(boolean show) {
        if (show) {
            updateActionText();
        } else {
            hideActionText();
        }
    }

    /**
     * The label stays for wait-for-next-game, muck and keep-seat statuses, so those texts survive
     * calls that hide the action.
     */
    private void hideActionText() {
        if (playerData.getStatus() != PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_MUCK
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT)
            talkingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses level 13 and black text, the same style updateActionText gives status value 13.
     */
    public void showStraddle() {
        if (!hasPlayer()) return;
        if (playerData == null || talkingView == null) {
            return;
        }

        talkingView.getBackground().setLevel(13);
        if (getActivity() != null) {
            talkingView.setTextColor(getResources().getColor(R.color.black));
        }

        talkingView.setText(R.string.straddle_btn_text);
        talkingView.setVisibility(View.VISIBLE);
    }

    /**
     * One queued emoji or thrown item. fromSeat and toSeat are the seat indexes given to
     * animateChipMove, and seat is the emoji index for showEmoji or the drawable type for a throw.
     */
    private static class PendingEmoji {
        long userId;
        int fromSeat;
        int toSeat;
        int seat;
        int animationType;

        PendingEmoji(long userId, int fromSeat, int toSeat, int seat, int animationType) {
            this.userId = userId;
            this.fromSeat = fromSeat;
            this.toSeat = toSeat;
            this.seat = seat;
            this.animationType = animationType;
        }
    }

    /**
     * Holds the fragment weakly, so queued delayed messages do not keep a destroyed fragment
     * alive, and ignores messages once it has been collected.
     */
    private static class PlayerHandler extends Handler {
        private final WeakReference<PokerTableFragment> fragmentRef;

        private PlayerHandler(PokerTableFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            long key = -1L;
            super.handleMessage(msg);

            PokerTableFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (msg.what == MSG_DISPATCH_PENDING) {
                    key = (long) msg.obj;
                    PendingEmoji pending = fragment.emojiMap.get(key);
                    // The entry may already be gone, for example when a gif removal for the same
                    // user ran first.
                    if (pending == null) return;
                    // animation type 0: emoji on own seat, 1: item thrown to another seat
                    if (pending.animationType == 0) {
                        fragment.showEmoji(pending.seat, pending.userId);
                    } else if (pending.animationType == 1) {
                        boolean sent = fragment.animateChipMove(pending.seat,
                                pending.fromSeat, pending.toSeat, pending.userId);
                        if (!sent) {
                            fragment.emojiMap.remove(key);
                        }
                    }
                } else if (msg.what == MSG_REMOVE_GIF) {
                    // The GifView's tag holds the user id, which is used to free the emojiMap slot
                    // before the view is removed.
                    if (msg.obj != null && (msg.obj instanceof GifView)) {
                        View v = (View) msg.obj;
                        key = (long) v.getTag();
                        fragment.emojiMap.remove(key);
                        fragment.rootLayout.removeView(v);
                    }
                } else if (msg.what == MSG_MOVE_ANIMATION_END) {
                    long tag = -1;
                    if (msg.obj != null && msg.obj instanceof View) {
                        View v = (View) msg.obj;
                        tag = (long) v.getTag();

                        // Removes the moving view from the shared player layer once the move has
                        // run its SHORT_DELAY_MS.
                        View layerView = fragment.getActivity().findViewById(R.id.fragment_player_layer);
                        if (layerView != null && layerView instanceof FrameLayout) {
                            ((FrameLayout) layerView).removeView(v);
                        }
                    }
                    if (fragment.getActivity() == null || fragment.isDetached()) return;
                    final GifView giftView = new GifView(fragment.getActivity());
                    int size = (int) (fragment.getResources().getDimension(R.dimen.emoji_width) + 0.5f);
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size, size);
                    int[] pos = new int[]{0, 0};
                    int[] pos2 = new int[]{0, 0};
                    fragment.headPicView.getLocationOnScreen(pos);
                    fragment.rootLayout.getLocationOnScreen(pos2);
                    // Same centring as showEmoji, with this fragment's avatar and root as the
                    // reference.
                    int margin = (size - fragment.headPicView.getWidth()) / 2;
                    p.setMargins(pos[0] - pos2[0] - margin, pos[1] - pos2[1] - margin, 0,
                            0);
                    giftView.setLayoutParams(p);
                    giftView.setSize(size, size);
                    giftView.setGifImage(msg.arg1);
                    giftView.setGifImageType(GifView.ImageType.COVER);
                    giftView.setTag(tag);

                    int position = msg.arg2;
                    // The target seat fragment is found by its tag, the seat position as a string.
                    // If no fragment has that tag, the gif is never attached, but its removal is
                    // still scheduled.
                    Fragment destinationFragment = fragment.getActivity().getFragmentManager().findFragmentByTag(String.valueOf(position));
                    if (destinationFragment != null) {
                        View v = destinationFragment.getView();
                        if (v != null && v instanceof FrameLayout) {
                            ((FrameLayout) v).addView(giftView);
                        } else {
                            return;
                        }
                    }
                    // arg1 keeps the target position so the removal can find the same fragment
                    // again.
                    Message rMsg = obtainMessage(MSG_REMOVE_DELAYED_VIEW,
                            position, 0, giftView);
                    sendMessageDelayed(rMsg, EMOJI_DISPLAY_MS);
                } else if (msg.what == MSG_REMOVE_DELAYED_VIEW) {
                    // Frees the emojiMap entry by the user id in the view's tag. When the target
                    // fragment or its frame is gone, key stays -1 and no user entry is removed.
                    Fragment destinationFragment = fragment.getActivity().getFragmentManager().findFragmentByTag(String.valueOf(msg.arg1));
                    if (destinationFragment != null) {
                        View v = destinationFragment.getView();
                        if (v != null && v instanceof FrameLayout) {
                            if (msg.obj instanceof View) {
                                key = (long) ((View) msg.obj).getTag();
                                ((FrameLayout) v).removeView((View) msg.obj);
                            }
                        }
                    }
                    fragment.emojiMap.remove(key);
                }
            }
        }
    }

}
