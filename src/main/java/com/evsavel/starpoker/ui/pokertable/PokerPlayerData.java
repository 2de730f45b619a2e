package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evsavel.starpoker.ui.pokertable.omaha.OmahaPlayerView;

/**
 * What one seat shows, kept apart from the seat's view so that it survives the seats turning round
 * the table: who sits there (user id, nick, sex, avatar), chips and bet, hand cards (-1 none, -2 back),
 * play state, shown cards, insurance and keep-seat countdowns. PlayerLayer makes one per seat and binds
 * it to the seat view (PokerTableFragment, or OmahaPlayerView on Omaha tables), which draws from it.
 * A new seat is empty: user id -1, status free, no cards.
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
    private boolean outOfSeat;
    private int insuranceState = -1;
    private long insuranceEndTime;
    private int insuranceValue;
    private int insuranceOuts;
    private long keepSeatEndTime;
    private int delay;

    /** The seat index (the name is the callers'). */
    public void setCountdownSeconds(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    /** The view slot the seat shows in after the table turned. */
    public void setSeatIndex2(int slot) {
        this.viewSlot = slot;
    }

    public int getSeatIndex2() {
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
    }

    public void bindOmahaView(OmahaPlayerView view, boolean first, boolean isMine) {
        this.omahaView = view;
        view.bindPlayerData(this, first, isMine);
    }

    /** User id of the seated player, -1 for an empty seat. */
    public int getSeatCount() {
        return userId;
    }

    /** Whether the local user sits here. */
    public boolean isSeated() {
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
    public boolean isVisible() {
        return inHand;
    }

    public boolean isHandCall() {
        return handCall;
    }

    public boolean isOutSeats() {
        return outOfSeat;
    }

    /** -1 none, 0 offered, 1 bought, 2 paid out, 9 waiting for the others. */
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
    }
}
