/*
 * Declares the operations a poker seat and table view offers to whoever drives it. These cover
 * round lifecycle, seat layout and placement, chips, bets, blinds and pots, cards, timers, results
 * and player identity. It nests a listener for seat events sent back from the view, an enum of
 * seat roles, and an enum of player statuses that pairs each status with an integer code and an
 * in-game flag.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.animation.Animator;
import android.graphics.Bitmap;

public interface SeatInfo {
    void startRound();

    void setSeatNumber(int seatNumber);

    void endRound();

    void setAnte(int ante);

    void showBoard();

    void setCurrentBet(int value);

    void setPlayerCount(int count);

    boolean isAutoAction();

    void setCountdownSeconds(int seconds);

    int[] getSeatPositions();

    void reset();

    void setMinBet(int value);

    void showLoading();

    void setActiveSeat(int seatIndex);

    void hideLoading();

    int[] getSeatChips(int seatIndex);

    void showPot();

    void setDealer(int seatIndex);

    void hidePot();

    void setPot(int value);

    void showTurn();

    void setBlindLevel(int level);

    void hideTurn();

    void setBet(int value);

    void showResultView();

    void hideResult();

    void hideSeat();

    void showShowdown();

    /**
     * Hole cards travel as raw bytes, the same form setHoleCards takes.
     */
    byte[] getHoleCards();

    void showWinner();

    void showLoser();

    void flipCards();

    void showWaiting();

    void hideWaiting();

    void resetTimer();

    void clearMessage();

    void collectChips();

    void showTimer();

    int getSeatIndex();

    void setRect(int x, int y, int width, int height);

    void showResult(int seatIndex, int chips, int bonus, int[] highlightCards, int[] handCards, int netChips,
                    int ranking, int[] typeIds, int delay);

    /**
     * refreshPlayer, setPlayerInfo and seatPlayer share this exact parameter list, so a seat's
     * player data is passed the same way to each.
     */
    void refreshPlayer(int seatIndex, Byte chipType, String name, Bitmap avatar, int chips, int headId,
                       PlayerStatus status);

    /**
     * updateTimer and startTimer take the same parameters.
     */
    void updateTimer(long endTime, int countDownSeconds, int delaySeconds, int multiBuy, int maxOnTable);

    /**
     * This and playCollectAnimation take Android's AnimatorListener, whose callbacks report start,
     * end, cancel and repeat.
     */
    void playWinAnimation(Animator.AnimatorListener listener);

    void setBackground(Bitmap background);

    void setEventListener(TableEventListener listener);

    void setRole(PlayerRole role);

    void setStatus(PlayerStatus status);

    /**
     * The chip type is a boxed Byte here, in getChipType and in the player methods, so null is an
     * allowed value.
     */
    void setChipType(Byte chipType);

    void setName(String name);

    void setVisible(boolean visible);

    void setSeatEnabled(boolean enabled, int seatIndex);

    void setSeatLayout(boolean portrait, int size, int width, int height, int gap, int startX, int startY,
                       int spacing);

    /**
     * Takes setSeatLayout's values plus four separator measurements placed between startY and
     * spacing.
     */
    void setSeatLayoutFull(boolean portrait, int size, int width, int height, int gap, int startX, int startY,
                           int separatorThickness, int separatorVOffset, int separatorWidth, int separatorTextY,
                           int spacing);

    void setHoleCards(byte[] holeCards);

    void showChips(int[] sourcePositions, int[] sourceValues, boolean fill, boolean add);

    void setCommunityCards(String[] cards, boolean animate);

    void hideTimer();

    void showTable();

    void showFold();

    void resetCamera();

    boolean isSeated();

    void showRaise();

    void clearCallValue();

    int getPosition();

    String getRoomName();

    String getMessage();

    int getChips();

    void updateSeatChips(int seatIndex, int chips);

    void setCardRect(int x, int y, int width, int height);

    void setPlayerInfo(int seatIndex, Byte chipType, String name, Bitmap avatar, int chips, int headId,
                       PlayerStatus status);

    void startTimer(long endTime, int countDownSeconds, int delaySeconds, int multiBuy, int maxOnTable);

    void playCollectAnimation(Animator.AnimatorListener listener);

    void setAvatar(Bitmap avatar);

    void showRole(PlayerRole role);

    void showStatus(PlayerStatus status);

    void setTitle(String title);

    void setAllIn(boolean allIn);

    void setSeatSelected(boolean selected, int seatIndex);

    int getTimeout();

    void setPotSplit(int potIndex, int amount);

    void setChipRect(int x, int y, int width, int height);

    void seatPlayer(int seatIndex, Byte chipType, String name, Bitmap avatar, int chips, int headId,
                    PlayerStatus status);

    void updateStatus(PlayerStatus status);

    void setMessage(String message);

    void setFolded(boolean folded);

    PlayerStatus getStatus();

    void setLoadingSeat(int seatIndex);

    void setBlinds(int smallBlind, int bigBlind);

    void setMuted(boolean muted);

    String getPlayerName();

    void setChips(int chips);

    void setBetAt(int seatIndex, int bet);

    void setInteractive(boolean interactive);

    Byte getChipType();

    void setScore(int score);

    void setCardAt(int index, int card);

    void setTimeout(boolean timeout);

    Bitmap getAvatar();

    void setHandRank(int ranking);

    void setWinAmount(int seatIndex, int amount);

    void setAwayMode(boolean awayMode);

    int getDealerSeat();

    void setTimerSeat(int seatIndex);

    void setLocked(boolean locked);

    int getMaxSeats();

    void setOwnerSeat(int seatIndex);

    void setTurn(boolean hasTurn);

    void setCurrentPos(int position);

    void setAutoMuck(boolean autoMuck);

    boolean isActive();

    PlayerRole getRole();

    void setStack(int stack);

    void setDealerVisible(boolean visible);

    void resetRaise();

    void setDelay(int delaySeconds);

    void setBadgeVisible(boolean visible);

    void setBigBlind(int seatIndex);

    void setHighlighted(boolean highlighted);

    boolean isShown();

    void showCall();

    void setSmallBlind(int seatIndex);

    void setWinner(boolean winner);

    void showAllIn();

    void setSeatIndex(int seatIndex);

    void setCardsVisible(boolean visible);

    void showDealer();

    void setRaiseValue(int value);

    void setSeatVisible(boolean visible);

    void hideDealer();

    void setCallValue(int value);

    void showWinnerBackground();

    int[] getCardsOf(int seatIndex);

    void showLoserBackground();

    void setDealerSeat(int seatIndex);

    void clearTable();

    void setGameNumber(int gameNumber);

    void hideHoleCards();

    void setTableState(int state);

    int getStack();

    void setLoadingText(int text);

    void showHoleCards();

    void clearCardsOf(int seatIndex);

    void hideInsuranceTimer();

    void resetTimersForSeat(int seatIndex);

    void setTargetSeat(int seatIndex);

    boolean isTimedOut();

    void showInsuranceTimer();

    void setLevel(int level);

    /**
     * Callbacks raised from the view back to its controller; each names the seat by index.
     */
    interface TableEventListener {
        void onSeatClicked(int seatIndex);

        void onChipsChanged(int seatIndex, int newChips);

        void onSeatAction(int seatIndex);

        void onSeatLeave(int seatIndex);
    }

    /**
     * Only the two blinds are distinguished from a normal player.
     */
    enum PlayerRole {
        PLAYER_ROLE_NORMAL,
        PLAYER_ROLE_SMALL_BLAND,
        PLAYER_ROLE_BIG_BLIND
    }

    /**
     * The in-game flag is true for PLAYING, FOLLOW, ADD_ANTE, ALL_IN, CALL, TRUST,
     * INSURANCE_TRIGGERED, STRADDLE and MUCK. It is false for BEGIN, FOLD, both waiting states,
     * FREE, SHOWCARD, KEEP_SEAT and SNG_LOSER, so FOLD is out while MUCK is in.
     */
    enum PlayerStatus {
        PLAYER_STATUS_BEGIN(0, false),
        PLAYER_STATUS_PLAYING(1, true),
        PLAYER_STATUS_FOLLOW(2, true),
        PLAYER_STATUS_ADD_ANTE(3, true),
        PLAYER_STATUS_ALL_IN(4, true),
        PLAYER_STATUS_CALL(5, true),
        PLAYER_STATUS_FOLD(6, false),
        PLAYER_STATUS_TRUST(7, true),
        PLAYER_STATUS_WAIT_FOR_NEXT_GAME(8, false),
        PLAYER_STATUS_WAIT_FOR_PLAYER(9, false),
        PLAYER_STATUS_FREE(10, false),
        PLAYER_STATUS_SHOWCARD(11, false),
        PLAYER_STATUS_INSURANCE_TRIGGERED(12, true),
        PLAYER_STATUS_STRADDLE(13, true),
        PLAYER_STATUS_MUCK(14, true),
        PLAYER_STATUS_KEEP_SEAT(15, false),
        PLAYER_STATUS_SNG_LOSER(16, false);

        /**
         * Codes run 0 to 16 in declaration order and so equal each ordinal, but lookups use this
         * field. A new constant needs an unused code, because fromValue returns the first match.
         */
        private int value;
        private boolean inGame;

        PlayerStatus(int value, boolean inGame) {
            this.value = value;
            this.inGame = inGame;
        }

        public boolean isInGame() {
            return inGame;
        }

        public int getValue() {
            return value;
        }

        // unknown values map to PLAYER_STATUS_FREE
        public static PlayerStatus fromValue(int value) {
            // values() returns a fresh array on each call. The scan goes in declaration order, so
            // 4 gives PLAYER_STATUS_ALL_IN and 12 gives PLAYER_STATUS_INSURANCE_TRIGGERED.
            PlayerStatus[] statuses = values();
            int length = statuses.length;
            PlayerStatus status;
            for (int index = 0; index < length; index++) {
                status = statuses[index];
                if (status.value == value) {
                    return status;
                }
            }
            // For example, -1 or 99 both give FREE, whose inGame is false, so an unknown code
            // never reads as in game.
            status = PLAYER_STATUS_FREE;
            return status;
        }
    }
}
