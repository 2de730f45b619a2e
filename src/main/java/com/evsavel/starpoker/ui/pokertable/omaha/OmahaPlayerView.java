/*
 * Renders one seat of an Omaha poker table as a Fragment. onCreateView picks a layout from the
 * seat slot and the table size, and bindPlayerData attaches a PokerPlayerData. The update methods
 * then redraw the name, chips, ante, four hole cards, action label, win tips and all-in animation
 * from that data. The table drives the seat through public calls such as refresh, showDown,
 * showWin and the action callbacks, and playerData must be bound before the view is created. Card
 * taps flip per-card show flags and report them to an OmahaSeatFragmentListener, while emoji
 * requests pass through pendingEmojis and the SeatHandler, which animates, shows and later removes
 * gifs on delayed messages.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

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
import com.evsavel.starpoker.ui.pokertable.AllInAnimationView;
import com.evsavel.starpoker.ui.pokertable.OperationTextCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerAnte;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
import com.evsavel.starpoker.ui.pokertable.SeatInfo.PlayerStatus;
import com.evsavel.starpoker.ui.pokertable.PokerPlayerData;
import com.evsavel.starpoker.ui.pokertable.RecordDataDialog;
import com.evsavel.starpoker.ui.pokertable.gif.EmojiFrames;
import com.evsavel.starpoker.ui.pokertable.gif.GifView;
import app.request.HttpTaskListener;
import app.request.SpectrumRequest;
import app.util.ValueCallback;
import app.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 座位View
 */
public class OmahaPlayerView extends Fragment implements View.OnClickListener {

    /**
     * Text resources for the win message in showWinTips, indexed by getHandRank() minus one, so
     * ranks 1 through 10 select win_type_1 through win_type_10.
     */
    private static final int[] WIN_TYPE_STRINGS = new int[] { R.string.win_type_1, R.string.win_type_2,
            R.string.win_type_3, R.string.win_type_4, R.string.win_type_5, R.string.win_type_6, R.string.win_type_7,
            R.string.win_type_8, R.string.win_type_9, R.string.win_type_10 };

    FrameLayout rootLayout;

    private TextView nickNameView;
    private PlayerAnte anteView;
    private ImageView headPicView;
    private ImageView bankView;
    ImageView cardView1;
    ImageView cardView1b;
    ImageView cardView2;
    ImageView cardView2b;
    private ImageView cardView3;
    private ImageView cardView4;
    private ImageView cardView4b;
    private ImageView cardView5;
    private ImageView cardView5b;

    private TextView chipsView;
    private TextView talkingView;
    private View unitView;
    public static String TAG = "OmahaPokerLayer";
    private View winTipsView;
    private TextView winMsgView;
    private TextView winAntesView;
    /**
     * Seat slot this fragment draws. It must be set through setPosition before onCreateView, which
     * picks the layout from it; slot 0 marks the local player's own seat.
     */
    private int position = 1;
    /**
     * Overwritten in onCreateView with AppHelper.getRetryLimit(). Together with position it
     * selects which layout variant is inflated.
     */
    private int tableSize = 9;
    private View sitDownLayout;
    private View voiceDialogView;
    /**
     * Bound through bindPlayerData. onViewCreated, onClick and most update methods dereference it
     * without a check, so it has to be bound before the view is created.
     */
    PokerPlayerData playerData = null;

    private AllInAnimationView allInAnimationView;
    /**
     * Handle returned by allInAnimationView.addAnimation, or -1 while no all-in animation runs for
     * this seat. It stops updateAllInAnimation from adding a second one.
     */
    private int allInAnimationId = -1;
    private OperationTextCountDown countDownView;
    /**
     * Gates both toggleCard and the show-down toast in updateShowPokerTip. It is set from outside
     * through setCardClickEnabled.
     */
    private boolean cardClickEnabled = true;
    private View backSeatLayout;
    private TextView backSeatTime;

    private SeatInfo.TableEventListener stateListener;
    private OmahaSeatFragmentListener cardListener;
    /**
     * Message codes for SeatHandler. MSG_CHIP_ANIM starts a queued emoji, and MSG_CHIP_ANIM_END
     * turns a landed flying view into a gif on the target seat. MSG_REMOVE_EMOJI and
     * MSG_CLEAR_EMOJI take a gif down again after EMOJI_DURATION_MS.
     */
    public static final int MSG_REMOVE_EMOJI = 20000;
    public static final int MSG_CHIP_ANIM_END = 40000;
    public static final int MSG_CLEAR_EMOJI = 50000;
    public static final int MSG_CHIP_ANIM = 60000;
    /**
     * Tick interval in milliseconds, used by both the insurance countdown and the keep-seat
     * countdown.
     */
    public static final int INSURANCE_TICK_MS = 500;
    public static final int EMOJI_DURATION_MS = 3000;

    /**
     * Set by toggleCard once a listener has been told of a changed show flag. It is cleared after
     * updateShowPokerTip shows its toast, so one toggle yields at most one toast.
     */
    private boolean showDownPending = false;
    private SeatHandler handler = new SeatHandler(this);
    /**
     * True only for slot 0, as set in onCreateView. It decides whether cards flip on every call or
     * only when hidden, and whether showWinTips blanks the chip text.
     */
    private boolean isSelf = false;
    /**
     * Emojis in flight, keyed by id in insertion order. queueEmoji adds an entry. The entry is
     * dropped when its gif is cleared by MSG_REMOVE_EMOJI or MSG_CLEAR_EMOJI, or when animateBet
     * refuses to start; a repeated id replaces the earlier entry.
     */
    private Map<Long, PendingEmoji> pendingEmojis = new LinkedHashMap<Long, PendingEmoji>();

    /**
     * One queued emoji request. kind 0 shows a gif over this seat's head, while kind 1 first flies
     * a view between seats. seatPosition holds queueEmoji's seat argument, which the handler
     * passes on as the gif or frame index.
     */
    private static class PendingEmoji {
        long id;
        int fromIndex, toIndex, seatPosition, kind;

        PendingEmoji(long id, int fromIndex, int toIndex, int seatPosition, int kind) {
            this.id = id;
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
            this.seatPosition = seatPosition;
            this.kind = kind;
        }
    }

    /**
     * Runs the emoji steps on the main thread. It holds the fragment through a WeakReference, so
     * delayed messages do not keep the fragment reachable, and once the reference is cleared every
     * message does nothing.
     */
    private static class SeatHandler extends android.os.Handler {
        private final WeakReference<OmahaPlayerView> owner;

        private SeatHandler(OmahaPlayerView seatView) {
            owner = new WeakReference<OmahaPlayerView>(seatView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OmahaPlayerView seatView = owner.get();
            if (seatView == null)
                return;

            final int seatPosition;
            final long id;

            if (msg.what == MSG_CHIP_ANIM) {
                // The message object is the pending id that queueEmoji stored. Other kinds than 0
                // and 1 do nothing.
                long pendingId = (Long) msg.obj;
                PendingEmoji progress = seatView.pendingEmojis.get(pendingId);
                if (progress.kind == 0) {
                    seatView.showEmoji(progress.seatPosition, progress.id);
                } else if (progress.kind == 1) {
                    // Argument order: animateBet receives seatPosition as its frame index,
                    // fromIndex as the start seat and toIndex as the target seat. When it cannot
                    // start, no end message will follow, so the entry is dropped here.
                    if (!seatView.animateBet(progress.seatPosition, progress.fromIndex, progress.toIndex, progress.id)) {
                        seatView.pendingEmojis.remove(pendingId);
                    }
                }
            } else if (msg.what == MSG_REMOVE_EMOJI) {
                // Timed removal scheduled by showEmoji. The gif's tag carries the pending id, so
                // the map entry and the view go together.
                if (null != msg.obj && msg.obj instanceof GifView) {
                    GifView gifView = (GifView) msg.obj;
                    id = (Long) gifView.getTag();
                    seatView.pendingEmojis.remove(id);
                    seatView.rootLayout.removeView(gifView);
                }
            } else if (msg.what == MSG_CHIP_ANIM_END) {
                // The flying view has landed, so it is removed from the activity's player layer
                // and its tag id passes to the gif that replaces it. Without a view the id becomes
                // -1.
                if (null != msg.obj && msg.obj instanceof View) {
                    View v = (View) msg.obj;
                    id = (Long) v.getTag();
                    View layer = seatView.getActivity().findViewById(R.id.fragment_player_layer);
                    if (null != layer && layer instanceof FrameLayout) {
                        ((FrameLayout) layer).removeView(v);
                    }
                } else {
                    id = -1;
                }
                // The activity can be gone after the 500 ms flight, in which case nothing more is
                // built.
                if (seatView.getActivity() == null || seatView.isDetached())
                    return;
                GifView gifView = new GifView(seatView.getActivity());
                // Adding 0.5 before the cast rounds the dimension to the nearest pixel, e.g. 40.6
                // becomes 41.
                int gifWidth = (int) (seatView.getResources().getDimension(R.dimen.emoji_width) + 0.5f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(gifWidth, gifWidth);
                int[] loc1 = new int[] { 0, 0 };
                int[] loc2 = new int[] { 0, 0 };
                seatView.headPicView.getLocationOnScreen(loc1);
                seatView.rootLayout.getLocationOnScreen(loc2);
                // Centers the gif over the head picture. For a 60 px gif and a 50 px head, wDelta
                // is 5, so the gif starts 5 px left of and above the head's offset within
                // rootLayout. The offset is measured on this fragment's own views.
                int wDelta = (gifWidth - seatView.headPicView.getWidth()) / 2;
                lp.setMargins(loc1[0] - loc2[0] - wDelta, loc1[1] - loc2[1] - wDelta, 0, 0);
                gifView.setLayoutParams(lp);
                gifView.setSize(gifWidth, gifWidth);
                gifView.setGifImage(msg.arg1);
                gifView.setGifImageType(GifView.ImageType.COVER);
                gifView.setTag(id);
                // arg2 carries the videoIndex from animateBet. It is used here as the tag of the
                // seat fragment that shows the gif.
                seatPosition = msg.arg2;
                Fragment seatFragment = seatView.getActivity().getFragmentManager()
                        .findFragmentByTag(String.valueOf(seatPosition));
                // When no fragment has that tag, the gif is not added but the clear message below
                // is still sent. A view that is not a FrameLayout ends the handling without
                // scheduling a clear.
                if (seatFragment != null) {
                    View v = seatFragment.getView();
                    if (v != null && v instanceof FrameLayout) {
                        ((FrameLayout) v).addView(gifView);
                    } else {
                        return;
                    }
                }
                // arg1 carries the seat tag, so MSG_CLEAR_EMOJI can find the same fragment again
                // after EMOJI_DURATION_MS.
                Message clear = obtainMessage(MSG_CLEAR_EMOJI, seatPosition, 0, gifView);
                sendMessageDelayed(clear, EMOJI_DURATION_MS);
            } else if (msg.what == MSG_CLEAR_EMOJI) {
                // Takes down a gif added for MSG_CHIP_ANIM_END and drops its pending entry. If the
                // fragment or a FrameLayout view cannot be found, id falls back to -1, so no entry
                // with a real id is removed.
                Fragment seatFragment = seatView.getActivity().getFragmentManager()
                        .findFragmentByTag(String.valueOf(msg.arg1));
                if (null != seatFragment) {
                    View v = seatFragment.getView();
                    if (v != null && v instanceof FrameLayout && msg.obj instanceof View) {
                        id = (Long) ((View) msg.obj).getTag();
                        ((FrameLayout) v).removeView((View) msg.obj);
                    } else {
                        id = -1;
                    }
                } else {
                    id = -1;
                }
                seatView.pendingEmojis.remove(id);
            }
        }
    }

    /**
     * Countdown timers owned by this seat. Each one is non-null only while it runs;
     * cancelInsuranceTimer and cancelKeepSeatTimer cancel it and set it back to null.
     */
    CountDownTimer insuranceTimer;
    CountDownTimer keepSeatTimer;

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
        View view = null;
        // The layout variant depends on both the slot and the table size. At a 9-seat table, slot
        // 4 takes omaha_player_top_left and slot 5 takes omaha_player_top_right, while at an
        // 8-seat table slot 4 takes omaha_player_top. Slots outside 0 to 8 leave view null.
        tableSize = AppHelper.getRetryLimit();
        isSelf = false;
        switch (this.position) {
        // Slot 0 is the local player's seat and the only slot that sets isSelf.
        case 0:
            view = inflater.inflate(R.layout.omaha_player_buttop, container, false);
            isSelf = true;

            break;
        case 1:
            if (tableSize == 2) {
                view = inflater.inflate(R.layout.omaha_player_top, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_left, container, false);
            }
            break;
        case 2:
            if (tableSize == 3) {
                view = inflater.inflate(R.layout.omaha_player_right, container, false);
            } else if (tableSize == 4) {
                view = inflater.inflate(R.layout.omaha_player_top, container, false);
            } else if (tableSize == 5 || tableSize == 6) {
                view = inflater.inflate(R.layout.omaha_player_left, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_left_delar, container, false);
            }

            break;
        case 3:
            if (tableSize == 4 || tableSize == 5) {
                view = inflater.inflate(R.layout.omaha_player_right, container, false);
            } else if (tableSize == 6) {
                view = inflater.inflate(R.layout.omaha_player_top, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_left, container, false);
            }
            break;
        case 4:
            if (tableSize == 8) {
                view = inflater.inflate(R.layout.omaha_player_top, container, false);
            } else if (tableSize == 9) {
                view = inflater.inflate(R.layout.omaha_player_top_left, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_right, container, false);
            }

            break;
        case 5:
            if (tableSize == 9) {
                view = inflater.inflate(R.layout.omaha_player_top_right, container, false);
            } else if (tableSize == 7) {
                view = inflater.inflate(R.layout.omaha_player_right_delar, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_right, container, false);
            }

            break;
        case 6:
            if (tableSize == 8) {
                view = inflater.inflate(R.layout.omaha_player_right_delar, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_right, container, false);
            }

            break;
        case 7:
            if (tableSize == 9) {
                view = inflater.inflate(R.layout.omaha_player_right_delar, container, false);
            } else {
                view = inflater.inflate(R.layout.omaha_player_right, container, false);
            }
            break;
        case 8:
            view = inflater.inflate(R.layout.omaha_player_right, container, false);
            break;
        default:
            break;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before bindListeners, which uses the cached views. The bound data's
        // hole cards are then reset to four zeros, so playerData must already be set.
        findViews();
        bindListeners();
        playerData.setHoleCards(new byte[] { 0, 0, 0, 0 });
    }

    /**
     * Find and cache views.
     */
    private void findViews() {
        // cardView1, cardView1b, cardView2 and cardView2b are the four hole cards, indexed 0 to 3
        // by toggleCard, getCardLocation and the card arrays.
        rootLayout = (FrameLayout) getView().findViewById(R.id.omaha_player_root);
        sitDownLayout = getView().findViewById(R.id.omaha_player_sit_down);
        ((TextView) sitDownLayout).setText(R.string.none);
        nickNameView = (TextView) getView().findViewById(R.id.omaha_player_nike_name);
        chipsView = (TextView) getView().findViewById(R.id.omaha_player_chips);
        chipsView.setVisibility(View.INVISIBLE);
        anteView = (PlayerAnte) getView().findViewById(R.id.omaha_player_ante);
        anteView.setVisibility(View.INVISIBLE);

        headPicView = (ImageView) getView().findViewById(R.id.omaha_player_head_pic);
        headPicView.setOnClickListener(this);
        bankView = (ImageView) getView().findViewById(R.id.omaha_player_bank);
        bankView.setVisibility(View.GONE);
        cardView1 = (ImageView) getView().findViewById(R.id.omaha_player_poker_1);
        cardView1.setVisibility(View.INVISIBLE);
        cardView1b = (ImageView) getView().findViewById(R.id.omaha_player_poker_1_1);
        cardView1b.setVisibility(View.INVISIBLE);
        cardView2 = (ImageView) getView().findViewById(R.id.omaha_player_poker_2);
        cardView2.setVisibility(View.INVISIBLE);
        cardView2b = (ImageView) getView().findViewById(R.id.omaha_player_poker_2_1);
        cardView2b.setVisibility(View.INVISIBLE);
        cardView3 = (ImageView) getView().findViewById(R.id.omaha_player_poker_3);
        cardView3.setVisibility(View.INVISIBLE);
        // cardView4, cardView4b, cardView5 and cardView5b keep their layout visibility here.
        // updateShowPokerTip hides them and then shows the ones for flagged cards.
        cardView4 = (ImageView) getView().findViewById(R.id.omaha_player_poker_4);
        cardView4b = (ImageView) getView().findViewById(R.id.omaha_player_poker_4_1);
        cardView5 = (ImageView) getView().findViewById(R.id.omaha_player_poker_5);
        cardView5b = (ImageView) getView().findViewById(R.id.omaha_player_poker_5_1);
        unitView = getView().findViewById(R.id.omaha_player_unit);
        unitView.setVisibility(View.INVISIBLE);
        talkingView = (TextView) getView().findViewById(R.id.omaha_player_talking);
        talkingView.setVisibility(View.INVISIBLE);
        winTipsView = getView().findViewById(R.id.omaha_win_tips_msg);
        winTipsView.setVisibility(View.INVISIBLE);
        winMsgView = (TextView) getView().findViewById(R.id.omaha_win_msg);
        winAntesView = (TextView) getView().findViewById(R.id.omaha_win_antes);
        voiceDialogView = getView().findViewById(R.id.omaha_im_game_player_voice_dialog);
        backSeatLayout = getView().findViewById(R.id.omaha_player_back_seat_layout);
        backSeatTime = (TextView) getView().findViewById(R.id.omaha_player_back_seat_time);
        // The leave button sits inside backSeatLayout, so it is looked up and wired there rather
        // than in bindListeners.
        backSeatLayout.findViewById(R.id.omaha_player_back_seat).setOnClickListener(this);
    }

    private void bindListeners() {
        sitDownLayout.setOnClickListener(this);
        // Taps on the four hole cards reach toggleCard through onClick, with indices 0 to 3 in
        // this order.
        cardView1.setOnClickListener(this);
        cardView1b.setOnClickListener(this);
        cardView2.setOnClickListener(this);
        cardView2b.setOnClickListener(this);
        unitView.setOnClickListener(this);
    }

    /**
     * Reused across head taps until dismissUserDialog clears it. Its isSelf flag therefore comes
     * from the tap that created it.
     */
    RecordDataDialog userDialog;

    @Override
    public void onClick(View v) {
        playerData.getHandCards();
        switch (v.getId()) {
        case R.id.omaha_player_sit_down:
            if (stateListener != null)
                stateListener.onSeatClicked(this.position);
            break;
        case R.id.omaha_player_head_pic:

            if (null != playerData && playerData.getSeatCount() != -1) {

                // This local isSelf shadows the field and is true when findActiveSeat() returns
                // -1. The dialog opens for any seat other than slot 0, and for slot 0 only in that
                // case.
                boolean isSelf = playerData.getPlayerLayer().findActiveSeat() == -1 ? true : false;
                if (position > 0 || isSelf) {

                    // Requests statistics for the tapped player's getSeatCount(). onSpectrumStats
                    // matches the response back by user id.
                    PokerRequests.sendSpectrum(getActivity(), new HttpTaskListener(getActivity()),
                            playerData.getSeatCount(), 1);
                    // 弹出用户的资料框
                    if (userDialog == null) {
                        userDialog = new RecordDataDialog(getActivity(), R.style.no_brackground_dialog, isSelf);
                    }

                    userDialog.setHeadBitmap(playerData.getAvatar());
                    userDialog.setNickname(playerData.getMessage());
                    userDialog.setUserId(playerData.getSeatCount());
                    userDialog.setSex(playerData.getChipType());
                    userDialog.setEmojiListener(dialogListener);
                    userDialog.show();
                    userDialog.setOnDismissListener(new DialogDismissListener(this));
                }
            }

            break;
        case R.id.omaha_player_poker_1:
            toggleCard(0);
            break;
        case R.id.omaha_player_poker_1_1:
            toggleCard(1);
            break;
        case R.id.omaha_player_poker_2:
            toggleCard(2);
            break;
        case R.id.omaha_player_poker_2_1:
            toggleCard(3);
            break;
        case R.id.omaha_player_back_seat:
            if (stateListener != null)
                stateListener.onSeatLeave(this.position);
            break;
        default:
            break;
        }
    }

    /**
     * Receives emoji choices from the user dialog. MessageItemCallback is given this fragment.
     */
    private ValueCallback<Integer> dialogListener = new MessageItemCallback(this);

    private void toggleCard(int i) {
        int[] cards = playerData.getHandCards();
        // Acts only when clicks are enabled and all four hand cards are known (>= 0). It flips
        // flag i between 0 and 1 in the array from getShowCards, e.g. {0,1,0,0} with i = 2 becomes
        // {0,1,1,0}, and passes the whole array on.
        if (cardClickEnabled && cards[0] >= 0 && cards[1] >= 0 && cards[2] >= 0 && cards[3] >= 0) {
            byte[] s = playerData.getShowCards();
            if (null != s && s.length > i) {
                if (s[i] == 0) {
                    s[i] = 1;
                } else {
                    s[i] = 0;
                }
                if (null != cardListener) {
                    cardListener.onCardsChanged(s);
                    BaseActivity.imConnect("table_show_down_click");
                    // Without a listener, nothing marks the toast as pending. With one, the next
                    // updateShowPokerTip toasts the resulting selection.
                    showDownPending = true;
                }
            }
        }
    }

    public void setAllInAnimationView(AllInAnimationView allInAnimationView) {
        this.allInAnimationView = allInAnimationView;
    }

    public void setCountDownView(OperationTextCountDown countDownView) {
        this.countDownView = countDownView;
    }

    public void setStateListener(SeatInfo.TableEventListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setCardListener(OmahaSeatFragmentListener cardListener) {
        this.cardListener = cardListener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Must be called before onCreateView, which reads position to choose the layout and to set
     * isSelf.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Clears the seat to an empty, non-clickable state like setFree does, then updateUI(false)
     * redraws from playerData. playerData must be bound, since hideTalking and updateShowPokerTip
     * read it.
     */
    public void standUp() {
        Log.d(TAG, "standup");
        ((TextView) sitDownLayout).setText(R.string.none);
        sitDownLayout.setVisibility(View.VISIBLE);
        sitDownLayout.setClickable(false);
        unitView.setVisibility(View.INVISIBLE);
        chipsView.setVisibility(View.INVISIBLE);
        bankView.setVisibility(View.GONE);
        anteView.setVisibility(View.INVISIBLE);
        cardView1.setVisibility(View.INVISIBLE);
        cardView1b.setVisibility(View.INVISIBLE);
        cardView2.setVisibility(View.INVISIBLE);
        cardView2b.setVisibility(View.INVISIBLE);
        cardView3.setVisibility(View.INVISIBLE);
        updateShowPokerTip();
        hideTalking();
        winTipsView.setVisibility(View.INVISIBLE);

        updateUI(false);
    }

    /**
     * Sets the ante label straight from getStack(), then updateAnte applies the same value under
     * its rule of hiding at zero or below. updateAnte reads playerData without a null check.
     */
    public void follow() {
        Log.d(TAG, "follow");
        if (null != playerData) {
            anteView.setAnte(playerData.getStack());
            updateChips();
        }
        updateAnte();
        updateActionText();
    }

    public void updateHeadPic() {
        headPicView.setImageBitmap(playerData.getAvatar());
    }

    /**
     * Records the request and posts MSG_CHIP_ANIM with the id. When fromIndex or position is -1,
     * only a log line is written: the entry stays in pendingEmojis, but no message is posted for
     * it.
     */
    public void queueEmoji(long id, int fromIndex, int position, int seat, int type) {
        PendingEmoji progress = new PendingEmoji(id, fromIndex, position, seat, type);
        pendingEmojis.put(id, progress);
        Message msg = handler.obtainMessage(MSG_CHIP_ANIM, 0, 0, id);
        if (fromIndex == -1 || position == -1) {
            Log.d(TAG, "error recvice message");
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the gif for videoIndex over this seat's head for EMOJI_DURATION_MS. Only one emoji
     * shows at a time, because a previous gif found by the shared id R.id.id1 is removed first. If
     * getGifEmojiRes returns -1, nothing is shown and the pending entry stays.
     */
    private void showEmoji(int videoIndex, long id) {

        Log.d(TAG, "showEmoji: called, position = " + position);
        int gifId = EmojiResources.getGifEmojiRes(videoIndex);
        if (gifId != -1 && null != rootLayout) {
            View v = rootLayout.findViewById(R.id.id1);
            if (null != v) {
                rootLayout.removeView(v);
            }
            if (getActivity() == null)
                return;
            GifView gifView = new GifView(getActivity());
            int gifWidth = (int) (getResources().getDimension(R.dimen.emoji_width) + 0.5f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(gifWidth, gifWidth);
            int[] loc1 = new int[] { 0, 0 };
            int[] loc2 = new int[] { 0, 0 };
            headPicView.getLocationOnScreen(loc1);
            rootLayout.getLocationOnScreen(loc2);
            int wDelta = (gifWidth - headPicView.getWidth()) / 2;
            lp.setMargins(loc1[0] - loc2[0] - wDelta, loc1[1] - loc2[1] - wDelta, 0, 0);
            gifView.setLayoutParams(lp);
            gifView.setSize(gifWidth, gifWidth);
            gifView.setGifImage(gifId);
            gifView.setTag(id);
            gifView.setId(R.id.id1);
            rootLayout.addView(gifView);
            Message clear = handler.obtainMessage(MSG_REMOVE_EMOJI, 0, 0, gifView);
            handler.sendMessageDelayed(clear, EMOJI_DURATION_MS);
        }
    }

    /**
     * Only a first binding redraws; later calls just swap the data for the next update. For
     * WAIT_FOR_NEXT_GAME, setTalkingVisible(false) hides the label directly, because hideTalking
     * leaves that status visible.
     */
    public void bindPlayerData(PokerPlayerData data, boolean first, boolean isMine) {
        Log.d(TAG, "bindPlayerData");
        this.playerData = data;
        if (first) {
            updateUI(isMine);
            if (data.getStatus() == PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME)
                setTalkingVisible(false);
        }
    }

    /**
     * Returns getSeatCount() of the bound data, or -1 when nothing is bound.
     */
    public int getPlayerId() {
        int ret = -1;
        if (null != playerData) {
            ret = playerData.getSeatCount();
        }
        return ret;
    }

    /**
     * Performs the same redraw as updateUI for an occupied seat, but skips the getSeatCount check
     * and the free-seat branch. It does nothing until data is bound.
     */
    public void refresh() {
        if (null != playerData) {
            updateUserUI();
            updateCardsUI();
            updateAnte();
            updateBank();
            updateSeatUI();
            updateActionText();
            updateAllInAnimation();
            updateShowPokerTip();
        }
    }

    /**
     * Redraws chips, ante and the action label after a raise, and always returns true.
     */
    public boolean onRaise() {
        Log.d(TAG, "raise");
        updateChips();
        updateAnte();
        updateActionText();
        return true;
    }

    /**
     * Besides chips, ante and label, re-evaluates the all-in animation for the new ALL_IN status.
     */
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

    /**
     * updateUserUI follows, so the seat dims to 0.4 alpha once the status is FOLD.
     */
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
     * Unlike standUp and setFree, this offers the seat: the label reads sit and is clickable, so
     * onClick forwards taps to onSeatClicked.
     */
    public void waitForPlayer() {
        Log.d(TAG, "waitforPlayer");
        ((TextView) sitDownLayout).setText(R.string.sit);
        sitDownLayout.setVisibility(View.VISIBLE);
        sitDownLayout.setClickable(true);
        unitView.setVisibility(View.INVISIBLE);
        chipsView.setVisibility(View.INVISIBLE);
        bankView.setVisibility(View.GONE);
        anteView.setVisibility(View.INVISIBLE);
        cardView1.setVisibility(View.INVISIBLE);
        cardView1b.setVisibility(View.INVISIBLE);
        cardView2.setVisibility(View.INVISIBLE);
        cardView2b.setVisibility(View.INVISIBLE);

        updateShowPokerTip();
        hideTalking();
    }

    /**
     * Resets every seat element, restores full alpha and stops the insurance countdown.
     * updateAllInAnimation re-checks the all-in animation against playerData, which must be bound,
     * as hideTalking and updateShowPokerTip also read it.
     */
    public void setFree() {
        Log.d(TAG, "free");
        rootLayout.setAlpha(1.0f);
        ((TextView) sitDownLayout).setText(R.string.none);
        sitDownLayout.setVisibility(View.VISIBLE);
        sitDownLayout.setClickable(false);
        unitView.setVisibility(View.INVISIBLE);
        backSeatLayout.setVisibility(View.INVISIBLE);
        chipsView.setVisibility(View.INVISIBLE);
        bankView.setVisibility(View.GONE);
        anteView.setVisibility(View.INVISIBLE);
        cardView1.setVisibility(View.INVISIBLE);
        cardView1b.setVisibility(View.INVISIBLE);
        cardView2.setVisibility(View.INVISIBLE);
        cardView2b.setVisibility(View.INVISIBLE);
        cardView3.setVisibility(View.INVISIBLE);
        updateShowPokerTip();
        hideTalking();
        winTipsView.setVisibility(View.INVISIBLE);

        updateAllInAnimation();
        cancelInsuranceTimer();
    }

    public void onSeatAction(int find) {
    }

    /**
     * The chip label shows getMaxSeats() formatted by CommonUtil.formatCount.
     */
    public void updateChips() {
        if (null != playerData) {
            chipsView.setText(CommonUtil.formatCount(playerData.getMaxSeats()));
        }
    }

    public void updateName() {
        if (null != playerData) {
            nickNameView.setText(playerData.getMessage());
        }
    }

    /**
     * A seat with data and getSeatCount() != -1 gets the full redraw; otherwise setFree runs. For
     * that second case, the isSelf parameter (not the field) re-applies the empty label and hides
     * the unit.
     */
    private void updateUI(boolean isSelf) {
        Log.d(TAG, "updateUI");
        if (null != playerData && playerData.getSeatCount() != -1) {

            updateUserUI();

            updateCardsUI();
            updateBank();
            updateAnte();
            updateSeatUI();
            updateActionText();
            updateAllInAnimation();
            updateShowPokerTip();

        } else {
            setFree();
            if (isSelf) {
                ((TextView) sitDownLayout).setText(R.string.none);
                sitDownLayout.setVisibility(View.VISIBLE);
                sitDownLayout.setClickable(false);
                unitView.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void updateStatus() {
        Log.d(TAG, "updateStatus");
        updateUI(false);
    }

    public void reset() {
    }

    public void updatePoker() {
        Log.d(TAG, "updatePoker");
        updateCardsUI();

    }

    public void setCardClickEnabled(boolean enabled) {
        cardClickEnabled = enabled;
    }

    /**
     * Reveals hand cards by one of three rules. On the own seat, folded or mucked, with no card
     * flagged to show, images are set directly without a flip. For statuses other than ALL_IN,
     * delay > 0 flips every known card, otherwise only the cards flagged 1 flip; ALL_IN shows
     * nothing here.
     */
    public void showMasterCards(int delay) {
        int[] cards = playerData.getHandCards();
        Log.d(TAG, "showMasterPokerAnimate=" + isSelf + playerData.getStatus());

        byte[] s = playerData.getShowCards();

        // Flags default to 0 when the array is missing or shorter than four, which counts as
        // nothing to show.
        byte show1 = 0, show2 = 0, show3 = 0, show4 = 0;
        if (null != s && s.length > 3) {
            show1 = s[0];
            show2 = s[1];
            show3 = s[2];
            show4 = s[3];
        }
        if (isSelf && (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_FOLD
                || playerData.getStatus() == PlayerStatus.PLAYER_STATUS_MUCK)
                && show1 == 0 && show2 == 0 && show3 == 0 && show4 == 0) {

            if (cards[0] >= 0) {
                cardView1.setImageResource(AppHelper.CARD_IMAGES[cards[0]]);
                cardView1.setVisibility(View.VISIBLE);
            }
            if (cards[1] >= 0) {
                cardView1b.setImageResource(AppHelper.CARD_IMAGES[cards[1]]);
                cardView1b.setVisibility(View.VISIBLE);
            }
            if (cards[2] >= 0) {
                cardView2.setImageResource(AppHelper.CARD_IMAGES[cards[2]]);
                cardView2.setVisibility(View.VISIBLE);
            }
            if (cards[3] >= 0) {
                cardView2b.setImageResource(AppHelper.CARD_IMAGES[cards[3]]);
                cardView2b.setVisibility(View.VISIBLE);
            }
        } else if (playerData.getStatus() != PlayerStatus.PLAYER_STATUS_ALL_IN) {
            if (delay > 0) {
                if (cards[0] >= 0)
                    showMasterCard(AppHelper.CARD_IMAGES[cards[0]], cardView1);
                if (cards[1] >= 0)
                    showMasterCard(AppHelper.CARD_IMAGES[cards[1]], cardView1b);
                if (cards[2] >= 0)
                    showMasterCard(AppHelper.CARD_IMAGES[cards[2]], cardView2);
                if (cards[3] >= 0)
                    showMasterCard(AppHelper.CARD_IMAGES[cards[3]], cardView2b);
            } else {
                if (show1 == 1) {
                    if (cards[0] >= 0)
                        showMasterCard(AppHelper.CARD_IMAGES[cards[0]], cardView1);
                }
                if (show2 == 1) {
                    if (cards[1] >= 0)
                        showMasterCard(AppHelper.CARD_IMAGES[cards[1]], cardView1b);

                }
                if (show3 == 1) {
                    if (cards[2] >= 0)
                        showMasterCard(AppHelper.CARD_IMAGES[cards[2]], cardView2);
                }
                if (show4 == 1) {
                    if (cards[3] >= 0)
                        showMasterCard(AppHelper.CARD_IMAGES[cards[3]], cardView2b);
                }

            }
        }
    }

    /**
     * Each known card (>= 0) is shown through showCard and restores full alpha, while an unknown
     * one is hidden. The placeholder cardView3 always ends hidden.
     */
    public void showDown() {
        Log.d(TAG, "showDown=" + isSelf);
        int[] cards = playerData.getHandCards();

        if (cards[0] >= 0) {
            rootLayout.setAlpha(1.0f);
            showCard(AppHelper.CARD_IMAGES[cards[0]], cardView1);
        } else
            cardView1.setVisibility(View.INVISIBLE);
        if (cards[1] >= 0) {
            rootLayout.setAlpha(1.0f);
            showCard(AppHelper.CARD_IMAGES[cards[1]], cardView1b);
        } else
            cardView1b.setVisibility(View.INVISIBLE);
        if (cards[2] >= 0) {
            rootLayout.setAlpha(1.0f);
            showCard(AppHelper.CARD_IMAGES[cards[2]], cardView2);
        } else
            cardView2.setVisibility(View.INVISIBLE);
        if (cards[3] >= 0) {
            rootLayout.setAlpha(1.0f);
            showCard(AppHelper.CARD_IMAGES[cards[3]], cardView2b);
        } else
            cardView2b.setVisibility(View.INVISIBLE);
        cardView3.setVisibility(View.INVISIBLE);

    }

    public void updateShowDownStates() {
        Log.d(TAG, "updateShowDownStates=" + isSelf);
        updateShowPokerTip();
    }

    /**
     * Resets the data's hole cards to zeros first. For a winner, a card with result 0 is dimmed by
     * a black filter at alpha 125 of 255, about half, and a card with result 1 is cleared; other
     * results leave the filter. A -2 in any slot swaps the four cards for cardView3, and a loss
     * changes no view.
     */
    public void showWin(boolean isWin, int card1, int card2, int card3, int card4, int result1, int result2,
            int result3, int result4) {
        playerData.setHoleCards(new byte[] { 0, 0, 0, 0 });

        Log.d(TAG, "win=" + isSelf + isWin);
        if (isWin) {
            if (card1 >= 0) {
                if (result1 == 0) {
                    cardView1.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (result1 == 1) {
                    cardView1.clearColorFilter();
                }
            }
            if (card2 >= 0) {
                if (result2 == 0) {
                    cardView1b.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (result2 == 1) {
                    cardView1b.clearColorFilter();
                }
            }
            if (card3 >= 0) {
                if (result3 == 0) {
                    cardView2.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (result3 == 1) {
                    cardView2.clearColorFilter();
                }
            }
            if (card4 >= 0) {
                if (result4 == 0) {
                    cardView2b.setColorFilter(Color.argb(125, 0, 0, 0));
                } else if (result4 == 1) {
                    cardView2b.clearColorFilter();
                }
            }
            if (card1 == -2 || card2 == -2 || card3 == -2 || card4 == -2) {
                cardView1.setVisibility(View.INVISIBLE);
                cardView1b.setVisibility(View.INVISIBLE);
                cardView2.setVisibility(View.INVISIBLE);
                cardView2b.setVisibility(View.INVISIBLE);
                cardView3.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Acts only when isHandCall(). A positive getShowDownRank() shows as "+" and the value.
     * getHandRank() selects the message, e.g. rank 3 gives index 2 and win_type_3, while rank 0 or
     * an out-of-seats player hides it; another seat's chip text is blanked while its message
     * shows.
     */
    public void showWinTips() {
        Log.d(TAG, "showWinTips=" + isSelf);
        updateChips();
        if (playerData.isHandCall()) {

            if (playerData.getShowDownRank() > 0) {
                winAntesView.setText("+" + playerData.getShowDownRank());
                winAntesView.setVisibility(View.VISIBLE);
            }
            else{
                winAntesView.setText("");
                winAntesView.setVisibility(View.INVISIBLE);
            }

            int msgIndex = playerData.getHandRank() - 1;
            if (msgIndex >= 0 && !playerData.isOutSeats()) {
                winMsgView.setText(WIN_TYPE_STRINGS[msgIndex]);
                winMsgView.setVisibility(View.VISIBLE);
                if (!isSelf) {
                    chipsView.setText("");
                }
            }
            else{
                winMsgView.setText("");
                winMsgView.setVisibility(View.INVISIBLE);
            }
            
            winTipsView.setVisibility(View.VISIBLE);
            
        }
    }

    private void updateCardsUI() {
        int[] cards = playerData.getHandCards();
        Log.d(TAG, "updateCardsUI=" + isSelf + playerData.getPlayerLayer().findActiveSeat());

        // A -2 in any slot takes precedence over -1 and shows only cardView3. A -1 anywhere hides
        // all five views, and otherwise all four cards are known.
        if (cards[0] == -2 || cards[1] == -2 || cards[2] == -2 || cards[3] == -2) {
            cardView1.setVisibility(View.INVISIBLE);
            cardView1b.setVisibility(View.INVISIBLE);
            cardView2.setVisibility(View.INVISIBLE);
            cardView2b.setVisibility(View.INVISIBLE);
            cardView3.setVisibility(View.VISIBLE);
        } else if (cards[0] == -1 || cards[1] == -1 || cards[2] == -1 || cards[3] == -1) {
            cardView1.setVisibility(View.INVISIBLE);
            cardView1b.setVisibility(View.INVISIBLE);
            cardView2.setVisibility(View.INVISIBLE);
            cardView2b.setVisibility(View.INVISIBLE);
            cardView3.setVisibility(View.INVISIBLE);
        } else {

            // The own seat, with findActiveSeat() != -1 and not all in, gets its images at once.
            // Every other case goes through showCard and its flip.
            if (isSelf && playerData.getPlayerLayer().findActiveSeat() != -1
                    && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_ALL_IN) {
                cardView1.setImageResource(AppHelper.CARD_IMAGES[cards[0]]);
                cardView1.setVisibility(View.VISIBLE);
                cardView1b.setImageResource(AppHelper.CARD_IMAGES[cards[1]]);
                cardView1b.setVisibility(View.VISIBLE);
                cardView2.setImageResource(AppHelper.CARD_IMAGES[cards[2]]);
                cardView2.setVisibility(View.VISIBLE);
                cardView2b.setImageResource(AppHelper.CARD_IMAGES[cards[3]]);
                cardView2b.setVisibility(View.VISIBLE);
            } else {
                showCard(AppHelper.CARD_IMAGES[cards[0]], cardView1);
                showCard(AppHelper.CARD_IMAGES[cards[1]], cardView1b);
                showCard(AppHelper.CARD_IMAGES[cards[2]], cardView2);
                showCard(AppHelper.CARD_IMAGES[cards[3]], cardView2b);
            }

            cardView3.setVisibility(View.INVISIBLE);

        }
        // Without a hand result, the dimming left by showWin is cleared.
        if (!playerData.isHandCall()) {

            cardView1.clearColorFilter();
            cardView1b.clearColorFilter();
            cardView2.clearColorFilter();
            cardView2b.clearColorFilter();

        }

        // For an out-of-seats player, head and name give way to the four known cards. updateUserUI
        // re-shows them once the first card turns negative.
        if (playerData.isOutSeats()) {
            // 四张牌都有时隐藏头像和昵称
            if (cards.length >= 4 && cards[0] >= 0 && cards[1] >= 0 && cards[2] >= 0 && cards[3] >= 0) {
                headPicView.setVisibility(View.INVISIBLE);
                nickNameView.setVisibility(View.GONE);
            } else {
                headPicView.setVisibility(View.VISIBLE);
                nickNameView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * An ante of zero or below hides the label. playerData is read without a check.
     */
    public void updateAnte() {
        if (this.anteView != null) {
            int chip = playerData.getStack();
            if (chip <= 0) {
                anteView.setVisibility(View.INVISIBLE);
            } else {
                anteView.setVisibility(View.VISIBLE);
                anteView.setAnte(chip);
            }

        }
    }

    /**
     * bankView follows isAutoAction(): visible when true, gone otherwise.
     */
    public void updateBank() {
        if (null != playerData) {
            if (playerData.isAutoAction()) {
                bankView.setVisibility(View.VISIBLE);
            } else {
                bankView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the show markers and the toast text on each call: all four markers are hidden, then
     * each flagged card adds its name and shows its marker. For example, flags {1,0,0,1} give
     * showpoker_tip_2 plus the names of cards 0 and 3, with cardView4 and cardView5b visible. With
     * no flag set, the text is showpoker_tip_1.
     */
    private void updateShowPokerTip() {
        // Returns early while the markers are missing or the fragment is detached, since
        // getResources needs an attached activity.
        if (null == cardView4 || null == cardView4b || null == cardView5 || null == cardView5b || null == getActivity())
            return;
        cardView4.setVisibility(View.INVISIBLE);
        cardView4b.setVisibility(View.INVISIBLE);
        cardView5.setVisibility(View.INVISIBLE);
        cardView5b.setVisibility(View.INVISIBLE);
        String msg = getResources().getString(R.string.showpoker_tip_2);
        boolean showed = false;
        int[] cards = playerData.getHandCards();
        byte[] s = playerData.getShowCards();

        if (null != s && s.length > 3) {
            for (int i = 0; i < s.length; i++) {
                if (s[i] == 1) {
                    msg += " " + getResources().getString(AppHelper.CARD_NAMES[cards[i]]);
                    if (i == 0) {
                        cardView4.setVisibility(View.VISIBLE);

                    } else if (i == 1) {
                        cardView4b.setVisibility(View.VISIBLE);

                    } else if (i == 2) {
                        cardView5.setVisibility(View.VISIBLE);

                    } else if (i == 3) {
                        cardView5b.setVisibility(View.VISIBLE);

                    }
                    showed = true;

                }
            }
        }

        if (!showed)
            msg = getResources().getString(R.string.showpoker_tip_1);
        // The toast needs a pending toggle, enabled clicks and all four cards known (>= 0). The
        // pending flag is cleared only when the toast is shown.
        if (showDownPending && cardClickEnabled && cards[0] >= 0 && cards[1] >= 0 && cards[2] >= 0 && cards[3] >= 0) {

            showToast(msg);
            showDownPending = false;
        }

    }

    /**
     * Shows a short, centered toast, and does nothing while detached.
     */
    private void showToast(String msg) {
        if (null != getActivity()) {
            Toast dialog = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
            dialog.setGravity(Gravity.CENTER, 0, 0);
            dialog.show();
        }
    }

    private void updateUserUI() {
        Log.d(TAG, "updateUserUI" + isSelf);
        // Since && binds tighter than ||, an empty seat (getSeatCount() == -1) always stays at
        // full alpha. A seated player in WAIT_FOR_NEXT_GAME, FOLD, MUCK or KEEP_SEAT fades to 0.4.
        if (playerData.getStatus() != PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_FOLD
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_MUCK
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT
                || playerData.getSeatCount() == -1) {
            rootLayout.setAlpha(1.0f);
        } else
            rootLayout.setAlpha(0.4f);
        if (null != playerData.getMessage()) {
            nickNameView.setText(playerData.getMessage());
        }
        if (null != playerData.getAvatar())
            updateHeadPic();
        // A negative value from getMaxSeats() leaves the chip text as it was.
        if (playerData.getMaxSeats() >= 0)
            updateChips();
        // The back-to-seat button appears only for a kept seat whose player is out of seats.
        // updateKeepSeatText writes its countdown.
        if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT && playerData.isOutSeats())
            backSeatLayout.setVisibility(View.VISIBLE);
        else
            backSeatLayout.setVisibility(View.INVISIBLE);

        // Relies on the declaration order of PlayerStatus: every status after BEGIN, up to and
        // including WAIT_FOR_NEXT_GAME, shows chips. So do INSURANCE_TRIGGERED, MUCK and a kept
        // seat whose player is still in. Reordering the enum changes this.
        if ((playerData.getStatus().ordinal() > PlayerStatus.PLAYER_STATUS_BEGIN.ordinal()
                        && playerData.getStatus().ordinal() <= PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME.ordinal())
                || playerData.getStatus() == PlayerStatus.PLAYER_STATUS_INSURANCE_TRIGGERED
                || playerData.getStatus() == PlayerStatus.PLAYER_STATUS_MUCK
                || (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT && !playerData.isOutSeats())) {
            unitView.setVisibility(View.VISIBLE);
            chipsView.setVisibility(View.VISIBLE);
            int[] cards = playerData.getHandCards();
            // An unknown first card re-shows the head and name that updateCardsUI may have hidden.
            if (cards[0] < 0) {
                headPicView.setVisibility(View.VISIBLE);
                nickNameView.setVisibility(View.VISIBLE);
            }
        } else {
            if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT && playerData.isOutSeats()) {
                unitView.setVisibility(View.INVISIBLE);
                chipsView.setVisibility(View.INVISIBLE);
            } else {

                unitView.setVisibility(View.INVISIBLE);
                chipsView.setVisibility(View.INVISIBLE);
            }
        }
        // Win tips show only while a hand result exists and the player is in seat.
        if (playerData.isHandCall() && !playerData.isOutSeats()) {
            showWinTips();
            winTipsView.setVisibility(View.VISIBLE);
        } else {
            winTipsView.setVisibility(View.INVISIBLE);
        }
    }

    public void updateActionText() {
        if (null == playerData || null == talkingView)
            return;
        if (!isVisibleSeat()) {
            // An empty seat shows no action: a leaving player's last one is cleared.
            hideTalking();
            return;
        }

        // Insurance and keep-seat labels own talkingView while active, so the plain action label
        // is written only when neither reports one. Both are evaluated on every call so their
        // timers start or stop. Keep-seat writes last and wins when both are active and the player
        // is in seat.
        boolean hasInsurance = updateInsuranceText();
        boolean hasKeepSeat = updateKeepSeatText();

        boolean hasOtherTimer = hasInsurance || hasKeepSeat;

        if (!hasOtherTimer) {
            // The background level and the switch both use the status value. ALL_IN gets white
            // text, every other status black.
            talkingView.getBackground().setLevel(playerData.getStatus().getValue());
            if (getActivity() != null)
                talkingView.setTextColor(getResources().getColor(
                        playerData.getStatus() == PlayerStatus.PLAYER_STATUS_ALL_IN ? R.color.white
                                : R.color.black));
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
            // Any other status value clears the text. hideTalking still keeps the label for
            // WAIT_FOR_NEXT_GAME, MUCK and KEEP_SEAT.
            default:
                talkingView.setText("");
                hideTalking();
                break;
            }
        }
    }

    /**
     * Cancels and drops the timer, so the next state 0 update creates a fresh one.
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
     * Returns whether the label now shows insurance. State -1 hides it and returns false, states
     * 0, 1, 2 and 9 render, and any other state returns false without touching the view. Only
     * state 0 counts down: any other state stops a running timer, and state 0 starts one only if
     * none is running, so repeated calls do not stack timers.
     */
    public boolean updateInsuranceText() {
        boolean ret = false;
        // isAdded guards getResources, which needs an attached activity.
        if (playerData != null && isAdded()) {
            int state = playerData.getInsuranceState();
            if (state != 0 && insuranceTimer != null) {
                cancelInsuranceTimer();
            }
            if (state == -1) {
                hideTalking();
                ret = false;
            } else {
                int bgColor;
                String message;
                switch (state) {
                case 0:
                    // Milliseconds become whole seconds by truncation: 14500 becomes 14.
                    message = getResources().getString(R.string.insurance_remain_time,
                            playerData.getInsuranceRemaining() / 1000);
                    bgColor = 5;
                    break;
                case 1:
                    message = getResources().getString(R.string.insurance_bought, playerData.getInsuranceValue());
                    bgColor = 3;
                    break;
                case 2:
                    message = getResources().getString(R.string.insurance_give_up);
                    bgColor = 6;
                    break;
                case 9:
                    message = getResources().getString(R.string.insurance_paid, playerData.getInsuranceOuts());
                    bgColor = 2;
                    break;
                default:
                    return false;
                }
                talkingView.getBackground().setLevel(bgColor);
                talkingView.setText(message);
                talkingView.setVisibility(View.VISIBLE);
                talkingView.setTextColor(getResources().getColor(R.color.table_player_message_normal));
                if (insuranceTimer == null && state == 0) {
                    Log.d(TAG, "updateInsuranceText: create insurance countdown.");
                    insuranceTimer = new TurnTimer(this, playerData.getInsuranceRemaining(), INSURANCE_TICK_MS);
                    insuranceTimer.start();
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns true only for KEEP_SEAT; any other status stops a running countdown. When the player
     * is out of seats, the remaining time goes to the back-seat label, e.g. "45s" for 45000 ms,
     * and otherwise to talkingView. Locale.US keeps the digits Western.
     */
    final boolean updateKeepSeatText() {
        boolean ret = false;
        if (playerData != null && isAdded()) {
            PlayerStatus status = playerData.getStatus();
            if (status != PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
                if (keepSeatTimer != null) {
                    cancelKeepSeatTimer();
                }
            } else {
                long seconds = playerData.getKeepSeatRemaining() / 1000;
                if (playerData.isOutSeats()) {
                    backSeatTime.setText(String.format(Locale.US, "%ds", seconds));
                } else {
                    talkingView.getBackground().setLevel(status.getValue());
                    talkingView.setText(getString(R.string.game_sit_out, seconds));
                    talkingView.setVisibility(View.VISIBLE);
                    talkingView.setTextColor(getResources().getColor(R.color.black));
                }
                if (keepSeatTimer == null) {
                    Log.d(TAG, "updateKeepSeatUpdateText: create keep seat countdown.");
                    keepSeatTimer = new SeatTimer(this, playerData.getKeepSeatRemaining(), INSURANCE_TICK_MS);
                    keepSeatTimer.start();
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Keeps at most one animation per seat, tracked by allInAnimationId. The animation runs while
     * the data is visible, ALL_IN and in seat, centered on the head picture, with a size of the
     * head width less 2 dp; e.g. 100 px less 4 px at density 2 gives 96 px. Otherwise any running
     * animation is removed.
     */
    private void updateAllInAnimation() {
        Log.d(TAG, "updateAllInAnimation" + isSelf);
        if (null == allInAnimationView || null == headPicView)
            return;
        if (null != playerData && playerData.isVisible() && playerData.getStatus() == PlayerStatus.PLAYER_STATUS_ALL_IN
                && !playerData.isOutSeats()) {
            if (allInAnimationId == -1) {
                Rect r = new Rect();
                getHeadRect(r);
                allInAnimationId = allInAnimationView.addAnimation(r.centerX(), r.centerY(), r.width()
                        - CommonUtil.dpToPx(getView().getContext(), 2.0f));
            }
        } else {
            if (allInAnimationId != -1) {
                allInAnimationView.removeAnimation(allInAnimationId);
                allInAnimationId = -1;
            }
        }

    }

    /**
     * WAIT_FOR_PLAYER offers the seat, and a kept seat hides the sit label. Other statuses show an
     * empty, non-clickable label only when getSeatCount() is -1.
     */
    private void updateSeatUI() {
        Log.d(TAG, "updateSeatUI" + isSelf);
        if (playerData.getStatus().getValue() == PlayerStatus.PLAYER_STATUS_WAIT_FOR_PLAYER.getValue()) {
            ((TextView) sitDownLayout).setText(R.string.sit);
            sitDownLayout.setVisibility(View.VISIBLE);
            sitDownLayout.setClickable(true);
        } else if (playerData.getStatus() == PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            sitDownLayout.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) sitDownLayout).setText(R.string.none);
            if (playerData.getSeatCount() == -1) {
                sitDownLayout.setVisibility(View.VISIBLE);
                sitDownLayout.setClickable(false);
            } else {
                sitDownLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void hideSitDown() {
        sitDownLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes screen coordinates into out and returns the same array.
     */
    public int[] getUnitLocation(int[] out) {
        int[] xy = out;
        unitView.getLocationOnScreen(xy);
        return xy;
    }

    /**
     * Indices 0 to 3 map to the four hole-card views; any other index leaves out untouched.
     */
    public int[] getCardLocation(int cardIndex, int[] out) {
        int[] xy = out;
        if (cardIndex == 0)
            cardView1.getLocationOnScreen(xy);
        else if (cardIndex == 1)
            cardView1b.getLocationOnScreen(xy);
        else if (cardIndex == 2)
            cardView2.getLocationOnScreen(xy);
        else if (cardIndex == 3)
            cardView2b.getLocationOnScreen(xy);
        return xy;
    }

    /**
     * Returns the screen-space bounds of the head picture, allocating a Rect when out is null.
     */
    public Rect getHeadRect(Rect out) {
        final Rect r = out == null ? new Rect() : out;
        int[] xy = { 0, 0 };
        headPicView.getLocationOnScreen(xy);
        r.left = xy[0];
        r.top = xy[1];
        r.right = r.left + headPicView.getWidth();
        r.bottom = r.top + headPicView.getHeight();
        return r;
    }

    public int getUnitHeight() {
        return unitView.getHeight();
    }

    public int getUnitWidth() {
        return unitView.getWidth();
    }

    public void getUnitScreenLocation(int[] out) {
        unitView.getLocationOnScreen(out);
    }

    public void getAnteLocation(int[] output) {

        anteView.getLocationOnScreen(output);
    }

    public void getCard3Location(int[] output) {

        cardView3.getLocationOnScreen(output);
    }

    /**
     * Clears the action label at round end, unless insurance is active or the player folded, so
     * the fold label stays.
     */
    public void onRoundEnd() {
        Log.d(TAG, "onOneRoundEnd");
        if (playerData.getInsuranceState() == -1 && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_FOLD) {
            hideTalking();
        }

    }

    public void showVoiceDialog() {
        if (null != voiceDialogView) {
            voiceDialogView.setVisibility(View.VISIBLE);
        }

    }

    public void hideVoiceDialog() {
        if (null != voiceDialogView) {
            voiceDialogView.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the dialog makes the next head tap build a new one with a fresh isSelf.
     */
    public void dismissUserDialog() {
        if (null != userDialog) {
            userDialog.dismiss();
            userDialog = null;
        }
    }

    /**
     * Ignores statistics for any other user id, and any that arrive after the dialog is gone.
     */
    public void onSpectrumStats(SpectrumRequest.SpectrumStats stats) {
        if (stats.userId == playerData.getSeatCount()) {
            if (userDialog != null)
                userDialog.setStats(stats);
        }
    }

    /**
     * Flies a frame view from seat toIndex to seat seat. Both seat rects must exist and be
     * non-empty, and getSeatPositionOmaha(seat) must be >= 0; otherwise false tells the handler to
     * drop the entry. fromIndex picks the frame pair when it lies between 1 and the table length
     * minus one, and frame 0 is used otherwise.
     */
    public boolean animateBet(int fromIndex, int toIndex, int seat, long id) {
        final Rect fromRect = playerData.getSeatRectOmaha(toIndex);
        final Rect toRect = playerData.getSeatRectOmaha(seat);
        if (null != fromRect && null != toRect && !fromRect.isEmpty() && !toRect.isEmpty()) {
            int videoIndex = playerData.getSeatPositionOmaha(seat);
            if (videoIndex < 0) {
                return false;
            }
            int id2 = EmojiFrames.gifResIds[0];
            int id3 = EmojiFrames.bgResIds[0];
            if (fromIndex > 0 && fromIndex < EmojiFrames.gifResIds.length) {
                id2 = EmojiFrames.gifResIds[fromIndex];
                id3 = EmojiFrames.bgResIds[fromIndex];
            }
            if (getActivity() == null)
                return false;
            View v = new View(getActivity());
            int width = (int) (getResources().getDimension(R.dimen.player_unit_width) + 0.5f);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
            v.setLayoutParams(lp);
            v.setBackgroundResource(id3);
            View layer = getActivity().findViewById(R.id.fragment_player_layer);
            if (null != layer && layer instanceof FrameLayout) {
                ((FrameLayout) layer).addView(v);
            }
            int duration = 500;
            // The view has no margins in the layer, so the rect corners act as offsets from its
            // layout origin. fillAfter keeps the view at the destination until MSG_CHIP_ANIM_END
            // removes it.
            TranslateAnimation anim = new TranslateAnimation(fromRect.left, toRect.left, fromRect.top, toRect.top);
            anim.setDuration(duration);
            anim.setInterpolator(getActivity(), android.R.anim.linear_interpolator);
            anim.setFillAfter(true);
            v.startAnimation(anim);
            v.setTag(id);
            // Fires after the same 500 ms as the flight, carrying the gif resource in arg1 and the
            // target seat's videoIndex in arg2.
            Message msg = handler.obtainMessage(MSG_CHIP_ANIM_END, id2, videoIndex, v);
            handler.sendMessageDelayed(msg, duration);
            return true;
        }
        return false;
    }

    /**
     * isFinish true cancels the countdown. Otherwise the text is redrawn and any running timer is
     * kept.
     */
    public void updateKeepSeatTimer(boolean isFinish) {
        if (isFinish) {
            cancelKeepSeatTimer();
        } else {
            updateKeepSeatText();
        }
    }

    /**
     * isFinish true cancels the countdown. Otherwise updateInsuranceText redraws and keeps or
     * stops the timer by state.
     */
    public void updateInsuranceTimer(boolean isFinish) {
        if (isFinish) {
            cancelInsuranceTimer();
        } else {
            updateInsuranceText();
        }
    }

    /**
     * With findActiveSeat() != -1 and the player out of seats, the turn countdown is extended by
     * seconds in milliseconds, e.g. 15 gives 15000. Otherwise the insurance countdown restarts
     * from getInsuranceRemaining(): cancelling first lets updateInsuranceText create a new timer
     * if the state is 0.
     */
    public void updateCountDown(int seconds) {
        if (playerData.getPlayerLayer().findActiveSeat() != -1 && playerData.isOutSeats()) {
            countDownView.extend(1000 * seconds);
        } else {
            cancelInsuranceTimer();
            updateInsuranceText();
        }

    }

    /**
     * Drops all queued emoji messages, so none runs against a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != handler)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Another player's card flips only when it is not already visible, so repeated refreshes do
     * not replay the flip. The own seat always flips.
     */
    public void showCard(int resId, ImageView card) {
        if (!isSelf) {
            Log.d(TAG, "showCardWithAnimation=" + resId);
            if (card.getVisibility() != View.VISIBLE)
                animateCard(resId, card);
        } else {
            Log.d(TAG, "showMasterCardWithAnimation=" + resId);
            showMasterCard(resId, card);
        }
    }

    public void showMasterCard(int resId, ImageView card) {
        animateCard(resId, card);
    }

    private boolean isVisibleSeat() {
        return (playerData != null && playerData.getSeatCount() != -1);
    }

    /**
     * Skipped for empty seats. The flip is posted with zero delay on a Handler bound to the
     * calling thread's looper, so it runs after the current call returns.
     */
    private void animateCard(int cardResId, ImageView poker) {
        if (isVisibleSeat()) {
            Log.d(TAG, "showCardAnimate=" + cardResId);
            new Handler().postDelayed(new FlipCardRunnable(this, poker, cardResId), 0);
        }
    }

    /**
     * Showing re-runs updateActionText, so the label appears only if the current state has one.
     * Hiding sets it invisible whatever the status.
     */
    public void setTalkingVisible(boolean visible) {
        if (visible) {
            updateActionText();
        } else
            talkingView.setVisibility(View.INVISIBLE);

    }

    /**
     * Keeps the label for WAIT_FOR_NEXT_GAME, MUCK and KEEP_SEAT, whose labels persist. playerData
     * is read without a check.
     */
    private void hideTalking() {
        if (playerData.getStatus() != PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_MUCK
                && playerData.getStatus() != PlayerStatus.PLAYER_STATUS_KEEP_SEAT)
            talkingView.setVisibility(View.INVISIBLE);

    }

    /**
     * Forces the straddle label at level 13, the same look updateActionText gives status value 13.
     */
    public void updateStraddle() {
        if (!isVisibleSeat())
            return;
        if (null == playerData || null == talkingView)
            return;

        talkingView.getBackground().setLevel(13);
        if (getActivity() != null)
            talkingView.setTextColor(getResources().getColor(R.color.black));
        talkingView.setText(R.string.straddle_btn_text);
        talkingView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the label on each call, so the fragment's view must exist.
     */
    public void setTrustVisible(boolean visible) {
        getView().findViewById(R.id.omaha_trust_label).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Receives the full show-flag array after each toggle in toggleCard.
     */
    public static interface OmahaSeatFragmentListener {
        public void onCardsChanged(byte[] cs);
    }
}
