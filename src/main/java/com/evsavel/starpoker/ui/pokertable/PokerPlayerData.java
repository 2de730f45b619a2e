package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.graphics.Bitmap;

import com.evsavel.starpoker.ui.pineapple.PineapplePlayerLayer;
import com.evsavel.starpoker.ui.pineapple.PineapplePokerFragment;
import android.graphics.Rect;

import com.evsavel.starpoker.ui.pokertable.omaha.OmahaPlayerView;

/**
 * What one seat shows, kept apart from the seat's view so that it survives the seats turning round
 * the table: who sits there (user id, nick, sex, avatar), chips and bet, hand cards (-1 none, -2 back),
 * play state, shown cards, insurance and keep-seat countdowns. PlayerLayer makes one per seat and binds
 * it to the seat view (PokerTableFragment, or OmahaPlayerView on Omaha tables), which draws from it.
 * A new seat is empty: user id -1, status free, no cards. The MTT table drives its seats through the
 * seat operations at the end (sit down, bets, actions, cards, showdown); each redraws the bound view.
 */
public class PokerPlayerData {

    private int seatIndex = -1;
    private int viewSlot = -1;
    private PlayerLayer playerLayer;
    private PokerTableFragment view;
    private OmahaPlayerView omahaView;

    private int userId = -1;
    private boolean self;
    private String nickname = "";
    private Bitmap avatar;
    private Byte sex = 0;
    private int chips;
    private int bet;
    private int[] handCards = {-1, -1, -1, -1};
    private byte[] showCards;
    private SeatInfo.PlayerStatus status = SeatInfo.PlayerStatus.PLAYER_STATUS_FREE;
    private int showCardState;
    private int handRank;
    private int chipsWon;
    private boolean showDownEnabled;
    private boolean autoAction;
    private boolean inHand;
    private boolean handCall;
    private int insuranceState = -1;
    private long insuranceEndTime;
    private int insuranceValue;
    private int insuranceOuts;
    private long keepSeatEndTime;
    private int delay;
    private int roundBet;
    private boolean dealer;
    private SeatInfo.PlayerRole role = SeatInfo.PlayerRole.PLAYER_ROLE_NORMAL;
    private boolean voicePlaying;
    private SeatInfo.TableEventListener seatListener;
    private PineapplePlayerLayer pineappleLayer;
    private PineapplePokerFragment pineappleView;
    /** Pineapple: the seat's placed cards ("@%"-joined slot values) and its dealt cards, drawn at the next bind. */
    private String pendingCards;
    private String pendingDealCards;
    private int displayMode;
    private boolean markVisible;

    /** The seat index (the name is the callers'). */
    public void setCountdownSeconds(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    /** The view slot the seat shows in after the table turned. */
    public void setViewSlot(int slot) {
        this.viewSlot = slot;
    }

    public int getViewSlot() {
        return viewSlot;
    }

    public void setPlayerLayer(PlayerLayer playerLayer) {
        this.playerLayer = playerLayer;
    }

    public PlayerLayer getPlayerLayer() {
        return playerLayer;
    }

    public void bindView(PokerTableFragment view, boolean animate, boolean update) {
        this.view = view;
        view.bindPlayerData(this, animate, update);
        if (seatListener != null) {
            view.setSeatListener(seatListener);
        }
    }

    public void bindOmahaView(OmahaPlayerView view, boolean first, boolean isMine) {
        this.omahaView = view;
        view.bindPlayerData(this, first, isMine);
        if (seatListener != null) {
            view.setStateListener(seatListener);
        }
    }

    /** User id of the seated player, -1 for an empty seat. */
    public int getSeatCount() {
        return userId;
    }

    /** Whether somebody sits here. */
    public boolean isSeated() {
        return userId != -1;
    }

    /** Whether the local user sits here. */
    public boolean isSelf() {
        return self;
    }

    /** The player's nick. */
    public String getMessage() {
        return nickname;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    /** The player's sex. */
    public Byte getChipType() {
        return sex;
    }

    /** Chips in front of the player. */
    public int getMaxSeats() {
        return chips;
    }

    /** The player's bet in this round. */
    public int getStack() {
        return bet;
    }

    public int[] getHandCards() {
        return handCards;
    }

    public byte[] getShowCards() {
        return showCards;
    }

    public void setHoleCards(byte[] showCards) {
        this.showCards = showCards;
    }

    public SeatInfo.PlayerStatus getStatus() {
        return status;
    }

    /** Which hand cards the player shows (0 none .. 3 both). */
    public int getDealerSeat() {
        return showCardState;
    }

    /** A show-cards flip ended; the cards stand in the given state. */
    public void onShowCardFinished(int state) {
        this.showCardState = state;
    }

    /** Hand type 1..10 at showdown, 0 before. */
    public int getHandRank() {
        return handRank;
    }

    /** Chips won at showdown. */
    public int getShowDownRank() {
        return chipsWon;
    }

    public boolean isShowDownEnabled() {
        return showDownEnabled;
    }

    public boolean isAutoAction() {
        return autoAction;
    }

    /** Whether the player is in the current hand. */
    /** The seat is in trust: the server plays it (the seat shows the trust mark). */
    public void setAutoAction(boolean autoAction) {
        this.autoAction = autoAction;
        refresh();
    }

    public boolean isVisible() {
        return inHand;
    }

    public boolean isHandCall() {
        return handCall;
    }

    public boolean isOutSeats() {
        return self;
    }

    /** -1 none, 0 offered, 1 bought, 2 given up, 9 paid out (the seat views' texts). */
    public int getInsuranceState() {
        return insuranceState;
    }

    public long getInsuranceRemaining() {
        return Math.max(0, insuranceEndTime - System.currentTimeMillis());
    }

    public int getInsuranceValue() {
        return insuranceValue;
    }

    public int getInsuranceOuts() {
        return insuranceOuts;
    }

    /**
     * Insurance (401/400): the seat's state (0 offered, counting down {@code seconds}; 1 bought, 2 given up,
     * 9 paid out) and its chips (premium or payout), shown on the seat.
     */
    public void showInsurance(int state, int seconds, int chips) {
        insuranceState = state;
        insuranceEndTime = System.currentTimeMillis() + seconds * 1000L;
        insuranceValue = chips;
        insuranceOuts = chips;
        refresh();
    }

    public long getKeepSeatRemaining() {
        return Math.max(0, keepSeatEndTime - System.currentTimeMillis());
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /** Screen rectangle of the seat where the user with this id sits. */
    public Rect getSeatRect(int userId) {
        return playerLayer != null ? playerLayer.getSeatRect(userId) : null;
    }

    /** Seat position of the user with this id, -1 if he does not sit. */
    public int getSeatPosition(int userId) {
        return playerLayer != null ? playerLayer.getSeatIdByPosition(userId) : -1;
    }

    public Rect getSeatRectOmaha(int userId) {
        return playerLayer != null ? playerLayer.getOmahaSeatRect(userId) : null;
    }

    public int getSeatPositionOmaha(int userId) {
        return playerLayer != null ? playerLayer.getOmahaSeatIdByPosition(userId) : -1;
    }

    /** Throws emoji {@code emoji} from user {@code fromUid} to user {@code toUid} on the bound seat. */
    public void playEmojiAnimation(int emoji, int fromUid, int toUid) {
        if (view != null) {
            view.animateChipMove(emoji, fromUid, toUid, toUid);
        } else if (omahaView != null) {
            omahaView.animateBet(emoji, fromUid, toUid, toUid);
        }
        if (playerLayer != null) {
            playerLayer.notifyInteraction(emoji, fromUid, toUid);
        }
    }

    // ---- seat operations (MttGameLogicController) ----

    private void refresh() {
        if (view != null && view.getView() != null) {
            view.refreshAll();
        }
        if (omahaView != null && omahaView.getView() != null) {
            omahaView.refresh();
        }
        if (pineappleView != null && pineappleView.getView() != null) {
            pineappleView.refresh();
        }
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setSeatCallback(SeatInfo.TableEventListener listener) {
        this.seatListener = listener;
        if (view != null) {
            view.setSeatListener(listener);
        }
        if (omahaView != null) {
            omahaView.setStateListener(listener);
        }
        if (pineappleView != null) {
            pineappleView.setSeatListener(listener);
        }
    }

    public int getUserId() {
        return userId;
    }

    public void sitDown(int userId, int sex, String nickname, Bitmap avatar, int chips, int bet,
            SeatInfo.PlayerStatus status) {
        this.userId = userId;
        this.sex = (byte) sex;
        this.nickname = nickname;
        this.avatar = avatar;
        this.chips = chips;
        this.bet = bet;
        this.status = status;
        refresh();
    }

    /** The player left the seat: it is empty again. */
    public void standUp() {
        userId = -1;
        self = false;
        nickname = "";
        avatar = null;
        chips = 0;
        bet = 0;
        roundBet = 0;
        handCards = new int[]{-1, -1, -1, -1};
        status = SeatInfo.PlayerStatus.PLAYER_STATUS_FREE;
        inHand = false;
        autoAction = false;
        refresh();
    }

    public void markAsSelf() {
        self = true;
        refresh();
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
        refresh();
    }

    public void setChips(int chips) {
        this.chips = chips;
        refresh();
    }

    public void setStatus(SeatInfo.PlayerStatus status) {
        this.status = status;
        refresh();
    }

    public void setRole(SeatInfo.PlayerRole role) {
        this.role = role;
    }

    public void setDealer(boolean dealer) {
        this.dealer = dealer;
        refresh();
    }

    /** Whether the player takes part in the hand. */
    public void setActive(boolean active) {
        this.inHand = active;
        refresh();
    }

    /** The chips shown in front of the player. */
    public void setBetDisplay(int bet) {
        this.bet = bet;
        refresh();
    }

    public int getBetChips() {
        return bet;
    }

    /** What the player has put in during this betting round. */
    public void setRoundBet(int roundBet) {
        this.roundBet = roundBet;
    }

    public int getRoundBet() {
        return roundBet;
    }

    /** The bet moves into the pot; the next betting round starts from nothing. */
    public void collectBet(Animator.AnimatorListener listener) {
        bet = 0;
        roundBet = 0;
        if (playerLayer != null && seatIndex >= 0) {
            if (omahaView != null) {
                playerLayer.moveOmahaChipToPot(seatIndex, listener);
            } else {
                playerLayer.moveChipToPot(seatIndex, listener);
            }
        }
        refresh();
    }

    /** The chips added join the round's bet, which the controller's applyBet reads for the highest bet. */
    public void showCall(int chips) {
        roundBet += chips;
        bet = roundBet;
        setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FOLLOW);
    }

    public void showRaise(int chips) {
        roundBet += chips;
        bet = roundBet;
        setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_ADD_ANTE);
    }

    /** All in: the whole stack, not yet taken off, joins the round's bet. */
    public void showAllIn() {
        roundBet += chips;
        bet = roundBet;
        setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_ALL_IN);
    }

    public void showCheck() {
        setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_CALL);
    }

    public void showFold() {
        inHand = false;
        setStatus(SeatInfo.PlayerStatus.PLAYER_STATUS_FOLD);
    }

    /** The action label of the last round goes; all-in and fold stay. */
    public void clearActionState() {
        if (status.isInGame() && status != SeatInfo.PlayerStatus.PLAYER_STATUS_ALL_IN) {
            status = SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
        }
        refresh();
    }

    /** Hand cards (-1 none, -2 back). */
    public void showPoker(int first, int second) {
        handCards = new int[]{first, second, -1, -1};
        refresh();
    }

    public void dealCards(int first, int second) {
        showPoker(first, second);
    }

    /** An Omaha winner's four cards; the cards its hand does not use (flag 0) are dimmed on the seat. */
    public void showOmahaWin(int first, int second, int third, int fourth, int[] used) {
        if (omahaView != null && omahaView.getView() != null) {
            omahaView.showWin(true, first, second, third, fourth, used[0], used[1], used[2], used[3]);
        }
    }

    /** The four hole cards of an Omaha seat (-1 none, -2 back). */
    public void showPoker(int first, int second, int third, int fourth) {
        handCards = new int[]{first, second, third, fourth};
        refresh();
    }

    public void showHandCards() {
        refresh();
    }

    /** Which hand cards the player shows at showdown (0 none, 1 first, 2 second, 3 both). */
    public void setCardOption(int option) {
        showCardState = option;
        refresh();
    }

    public void enableShowDown(boolean enabled, int handType) {
        showDownEnabled = enabled;
        handRank = handType;
        refresh();
    }

    public void showDown(int first, int second) {
        handCards = new int[]{first, second, -1, -1};
        showCardState = 3;
        refresh();
    }

    /** Result of the hand: chips won and, for a winner, the hand type and the cards shown. */
    public void showWinResult(boolean winner, int winChips, int netChips, int handType, int first, int second,
            int firstUsed, int secondUsed) {
        chipsWon = winChips;
        if (winner) {
            handRank = handType;
            if (first != -2 && second != -2) {
                handCards = new int[]{first, second, -1, -1};
            }
        }
        refresh();
    }

    public void resetForNewRound() {
        bet = 0;
        roundBet = 0;
        clearActionState();
    }

    public void prepareNextHand(boolean watcher) {
        handCards = new int[]{-1, -1, -1, -1};
        showCards = new byte[]{0, 0, 0, 0};
        insuranceState = -1;
        showCardState = 0;
        showDownEnabled = false;
        handRank = 0;
        chipsWon = 0;
        bet = 0;
        roundBet = 0;
        inHand = false;
        if (isSeated()) {
            status = watcher ? SeatInfo.PlayerStatus.PLAYER_STATUS_WAIT_FOR_NEXT_GAME
                    : SeatInfo.PlayerStatus.PLAYER_STATUS_PLAYING;
        }
        refresh();
    }

    public void showSitHint() {
        refresh();
    }

    public void hideSitHint() {
        refresh();
    }

    public void showVoicePlaying() {
        voicePlaying = true;
        refresh();
    }

    public void hideVoicePlaying() {
        voicePlaying = false;
        refresh();
    }

    /** The acting player's countdown ring: {@code total} seconds, {@code elapsed} gone. */
    public void startCountdown(int total, int elapsed) {
        if (playerLayer != null && view != null) {
            playerLayer.startCountDown(userId, total, elapsed, view);
        } else if (playerLayer != null && omahaView != null) {
            playerLayer.startOmahaCountDown(userId, total, elapsed, omahaView);
        }
    }

    public void stopCountdown() {
        if (playerLayer != null) {
            playerLayer.stopCountDownFor(userId);
        }
    }

    /** An emoji from the chat: kind 0 plays on this seat, kind 1 flies from one player to another. */
    public void playInteraction(long messageId, int fromId, int toId, int emojiIndex, int kind) {
        if (view == null && omahaView != null && kind != 0) {
            // An emoji thrown at an Omaha seat flies as on the thrower's table (playEmojiAnimation).
            omahaView.animateBet(emojiIndex, fromId, toId, messageId);
            return;
        }
        if (view == null) {
            return;
        }
        if (kind == 0) {
            view.showEmoji(emojiIndex, messageId);
        } else {
            view.animateChipMove(emojiIndex, fromId, toId, messageId);
        }
    }

    // ---- the pineapple table's seats (PineapplePlayerLayer, PineapplePokerFragment) ----

    public void setPineappleLayer(PineapplePlayerLayer layer) {
        this.pineappleLayer = layer;
    }

    /** The pineapple player layer this seat belongs to. */
    public PineapplePlayerLayer getTable() {
        return pineappleLayer;
    }

    public void bindPineappleView(PineapplePokerFragment view, boolean notifyUi) {
        this.pineappleView = view;
        view.bindPlayer(this, notifyUi);
    }

    public PineapplePokerFragment getPineappleView() {
        return pineappleView;
    }

    /** Pineapple: how the seat's rows are laid out (0 the table's own layout). */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /** Pineapple: draws the 13 row slots (-1 empty); {@code marks} flags the newly placed ones. */
    public void showPlacedCards(int[] cards, int[] marks, boolean animation, boolean resize) {
        if (pineappleView != null && pineappleView.getView() != null) {
            pineappleView.showCards(cards, marks, animation, resize);
        }
    }

    /** Pineapple: the dealt cards in hand (own seat), or only their backs when {@code cards} is null. */
    public void showHandCards(String[] cards, boolean visible) {
        if (pineappleView == null || pineappleView.getView() == null) {
            return;
        }
        if (cards == null) {
            pineappleView.setCardBackVisibility(visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        } else {
            pineappleView.showDealtCards(cards, visible);
        }
    }

    public void setHandCardsVisibility(int visibility) {
        if (pineappleView != null && pineappleView.getView() != null) {
            pineappleView.setCardBackVisibility(visibility);
        }
    }

    /** Pineapple: the seat's ready mark (between hands). */
    public void setMarkVisible(boolean visible) {
        this.markVisible = visible;
        refresh();
    }

    /** Pineapple: the seat is kept for {@code seconds} more. */
    public void showKeepSeatTime(int seconds) {
        keepSeatEndTime = System.currentTimeMillis() + seconds * 1000L;
        status = SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT;
        refresh();
        if (pineappleView != null) {
            pineappleView.updateKeepSeatTimer(false);
        }
    }

    /** Pineapple: the placed cards as the room snapshot gives them ("@%"-joined), drawn at once. */
    public void showPlacedCardsText(String cards) {
        pendingCards = cards;
        if (pineappleView != null) {
            pineappleView.bindPlayer(this, true);
        }
    }

    /** Pineapple: the cards in hand as the room snapshot gives them ("@%"-joined), drawn at once. */
    public void showLastHandText(String cards) {
        pendingDealCards = cards;
        if (pineappleView != null) {
            pineappleView.bindPlayer(this, true);
        }
    }

    /** Pineapple: the acting seat's countdown, {@code total} seconds of which {@code elapsed} are gone. */
    public void startTimer(int total, int elapsed) {
        if (pineappleLayer != null && pineappleView != null) {
            pineappleLayer.startCountDownFor(userId, total, elapsed, pineappleView);
        }
    }

    public void stopTimer() {
        if (pineappleLayer != null) {
            pineappleLayer.stopCountDownFor(userId);
        }
    }

    public void setPaused(boolean paused) {
        if (pineappleLayer != null) {
            pineappleLayer.setCountDownSuspended(paused);
        }
    }

    /** Pineapple: time bought for the acting player. */
    public void addExtraTime(int seconds) {
        if (pineappleLayer != null) {
            pineappleLayer.addCountDownTime(userId, seconds);
        }
    }

    /** An empty pineapple seat offers itself ("sit"). */
    public void showWaiting() {
        if (pineappleView != null && pineappleView.getView() != null && !isSeated()) {
            pineappleView.showSitDown();
        }
    }

    public void hideWaiting() {
        refresh();
    }

    public void showSitButton(boolean show) {
        if (show) {
            showWaiting();
        } else {
            hideWaiting();
        }
    }

    /** Pineapple: 1 while the seat shows its cards in hand (their backs), else 0. */
    public int getHandCardCount() {
        return pineappleView != null && pineappleView.getView() != null
                && pineappleView.getCardBackVisibility() == android.view.View.VISIBLE ? 1 : 0;
    }

    /** Pineapple: the hand's result on this seat (scores per row, total, chips, row types). */
    public void showResult(int result, int totalScore, int chips, int[] scores, int[] bonuses, int firstMark,
            int secondMark, int[] cardTypes, int playerNum) {
        if (pineappleView != null && pineappleView.getView() != null) {
            pineappleView.showResult(result, totalScore, chips, scores, bonuses, firstMark, secondMark, cardTypes,
                    playerNum);
        }
    }

    public boolean isDealer() {
        return dealer;
    }

    public String getPendingCards() {
        return pendingCards;
    }

    public void setPendingCards(String cards) {
        this.pendingCards = cards;
    }

    public String getPendingDealCards() {
        return pendingDealCards;
    }

    public void setPendingDealCards(String cards) {
        this.pendingDealCards = cards;
    }
}
