/*
 * Declares the message layouts of a numbered protocol as static nested classes. All but
 * MttUpdateEvent descend from Packet, and all but GameListener and MttUpdateEvent name their
 * message code in @TaskInfo(type). Each field carries a @FieldOption order, and some also carry
 * enabled = false; in most classes bytes sit at orders 60 to 72 and ints, arrays and Strings from
 * 130 up, with exceptions noted on the fields. A field's place in the source is not its order,
 * because several classes declare fields out of numeric sequence, so read the order value when
 * matching one class against another. Related codes reuse layouts: the classes for 844, 853, 856
 * and 872 carry third and fourth card arrays that those for 44, 53, 56 and 72 lack, and
 * GameOverEvent and RebuyScoreEvent inherit fields from another class here while naming their own
 * code. The classes hold no methods, only public mutable fields, a few of which start at -1, 180
 * or Integer.MAX_VALUE instead of zero.
 */
package app.events2;

import app.meta.FieldOption;
import app.meta.TaskInfo;

/**
 * Serves only as a namespace: it declares no constructor or methods, and the static nested types
 * below need no PacketFormats instance to be created or referenced.
 */
public class PacketFormats {

    /**
     * Same value as the -1 initialisers on Packet57.field62, Packet185.field141,
     * TableUpdate.pumpingPool and Packet413.field131. Those write the literal, not this constant, so
     * changing NONE leaves them at -1.
     */
    public static final int NONE = -1;

    /**
     * Code 959 has no order 60, so its first field is seat at 61, and every field is enabled. It
     * comes first in the file although its code is among the highest; the classes are not sorted
     * by code, so search for a number before reusing it.
     */
    @TaskInfo(type = 959)
    public static class RecvCardsResult extends Packet {
        /**
         * A Java byte holds -128 to 127, so no byte field in this file, seats and statuses
         * included, can hold a value outside that range; a -1 start value, as on Packet57.field62,
         * fits.
         */
        @FieldOption(order = 61)
        public byte seat;
        @FieldOption(order = 62)
        public byte confirmed;
        @FieldOption(order = 131)
        public int foldCard;
        /**
         * cards and cardMarks are separate int arrays, and nothing in this class ties their
         * lengths together, so code that walks one by the other's index should compare lengths
         * first.
         */
        @FieldOption(order = 132)
        public int[] cards;
        @FieldOption(order = 133)
        public int[] cardMarks;
        /**
         * nextTurn is an int at 134 here, while DealCardsNotice (957) puts its own nextTurn at
         * 130; the same name does not mean the same order across classes.
         */
        @FieldOption(order = 134)
        public int nextTurn;
        @FieldOption(order = 135)
        public int field135;
    }

    /**
     * Same orders and types as SelfRankingEvent (505) and Packet514: a byte at 60 and ints at 130 and 131, all
     * enabled.
     */
    @TaskInfo(type = 704)
    public static class SngApplyResultEvent extends Packet {
        @FieldOption(order = 60)
        public byte result;
        @FieldOption(order = 130)
        public int applyCount;
        @FieldOption(order = 131)
        public int state;
    }

    /**
     * Code 2 is a lone enabled byte at 60. The same layout recurs under codes 47, 55, 67, 99, 157,
     * 207, 404, 411, 513, 567, 958 and 962, so the layout alone cannot tell these messages apart;
     * only the code and the class can.
     */
    @TaskInfo(type = 2)
    public static class LoginResultEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * Only status is enabled; every other field carries enabled = false.
     */
    @TaskInfo(type = 1)
    public static class LoginErrorEvent extends Packet {
        /**
         * The enabled layout here equals LoginResultEvent's, one byte at 60, but under code 1; the
         * disabled fields declared below do not change that.
         */
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte resultCode;
        @FieldOption(order = 62, enabled = false)
        public byte zone;
        /**
         * Declared ahead of host but numbered 134. By order value it falls between port (133)
         * and loginToken (135), not where it sits in the source.
         */
        @FieldOption(order = 134, enabled = false)
        public int sessionId;
        /**
         * host and port are not adjacent by order: token (131) and userId (132) fall between host
         * at 130 and port at 133.
         */
        @FieldOption(order = 130, enabled = false)
        public String host;
        @FieldOption(order = 131, enabled = false)
        public String token;
        @FieldOption(order = 132, enabled = false)
        public int userId;
        @FieldOption(order = 133, enabled = false)
        public int port;
        @FieldOption(order = 135, enabled = false)
        public String loginToken;
    }

    /** What AppHelper keeps of the last version check (cmd 3). */
    public static class GameListener extends Packet {
    }

    /**
     * The version check's reply (cmd 3, asked by LoginAction after login status 4; DefaultMessageHandler keeps it
     * in AppHelper.setListener, MainActivity shows it). Status 0 = a newer version is offered; updateType 2 = the
     * update is forced (the ExitDialogClickListener action), 1 = it may wait. Field names (inf.): from MainActivity's
     * update dialog and DownloadClickListener (apk name, apk md5). Only status is enabled; updateType and the five
     * Strings are disabled.
     */
    @TaskInfo(type = 3)
    public static class ChipUpdateEvent extends GameListener {
        /**
         * GameListener declares no fields, so the seven fields below are the whole layout of code
         * 3, and a GameListener-typed reference to this object exposes none of them without a
         * cast.
         */
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte updateType;
        @FieldOption(order = 130, enabled = false)
        public String version;
        @FieldOption(order = 131, enabled = false)
        public String description;
        @FieldOption(order = 132, enabled = false)
        public String url;
        @FieldOption(order = 133, enabled = false)
        public String apkName;
        @FieldOption(order = 134, enabled = false)
        public String apkMd5;
    }

    /**
     * Packet44, EnterRoomEvent, Packet744, Packet844 and Packet944 share orders 60–62, 65–72 and
     * 131–137 with the same types. Beyond that their numbering and types diverge, so compare field
     * by field before copying between them. Only status is enabled in this class; every other
     * field is marked enabled = false.
     */
    @TaskInfo(type = 44)
    public static class Packet44 extends Packet {
        /**
         * Because every other field in this class is disabled, a fresh instance holds Java
         * defaults (0, null) in them, plus Integer.MAX_VALUE in field168, until code assigns them.
         */
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte mySeat;
        @FieldOption(order = 62, enabled = false)
        public byte gameStatus;
        /**
         * The numbering jumps from 62 to 65; orders 63 and 64 are unused here and in
         * EnterRoomEvent, Packet744, Packet844 and EnterRoomResult alike.
         */
        @FieldOption(order = 65, enabled = false)
        public byte dealerSeat;
        @FieldOption(order = 66, enabled = false)
        public byte actingSeat;
        @FieldOption(order = 67, enabled = false)
        public byte takeInSwitch;
        @FieldOption(order = 68, enabled = false)
        public byte field68;
        @FieldOption(order = 69, enabled = false)
        public byte field69;
        @FieldOption(order = 70, enabled = false)
        public byte field70;
        @FieldOption(order = 71, enabled = false)
        public byte field71;
        @FieldOption(order = 72, enabled = false)
        public byte field72;
        /**
         * The 130 range opens at 131, not 130, in this class and in each of the other four family
         * members named on the class, so order 130 has no field in any of them.
         */
        @FieldOption(order = 131, enabled = false)
        public byte[] sexes;
        @FieldOption(order = 132, enabled = false)
        public int[] userIds;
        @FieldOption(order = 133, enabled = false)
        public int[] chips;
        @FieldOption(order = 134, enabled = false)
        public int[] bets;
        /**
         * nicknames and headPicNames are single Strings, while userIds, chips, bets and userStatus
         * around them are arrays; a copy to another family member must keep that split, and
         * EnterRoomResult also uses Strings at 135 and 137.
         */
        @FieldOption(order = 135, enabled = false)
        public String nicknames;
        @FieldOption(order = 136, enabled = false)
        public int[] userStatus;
        @FieldOption(order = 137, enabled = false)
        public String headPicNames;
        @FieldOption(order = 138, enabled = false)
        public byte[] firstCards;
        @FieldOption(order = 139, enabled = false)
        public byte[] secondCards;
        @FieldOption(order = 140, enabled = false)
        public int smallBlind;
        @FieldOption(order = 141, enabled = false)
        public int bigBlind;
        @FieldOption(order = 142, enabled = false)
        public int ante;
        @FieldOption(order = 143, enabled = false)
        public int ownerId;
        @FieldOption(order = 144, enabled = false)
        public int operationTime;
        @FieldOption(order = 145, enabled = false)
        public String roomName;
        @FieldOption(order = 146, enabled = false)
        public int seatCount;
        /**
         * A single byte at 147, in the range where this class otherwise holds ints, arrays and
         * Strings; EnterRoomEvent and Packet844 also put a byte at 147, while Packet744 has an int
         * there.
         */
        @FieldOption(order = 147, enabled = false)
        public byte field147;
        @FieldOption(order = 148, enabled = false)
        public int myChips;
        @FieldOption(order = 149, enabled = false)
        public int mySeatChips;
        @FieldOption(order = 150, enabled = false)
        public int field150;
        @FieldOption(order = 151, enabled = false)
        public int field151;
        @FieldOption(order = 152, enabled = false)
        public int field152;
        @FieldOption(order = 153, enabled = false)
        public int field153;
        @FieldOption(order = 154, enabled = false)
        public int field154;
        @FieldOption(order = 155, enabled = false)
        public int field155;
        @FieldOption(order = 156, enabled = false)
        public int field156;
        @FieldOption(order = 157, enabled = false)
        public byte[] publicCards;
        /**
         * EnterRoomEvent agrees with this int at 158; Packet844 does not.
         */
        @FieldOption(order = 158, enabled = false)
        public int maxBet;
        @FieldOption(order = 159, enabled = false)
        public int potChips;
        @FieldOption(order = 160, enabled = false)
        public int elapsedTime;
        /**
         * field161, field165 and field166 are int arrays here and in Packet844, but plain ints in
         * EnterRoomEvent at the same orders.
         */
        @FieldOption(order = 161, enabled = false)
        public int[] field161;
        @FieldOption(order = 162, enabled = false)
        public int field162;
        @FieldOption(order = 163, enabled = false)
        public int field163;
        @FieldOption(order = 164, enabled = false)
        public int field164;
        @FieldOption(order = 165, enabled = false)
        public int[] field165;
        @FieldOption(order = 166, enabled = false)
        public int[] field166;
        @FieldOption(order = 167, enabled = false)
        public int field167;
        /**
         * Starts at Integer.MAX_VALUE rather than 0, so an instance whose field168 was never
         * written can be told from one given zero; Packet844 declares the same start value at the
         * same order.
         */
        @FieldOption(order = 168, enabled = false)
        public int field168 = Integer.MAX_VALUE;
        @FieldOption(order = 169, enabled = false)
        public int field169;
        @FieldOption(order = 170, enabled = false)
        public int field170;
        @FieldOption(order = 171, enabled = false)
        public int field171;
        @FieldOption(order = 172, enabled = false)
        public int field172;
        @FieldOption(order = 173, enabled = false)
        public byte[] field173;
        @FieldOption(order = 174, enabled = false)
        public int field174;
        @FieldOption(order = 175, enabled = false)
        public int[] field175;
        @FieldOption(order = 176, enabled = false)
        public String field176;
        @FieldOption(order = 177, enabled = false)
        public int field177;
        @FieldOption(order = 178, enabled = false)
        public int field178;
    }

    /**
     * field132 is a single byte even though it is numbered in the 130 range, where most fields
     * here are ints, arrays or Strings. Only status is enabled.
     */
    @TaskInfo(type = 45)
    public static class SeatStatusEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte type;
        /**
         * seatChips and myChips sit at 130 and 131 here but at 132 and 133 in BuyInResultEvent, so
         * match these two classes by field name, not by order.
         */
        @FieldOption(order = 130, enabled = false)
        public int seatChips;
        @FieldOption(order = 131, enabled = false)
        public int myChips;
        @FieldOption(order = 132, enabled = false)
        public byte seat;
        @FieldOption(order = 133, enabled = false)
        public int field133;
    }

    @TaskInfo(type = 47)
    public static class ActionResultEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * No order 60 or 63: seat, action and nextSeat take 61, 62 and 64, and all eight fields, the
     * five ints from 130 included, are enabled.
     */
    @TaskInfo(type = 49)
    public static class PlayerActionEvent extends Packet {
        @FieldOption(order = 61)
        public byte seat;
        @FieldOption(order = 62)
        public byte action;
        @FieldOption(order = 64)
        public byte nextSeat;
        @FieldOption(order = 130)
        public int chips;
        @FieldOption(order = 131)
        public int field131;
        @FieldOption(order = 132)
        public int field132;
        @FieldOption(order = 133)
        public int field133;
        @FieldOption(order = 134)
        public int field134;
    }

    /**
     * Same order and type layout as PlayerLeave (233), a byte at 60 and an int at 130, though the
     * names differ: seat and userId here, status and playerId there.
     */
    @TaskInfo(type = 50)
    public static class PlayerLeaveEvent extends Packet {
        @FieldOption(order = 60)
        public byte seat;
        @FieldOption(order = 130)
        public int userId;
    }

    /**
     * seat and sex take 61 and 62 with nothing at 60, and all six fields are enabled.
     */
    @TaskInfo(type = 51)
    public static class PlayerSitDownEvent extends Packet {
        @FieldOption(order = 61)
        public byte seat;
        @FieldOption(order = 62)
        public byte sex;
        @FieldOption(order = 130)
        public String nickname;
        @FieldOption(order = 131)
        public String headPicName;
        @FieldOption(order = 132)
        public int userId;
        @FieldOption(order = 133)
        public int chips;
    }

    /**
     * Enabled through 132 and disabled at 133 and 134. cards is a byte array here, whereas
     * DealCardsNotice (957), GameStartNotice and ShowCardsNotice carry their cards as a String.
     */
    @TaskInfo(type = 52)
    public static class DealCardsEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public byte[] cards;
        @FieldOption(order = 131)
        public int actingSeat;
        @FieldOption(order = 132)
        public int field132;
        @FieldOption(order = 133, enabled = false)
        public String field133;
        @FieldOption(order = 134, enabled = false)
        public int field134;
    }

    /**
     * No status byte: thirteen enabled fields run from 130 to 143, and only seatNos at 144 is
     * disabled. GameWinResult (960) also has a cardTypes, but as int[] where this one is byte[].
     */
    @TaskInfo(type = 53)
    public static class WinResultEvent extends Packet {
        @FieldOption(order = 130)
        public byte[] winnerSeats;
        @FieldOption(order = 131)
        public int[] winnerIds;
        @FieldOption(order = 132)
        public int[] winChips;
        @FieldOption(order = 133)
        public byte[] cardTypes;
        @FieldOption(order = 134)
        public byte[] winTypes;
        @FieldOption(order = 135)
        public int[] netChips;
        @FieldOption(order = 136)
        public byte[] results;
        @FieldOption(order = 137)
        public int[] seatUserIds;
        @FieldOption(order = 138)
        public int[] seatChips;
        /**
         * Order 139 is skipped, so seatChips at 138 is followed directly by firstCards at 140;
         * Packet853 keeps the same gap.
         */
        @FieldOption(order = 140)
        public byte[] firstCards;
        @FieldOption(order = 141)
        public byte[] secondCards;
        @FieldOption(order = 142)
        public byte[] winCardIndexes;
        @FieldOption(order = 143)
        public int myChips;
        @FieldOption(order = 144, enabled = false)
        public byte[] seatNos;
    }

    @TaskInfo(type = 55)
    public static class ReadyTimeEvent extends Packet {
        @FieldOption(order = 60)
        public byte time;
    }

    /**
     * Matches Packet856 in order and type through 149 and RoundStartEvent through 141. The disabled tail
     * differs from Packet856: here order 150 is an int array and there is no 151. Fields 60–145
     * are enabled and 146–150 disabled.
     */
    @TaskInfo(type = 56)
    public static class Packet56 extends Packet {
        /**
         * All four seat bytes, 60 to 63, are enabled, and this class has no status byte at all;
         * RoundStartEvent and Packet856 open with the same four.
         */
        @FieldOption(order = 60)
        public byte dealerSeat;
        @FieldOption(order = 61)
        public byte smallBlindSeat;
        @FieldOption(order = 62)
        public byte bigBlindSeat;
        @FieldOption(order = 63)
        public byte actingSeat;
        @FieldOption(order = 130)
        public byte[] firstCards;
        @FieldOption(order = 131)
        public byte[] secondCards;
        @FieldOption(order = 132)
        public int smallBlind;
        @FieldOption(order = 133)
        public int bigBlind;
        @FieldOption(order = 134)
        public int[] seatChips;
        @FieldOption(order = 135)
        public int[] seatBets;
        @FieldOption(order = 136)
        public int[] userStatus;
        @FieldOption(order = 137)
        public int myChips;
        @FieldOption(order = 138)
        public int field138;
        @FieldOption(order = 139)
        public int field139;
        @FieldOption(order = 140)
        public int field140;
        @FieldOption(order = 141)
        public int field141;
        /**
         * field142 and field143 are int arrays and field145 a byte array, all enabled, with the
         * same orders and types as Packet856.
         */
        @FieldOption(order = 142)
        public int[] field142;
        @FieldOption(order = 143)
        public int[] field143;
        @FieldOption(order = 144)
        public int field144;
        @FieldOption(order = 145)
        public byte[] field145;
        /**
         * field147 through field150 are declared ahead of field146, so the source sequence runs
         * 147, 148, 149, 150, 146 although by order 146 comes first.
         */
        @FieldOption(order = 147, enabled = false)
        public int[] field147;
        @FieldOption(order = 148, enabled = false)
        public int field148;
        @FieldOption(order = 149, enabled = false)
        public int field149;
        @FieldOption(order = 150, enabled = false)
        public int[] field150;
        /**
         * Starts at Integer.MAX_VALUE; Packet856.field146 has the same order, type and start
         * value, so the two stay equal when one instance is copied field by field into the other.
         */
        @FieldOption(order = 146, enabled = false)
        public int field146 = Integer.MAX_VALUE;
    }

    /**
     * status is at 61, not 60, and is the only enabled field; everything else is disabled, and
     * three fields start away from zero.
     */
    @TaskInfo(type = 57)
    public static class Packet57 extends Packet {
        @FieldOption(order = 61)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
        @FieldOption(order = 131, enabled = false)
        public int field131;
        @FieldOption(order = 132, enabled = false)
        public int field132;
        /**
         * A byte starting at -1. It is declared after three of the 130-range ints, yet its order
         * of 62 puts it ahead of all of them.
         */
        @FieldOption(order = 62, enabled = false)
        public byte field62 = -1;
        /**
         * Starts at 180; among the start values in this file, this is the only one that is neither
         * -1 nor Integer.MAX_VALUE.
         */
        @FieldOption(order = 133, enabled = false)
        public int field133 = 180;
        @FieldOption(order = 134, enabled = false)
        public int field134 = Integer.MAX_VALUE;
    }

    /**
     * Only orders 60, 132, 135, 137 and 138 are declared, with gaps at 130, 131, 133, 134 and 136.
     * Only status is enabled.
     */
    @TaskInfo(type = 66)
    public static class RoomInfoEvent extends Packet {
        @FieldOption(order = 60)
        public byte result;
        /**
         * userIds, nicks, picNames and sexes take the orders at which Packet44 holds userIds
         * (132), nicknames (135), headPicNames (137) and firstCards (138), with matching types at
         * each.
         */
        @FieldOption(order = 132, enabled = false)
        public int[] userIds;
        @FieldOption(order = 135, enabled = false)
        public String nicks;
        @FieldOption(order = 137, enabled = false)
        public String picNames;
        @FieldOption(order = 138, enabled = false)
        public byte[] sexes;
    }

    @TaskInfo(type = 67)
    public static class Packet67 extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * Same orders and types as GameDataListener (968), with only status enabled in both.
     */
    @TaskInfo(type = 68)
    public static class GameEventListener extends Packet {
        /**
         * GameOverEvent extends this class and so carries all twelve of these fields, with the
         * same enabled flags, under its own code 568.
         */
        @FieldOption(order = 60)
        public byte status;
        /**
         * GameDataListener names these two Strings topNicks and topHeads and the arrays at 132 to
         * 135 userIds, profits, hands and buyIns; the types agree order by order.
         */
        @FieldOption(order = 130, enabled = false)
        public String field130;
        @FieldOption(order = 131, enabled = false)
        public String field131;
        @FieldOption(order = 132, enabled = false)
        public int[] field132;
        @FieldOption(order = 133, enabled = false)
        public int[] field133;
        @FieldOption(order = 134, enabled = false)
        public int[] field134;
        @FieldOption(order = 135, enabled = false)
        public int[] field135;
        @FieldOption(order = 136, enabled = false)
        public int field136;
        @FieldOption(order = 137, enabled = false)
        public String field137;
        @FieldOption(order = 138, enabled = false)
        public int field138;
        @FieldOption(order = 139, enabled = false)
        public int field139;
        @FieldOption(order = 140, enabled = false)
        public int field140;
    }

    /** End of an MTT match: the type-68 end data on the MTT game socket (as 544/556 are 44/56). */
    @TaskInfo(type = 568)
    public static class GameOverEvent extends GameEventListener {
    }

    /**
     * An enabled byte at 60 and a disabled byte at 61; PlayerChipsEvent (73) and ResultEvent (182)
     * share this exact shape.
     */
    @TaskInfo(type = 69)
    public static class TakeInSwitchEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte switchState;
    }

    /**
     * No byte fields and no order 60: the layout starts at 130, mixes four ints with one String at
     * 131, and all five fields are enabled.
     */
    @TaskInfo(type = 70)
    public static class Packet70 extends Packet {
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public String field131;
        @FieldOption(order = 132)
        public int field132;
        @FieldOption(order = 133)
        public int field133;
        @FieldOption(order = 134)
        public int field134;
    }

    /**
     * Only status is enabled; the ints at 130 and 131 are disabled.
     */
    @TaskInfo(type = 71)
    public static class Packet71 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
        @FieldOption(order = 131, enabled = false)
        public int field131;
    }

    /**
     * Three enabled byte arrays and no status byte; Packet872 keeps these orders and types and
     * adds thirdCards and fourthCards at 133 and 134.
     */
    @TaskInfo(type = 72)
    public static class ShowCardsEvent extends Packet {
        @FieldOption(order = 130)
        public byte[] seats;
        @FieldOption(order = 131)
        public byte[] firstCards;
        @FieldOption(order = 132)
        public byte[] secondCards;
    }

    @TaskInfo(type = 73)
    public static class PlayerChipsEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte cardOption;
    }

    @TaskInfo(type = 99)
    public static class TokenInvalidEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * From 130 on, it opens like Packet158, with ints at 130 and 131 and an int array at 132, and
     * the two diverge after that; Packet158 also has an extra byte at 61.
     */
    @TaskInfo(type = 156)
    public static class Packet156 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public int field131;
        @FieldOption(order = 132)
        public int[] field132;
        @FieldOption(order = 133)
        public int[] field133;
        @FieldOption(order = 134)
        public int[] field134;
        @FieldOption(order = 135)
        public int field135;
    }

    @TaskInfo(type = 157)
    public static class Packet157 extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * Both low bytes (60 and 61) are enabled along with everything from 130; field134 is the only
     * String.
     */
    @TaskInfo(type = 158)
    public static class Packet158 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61)
        public byte field61;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public int field131;
        @FieldOption(order = 132)
        public int[] field132;
        @FieldOption(order = 133)
        public int field133;
        @FieldOption(order = 134)
        public String field134;
    }

    /**
     * Only status is enabled; the String at 130 is disabled.
     */
    @TaskInfo(type = 159)
    public static class Packet159 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public String field130;
    }

    @TaskInfo(type = 182)
    public static class ResultEvent extends Packet {
        @FieldOption(order = 60)
        public byte result;
        @FieldOption(order = 61, enabled = false)
        public byte action;
    }

    /**
     * Enabled from 60 through 139 and disabled from 140 on. userIds, buyIns, profits and hands are
     * arrays, while nicknames and headPicNames are single Strings.
     */
    @TaskInfo(type = 185)
    public static class Packet185 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int[] userIds;
        @FieldOption(order = 131)
        public String nicknames;
        @FieldOption(order = 132)
        public String headPicNames;
        @FieldOption(order = 133)
        public int[] buyIns;
        @FieldOption(order = 134)
        public int[] profits;
        @FieldOption(order = 135)
        public int[] hands;
        /**
         * The watcher fields at 136, 137 and 139 are split by states at 138, so the watcher data
         * is not one unbroken run of orders.
         */
        @FieldOption(order = 136)
        public String watcherNicknames;
        @FieldOption(order = 137)
        public String watcherHeadPicNames;
        @FieldOption(order = 138)
        public byte[] states;
        @FieldOption(order = 139)
        public byte[] watcherSexes;
        @FieldOption(order = 140, enabled = false)
        public int secondsLeft;
        /**
         * field142 is declared before field141 though its order is higher; field141 is the one
         * that starts at -1.
         */
        @FieldOption(order = 142, enabled = false)
        public int field142;
        @FieldOption(order = 141, enabled = false)
        public int field141 = -1;
    }

    /**
     * Only status is enabled; the four ints at 130–133 are disabled.
     */
    @TaskInfo(type = 186)
    public static class BuyInResultEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int seat;
        @FieldOption(order = 131, enabled = false)
        public int userId;
        @FieldOption(order = 132, enabled = false)
        public int seatChips;
        @FieldOption(order = 133, enabled = false)
        public int myChips;
    }

    /**
     * Only status is enabled; the int at 130 is disabled.
     */
    @TaskInfo(type = 187)
    public static class Packet187 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
    }

    /**
     * Only result is enabled. The disabled fields include pumpingPool (147), which starts at -1 and is
     * declared after extraA and extraB.
     */
    @TaskInfo(type = 191)
    public static class TableUpdate extends Packet {
        @FieldOption(order = 60)
        public byte result;
        @FieldOption(order = 61, enabled = false)
        public byte favorite;
        /**
         * The fields from seatIds through infoId fill every order from 130 to 146, with no gaps.
         */
        @FieldOption(order = 130, enabled = false)
        public int[] seatIds;
        @FieldOption(order = 131, enabled = false)
        public String names;
        @FieldOption(order = 132, enabled = false)
        public String actions;
        @FieldOption(order = 133, enabled = false)
        public byte[] cardTypes;
        @FieldOption(order = 134, enabled = false)
        public byte[] stateA;
        @FieldOption(order = 135, enabled = false)
        public byte[] stateB;
        @FieldOption(order = 136, enabled = false)
        public byte[] codes;
        @FieldOption(order = 137, enabled = false)
        public byte[] cardValues;
        @FieldOption(order = 138, enabled = false)
        public int[] chips;
        /**
         * insurancePool is a lone int among arrays; GameDataListener also has an insurancePool
         * int, but at 140 instead of 139.
         */
        @FieldOption(order = 139, enabled = false)
        public int insurancePool;
        @FieldOption(order = 140, enabled = false)
        public int[] indexes;
        @FieldOption(order = 141, enabled = false)
        public byte[] flags;
        @FieldOption(order = 142, enabled = false)
        public int[] rawB;
        @FieldOption(order = 143, enabled = false)
        public byte[] rawA;
        @FieldOption(order = 144, enabled = false)
        public int currentPage;
        @FieldOption(order = 145, enabled = false)
        public int totalPage;
        @FieldOption(order = 146, enabled = false)
        public String infoId;
        /**
         * extraA (148) and extraB (149) are declared before pumpingPool. By order value they come after it.
         */
        @FieldOption(order = 148, enabled = false)
        public byte[] extraA;
        @FieldOption(order = 149, enabled = false)
        public byte[] extraB;
        @FieldOption(order = 147, enabled = false)
        public int pumpingPool = -1;
    }

    /**
     * One enabled int array at 130 and nothing else, not even a status byte.
     */
    @TaskInfo(type = 220)
    public static class Packet220 extends Packet {
        @FieldOption(order = 130)
        public int[] field130;
    }

    @TaskInfo(type = 233)
    public static class PlayerLeave extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int playerId;
    }

    /**
     * Code 236 is placed before 235 and 234 in the source. All three fields are enabled: a String,
     * then two ints.
     */
    @TaskInfo(type = 236)
    public static class SignUpRequestResult extends Packet {
        @FieldOption(order = 130)
        public String data;
        @FieldOption(order = 131)
        public int unreadCount;
        @FieldOption(order = 132)
        public int extra;
    }

    /**
     * A single enabled String at 130. NewClientAdd (230), TakeInRequestsEvent (201),
     * RequestsExpiredEvent (202) and ShowCardsNotice (963) have the same layout, so only the code
     * tells them apart.
     */
    @TaskInfo(type = 235)
    public static class NewRequestResult extends Packet {
        @FieldOption(order = 130)
        public String data;
    }

    /**
     * Only status is enabled; the three Strings at 130–132 are disabled.
     */
    @TaskInfo(type = 234)
    public static class ProcessSignUpResult extends Packet {
        /**
         * permit is the enabled byte at 60; leftCount, like the two id lists, is a String rather
         * than an int.
         */
        @FieldOption(order = 60)
        public byte permit;
        @FieldOption(order = 130, enabled = false)
        public String successIds;
        @FieldOption(order = 131, enabled = false)
        public String failedIds;
        @FieldOption(order = 132, enabled = false)
        public String leftCount;
    }

    /**
     * An enabled byte at 60 and another at 61, the same opening as Packet158, Packet401 and
     * Packet758.
     */
    @TaskInfo(type = 222)
    public static class Packet222 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61)
        public byte field61;
    }

    /**
     * An int then a String at 130 and 131, both enabled; CtrlManagerResult (231) uses the same two
     * orders with the types swapped, a String then an int.
     */
    @TaskInfo(type = 232)
    public static class RoomUpdate extends Packet {
        @FieldOption(order = 130)
        public int roomUid;
        @FieldOption(order = 131)
        public String roomName;
    }

    @TaskInfo(type = 231)
    public static class CtrlManagerResult extends Packet {
        @FieldOption(order = 130)
        public String data;
        @FieldOption(order = 131)
        public int arg;
    }

    @TaskInfo(type = 230)
    public static class NewClientAdd extends Packet {
        @FieldOption(order = 130)
        public String data;
    }

    /**
     * Nothing at 60: result is at 61 and favorite at 62. TableUpdate, which also has result and
     * favorite, puts them at 60 and 61, so match these two by name, not by order.
     */
    @TaskInfo(type = 217)
    public static class FavoriteResult extends Packet {
        @FieldOption(order = 61)
        public byte result;
        @FieldOption(order = 62)
        public byte favorite;
        @FieldOption(order = 130)
        public int page;
    }

    /**
     * Four enabled bytes at 60 to 63, followed by a single int at 130.
     */
    @TaskInfo(type = 197)
    public static class Packet197 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61)
        public byte field61;
        @FieldOption(order = 62)
        public byte field62;
        @FieldOption(order = 63)
        public byte field63;
        @FieldOption(order = 130)
        public int field130;
    }

    /**
     * Only field130 is enabled; userId, chips and nickname after it are disabled.
     */
    @TaskInfo(type = 200)
    public static class TakeInRequestEvent extends Packet {
        @FieldOption(order = 130)
        public String field130;
        /** The requester and the chips asked for, as the MTT table reads them (takeincontrol reads field130). */
        @FieldOption(order = 131, enabled = false)
        public int userId;
        @FieldOption(order = 132, enabled = false)
        public int chips;
        @FieldOption(order = 133, enabled = false)
        public String nickname;
    }

    @TaskInfo(type = 201)
    public static class TakeInRequestsEvent extends Packet {
        @FieldOption(order = 130)
        public String field130;
    }

    @TaskInfo(type = 202)
    public static class RequestsExpiredEvent extends Packet {
        @FieldOption(order = 130)
        public String field130;
    }

    /**
     * Same orders, types and enabled flags as MessageReadEvent (206) and MessageReceivedEvent
     * (208): a status byte at 60 and a String at 130.
     */
    @TaskInfo(type = 203)
    public static class MessageReadEvent2 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public String messageJson;
    }

    /**
     * Only status is enabled; both Strings are disabled.
     */
    @TaskInfo(type = 204)
    public static class PermitListEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public String field130;
        @FieldOption(order = 131, enabled = false)
        public String field131;
    }

    /**
     * A byte at 60 and an int at 130, both enabled, the same layout as Packet410, Packet706 and
     * BlindListEvent (507).
     */
    @TaskInfo(type = 205)
    public static class SignalEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
    }

    @TaskInfo(type = 206)
    public static class MessageReadEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public String messageJson;
    }

    @TaskInfo(type = 207)
    public static class MessagesClearedEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    @TaskInfo(type = 208)
    public static class MessageReceivedEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public String messageJson;
    }

    /**
     * Only status and field130 are enabled; orders 131–145 are disabled.
     */
    @TaskInfo(type = 400)
    public static class Packet400 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int[] field130;
        @FieldOption(order = 131, enabled = false)
        public int[] field131;
        @FieldOption(order = 132, enabled = false)
        public int[] field132;
        @FieldOption(order = 133, enabled = false)
        public int[] field133;
        @FieldOption(order = 134, enabled = false)
        public byte[] field134;
        @FieldOption(order = 135, enabled = false)
        public int[] field135;
        @FieldOption(order = 136, enabled = false)
        public String field136;
        @FieldOption(order = 137, enabled = false)
        public int[] field137;
        @FieldOption(order = 138, enabled = false)
        public int[] field138;
        @FieldOption(order = 139, enabled = false)
        public int[] field139;
        @FieldOption(order = 140, enabled = false)
        public byte[] field140;
        @FieldOption(order = 141, enabled = false)
        public int[] field141;
        @FieldOption(order = 142, enabled = false)
        public String field142;
        @FieldOption(order = 143, enabled = false)
        public int[] field143;
        @FieldOption(order = 144, enabled = false)
        public int[] field144;
        @FieldOption(order = 145, enabled = false)
        public int[] field145;
    }

    @TaskInfo(type = 401)
    public static class Packet401 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61)
        public byte field61;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public int field131;
    }

    /**
     * Three enabled int arrays at 130 to 132, with no status byte.
     */
    @TaskInfo(type = 402)
    public static class Packet402 extends Packet {
        @FieldOption(order = 130)
        public int[] field130;
        @FieldOption(order = 131)
        public int[] field131;
        @FieldOption(order = 132)
        public int[] field132;
    }

    /**
     * Only status is enabled; the four ints at 130–133 are disabled.
     */
    @TaskInfo(type = 403)
    public static class Packet403 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
        @FieldOption(order = 131, enabled = false)
        public int field131;
        @FieldOption(order = 132, enabled = false)
        public int field132;
        @FieldOption(order = 133, enabled = false)
        public int field133;
    }

    @TaskInfo(type = 404)
    public static class Packet404 extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    @TaskInfo(type = 410)
    public static class Packet410 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
    }

    @TaskInfo(type = 411)
    public static class Packet411 extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * status, field130 and field131 are enabled and 132 to 134 disabled. field131 is a byte,
     * though it sits among ints in the 130 range.
     */
    @TaskInfo(type = 412)
    public static class Packet412 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public byte field131;
        @FieldOption(order = 132, enabled = false)
        public int field132;
        @FieldOption(order = 133, enabled = false)
        public int field133;
        @FieldOption(order = 134, enabled = false)
        public String field134;
    }

    /**
     * Only status is enabled. field131 starts at -1 while field130 starts at 0.
     */
    @TaskInfo(type = 413)
    public static class Packet413 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
        @FieldOption(order = 131, enabled = false)
        public int field131 = -1;
    }

    @TaskInfo(type = 505)
    public static class SelfRankingEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int current;
        @FieldOption(order = 131)
        public int total;
    }

    @TaskInfo(type = 506)
    public static class RankingListEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int total;
        /**
         * playerIds, seats and chips are separate arrays at 131 to 133, and nothing here ties
         * their lengths together, so check all three before indexing them together.
         */
        @FieldOption(order = 131)
        public int[] playerIds;
        /** Each player's seat at its table; the names come from the all-players list (509). */
        @FieldOption(order = 132)
        public int[] seats;
        @FieldOption(order = 133)
        public int[] chips;
        @FieldOption(order = 134)
        public int myRank;
    }

    @TaskInfo(type = 507)
    public static class BlindListEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int currentLevel;
    }

    @TaskInfo(type = 508)
    public static class PrizeListEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int prizePool;
        @FieldOption(order = 131)
        public int[] prizes;
    }

    /**
     * userIds is an int array while nicknames is one String, both enabled; RankingListEvent's
     * playerIds come with no name field of their own.
     */
    @TaskInfo(type = 509)
    public static class AllPlayersEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int[] userIds;
        @FieldOption(order = 131)
        public String nicknames;
    }

    @TaskInfo(type = 510)
    public static class SystemNotifyEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int type;
        @FieldOption(order = 131)
        public String content;
    }

    /**
     * Only status is enabled; the three ints at 130–132 are disabled.
     */
    @TaskInfo(type = 511)
    public static class ReBuyResult extends Packet {
        @FieldOption(order = 60)
        public byte status;
        /**
         * RebuyScoreEvent declares an enabled int, score, at this same order 130, so an instance
         * of that subclass holds two fields numbered 130: this disabled one and score.
         */
        @FieldOption(order = 130, enabled = false)
        public int needChips;
        @FieldOption(order = 131, enabled = false)
        public int allChips;
        @FieldOption(order = 132, enabled = false)
        public int field132;
    }

    @TaskInfo(type = 512)
    public static class RebuyScoreEvent extends ReBuyResult {
        /** Status (60) is ReBuyResult's, so the MTT table can show it as a re-buy result. */
        @FieldOption(order = 130)
        public int score;
    }

    @TaskInfo(type = 513)
    public static class Packet513 extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    @TaskInfo(type = 514)
    public static class Packet514 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public int field131;
    }

    /**
     * status and field61 are enabled; the two Strings at 130 and 131 are disabled.
     */
    @TaskInfo(type = 521)
    public static class SignUpResult extends Packet {
        @FieldOption(order = 60)
        public byte result;
        @FieldOption(order = 61)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public String sessionKey;
        @FieldOption(order = 131, enabled = false)
        public String sessionSecret;
    }

    /**
     * A status byte and a String at 130, both enabled, the same layout as MessageReadEvent.
     */
    @TaskInfo(type = 522)
    public static class MttStatusEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public String field130;
    }

    /**
     * The numbering has gaps at 145–146 and 150–155, and field147 is a byte. Check Packet44 before
     * assuming the same order maps to the same type. Only status is enabled.
     */
    @TaskInfo(type = 544)
    public static class EnterRoomEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte mySeat;
        @FieldOption(order = 62, enabled = false)
        public byte gameStatus;
        @FieldOption(order = 65, enabled = false)
        public byte dealerSeat;
        @FieldOption(order = 66, enabled = false)
        public byte actingSeat;
        @FieldOption(order = 67, enabled = false)
        public byte takeInSwitch;
        /**
         * The bytes at 68 to 70 are named myCardOption, checkLimit and checkCount here, where
         * Packet44 leaves them as field68 to field70; the type is byte in both.
         */
        @FieldOption(order = 68, enabled = false)
        public byte myCardOption;
        @FieldOption(order = 69, enabled = false)
        public byte checkLimit;
        @FieldOption(order = 70, enabled = false)
        public byte checkCount;
        @FieldOption(order = 71, enabled = false)
        public byte field71;
        @FieldOption(order = 72, enabled = false)
        public byte field72;
        @FieldOption(order = 131, enabled = false)
        public byte[] sexes;
        @FieldOption(order = 132, enabled = false)
        public int[] userIds;
        @FieldOption(order = 133, enabled = false)
        public int[] chips;
        @FieldOption(order = 134, enabled = false)
        public int[] bets;
        @FieldOption(order = 135, enabled = false)
        public String nicknames;
        @FieldOption(order = 136, enabled = false)
        public int[] userStatus;
        @FieldOption(order = 137, enabled = false)
        public String headPicNames;
        @FieldOption(order = 138, enabled = false)
        public byte[] firstCards;
        @FieldOption(order = 139, enabled = false)
        public byte[] secondCards;
        @FieldOption(order = 140, enabled = false)
        public int smallBlind;
        @FieldOption(order = 141, enabled = false)
        public int bigBlind;
        @FieldOption(order = 142, enabled = false)
        public int ante;
        @FieldOption(order = 143, enabled = false)
        public int ownerId;
        @FieldOption(order = 144, enabled = false)
        public int operationTime;
        /**
         * A byte at 147, as in Packet44. From 148 the two agree again, with myChips and
         * mySeatChips as ints.
         */
        @FieldOption(order = 147, enabled = false)
        public byte blindType;
        @FieldOption(order = 148, enabled = false)
        public int myChips;
        @FieldOption(order = 149, enabled = false)
        public int mySeatChips;
        /**
         * Numbering resumes at 156 after the gap, and orders 156 to 160 match Packet44 in type: an
         * int, a byte array, then three ints.
         */
        @FieldOption(order = 156, enabled = false)
        public int startCountdown;
        @FieldOption(order = 157, enabled = false)
        public byte[] publicCards;
        @FieldOption(order = 158, enabled = false)
        public int maxBet;
        @FieldOption(order = 159, enabled = false)
        public int potChips;
        @FieldOption(order = 160, enabled = false)
        public int elapsedTime;
        /**
         * A plain int at 161, where Packet44 and Packet844 put an int array; the same difference
         * holds at 165 and 166.
         */
        @FieldOption(order = 161, enabled = false)
        public int field161;
        @FieldOption(order = 162, enabled = false)
        public int field162;
        @FieldOption(order = 163, enabled = false)
        public int blindLevel;
        @FieldOption(order = 164, enabled = false)
        public int blindRising;
        @FieldOption(order = 165, enabled = false)
        public int levelDuration;
        /**
         * rebuyConfig and rebuyScore close the layout at 166 and 167; nothing in this class is
         * numbered past 167.
         */
        @FieldOption(order = 166, enabled = false)
        public int rebuyConfig;
        @FieldOption(order = 167, enabled = false)
        public int rebuyScore;
    }

    @TaskInfo(type = 556)
    public static class RoundStartEvent extends Packet {
        /**
         * All sixteen fields are enabled, and the layout stops at 141, so Packet56's fields from
         * 142 on have no counterpart here.
         */
        @FieldOption(order = 60)
        public byte dealerSeat;
        @FieldOption(order = 61)
        public byte smallBlindSeat;
        @FieldOption(order = 62)
        public byte bigBlindSeat;
        @FieldOption(order = 63)
        public byte actingSeat;
        @FieldOption(order = 130)
        public byte[] firstCards;
        @FieldOption(order = 131)
        public byte[] secondCards;
        /**
         * currentBlind and nextBlind hold the orders Packet56 names smallBlind and bigBlind, with
         * the same int type.
         */
        @FieldOption(order = 132)
        public int currentBlind;
        @FieldOption(order = 133)
        public int nextBlind;
        @FieldOption(order = 134)
        public int[] seatChips;
        /**
         * field135 and field136 are int arrays at the orders Packet56 names seatBets and
         * userStatus.
         */
        @FieldOption(order = 135)
        public int[] field135;
        @FieldOption(order = 136)
        public int[] field136;
        @FieldOption(order = 137)
        public int myChips;
        /**
         * levelIndex and levelCount sit at 138 and 139, which Packet56 leaves as field138 and
         * field139; both are ints.
         */
        @FieldOption(order = 138)
        public int levelIndex;
        @FieldOption(order = 139)
        public int levelCount;
        @FieldOption(order = 140)
        public int field140;
        @FieldOption(order = 141)
        public int field141;
    }

    @TaskInfo(type = 567)
    public static class MatchStartEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    /**
     * Same orders and types as ClubEvent (711): a byte at 60, ints at 130, 131 and 134, and Strings at 132
     * and 133, all enabled.
     */
    @TaskInfo(type = 504)
    public static class MttInfo extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int mttId;
        @FieldOption(order = 131)
        public int mttType;
        @FieldOption(order = 132)
        public String mttName;
        /** The MTT's game server: host and port. */
        @FieldOption(order = 133)
        public String mttIp;
        @FieldOption(order = 134)
        public int mttPort;
    }

    /**
     * A byte at 60, an int at 130 and an int array at 131, all enabled: the same first three
     * orders and types as Packet705, which continues through 140.
     */
    @TaskInfo(type = 601)
    public static class Packet601 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public int[] field131;
    }

    /**
     * Every field from 60 to 140 is enabled, with Strings at 133, 137 and 138 among the ints and
     * int arrays.
     */
    @TaskInfo(type = 705)
    public static class Packet705 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
        @FieldOption(order = 131)
        public int[] field131;
        @FieldOption(order = 132)
        public int[] field132;
        @FieldOption(order = 133)
        public String field133;
        @FieldOption(order = 134)
        public int[] field134;
        @FieldOption(order = 135)
        public int field135;
        @FieldOption(order = 136)
        public int[] field136;
        @FieldOption(order = 137)
        public String field137;
        @FieldOption(order = 138)
        public String field138;
        @FieldOption(order = 139)
        public int field139;
        @FieldOption(order = 140)
        public int field140;
    }

    @TaskInfo(type = 706)
    public static class Packet706 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int field130;
    }

    @TaskInfo(type = 707)
    public static class Packet707 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int[] field130;
        @FieldOption(order = 131)
        public int[] field131;
    }

    @TaskInfo(type = 711)
    public static class ClubEvent extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130)
        public int clubId;
        @FieldOption(order = 131)
        public int clubType;
        @FieldOption(order = 132)
        public String name;
        @FieldOption(order = 133)
        public String field133;
        @FieldOption(order = 134)
        public int field134;
    }

    /**
     * Matches the Packet44 family through 139. field146 is a byte here, as it is in Packet944,
     * while Packet44 has an int at 146. Only status is enabled.
     */
    @TaskInfo(type = 744)
    public static class Packet744 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte field61;
        @FieldOption(order = 62, enabled = false)
        public byte field62;
        @FieldOption(order = 65, enabled = false)
        public byte field65;
        @FieldOption(order = 66, enabled = false)
        public byte field66;
        @FieldOption(order = 67, enabled = false)
        public byte field67;
        @FieldOption(order = 68, enabled = false)
        public byte field68;
        @FieldOption(order = 69, enabled = false)
        public byte field69;
        @FieldOption(order = 70, enabled = false)
        public byte field70;
        @FieldOption(order = 71, enabled = false)
        public byte field71;
        @FieldOption(order = 72, enabled = false)
        public byte field72;
        @FieldOption(order = 131, enabled = false)
        public byte[] field131;
        @FieldOption(order = 132, enabled = false)
        public int[] field132;
        @FieldOption(order = 133, enabled = false)
        public int[] field133;
        @FieldOption(order = 134, enabled = false)
        public int[] field134;
        @FieldOption(order = 135, enabled = false)
        public String field135;
        @FieldOption(order = 136, enabled = false)
        public int[] field136;
        @FieldOption(order = 137, enabled = false)
        public String field137;
        @FieldOption(order = 138, enabled = false)
        public byte[] field138;
        @FieldOption(order = 139, enabled = false)
        public byte[] field139;
        /**
         * From 140 to 144 the ints still match Packet44, but at 145 this class has an int where
         * Packet44 has the String roomName.
         */
        @FieldOption(order = 140, enabled = false)
        public int field140;
        @FieldOption(order = 141, enabled = false)
        public int field141;
        @FieldOption(order = 142, enabled = false)
        public int field142;
        @FieldOption(order = 143, enabled = false)
        public int field143;
        @FieldOption(order = 144, enabled = false)
        public int field144;
        @FieldOption(order = 145, enabled = false)
        public int field145;
        @FieldOption(order = 146, enabled = false)
        public byte field146;
        @FieldOption(order = 147, enabled = false)
        public int field147;
        @FieldOption(order = 148, enabled = false)
        public int field148;
        @FieldOption(order = 149, enabled = false)
        public int field149;
        @FieldOption(order = 150, enabled = false)
        public int field150;
        /**
         * field151 and field156 are int arrays and field153 a byte array, while Packet44 has plain
         * ints at all three orders.
         */
        @FieldOption(order = 151, enabled = false)
        public int[] field151;
        @FieldOption(order = 152, enabled = false)
        public int field152;
        @FieldOption(order = 153, enabled = false)
        public byte[] field153;
        @FieldOption(order = 154, enabled = false)
        public int field154;
        @FieldOption(order = 155, enabled = false)
        public int field155;
        @FieldOption(order = 156, enabled = false)
        public int[] field156;
        @FieldOption(order = 157, enabled = false)
        public int field157;
        @FieldOption(order = 158, enabled = false)
        public int field158;
        /**
         * Starts at Integer.MAX_VALUE at order 159, the same order and start value as
         * EnterRoomResult.credit, while Packet44 and Packet844 put theirs at 168.
         */
        @FieldOption(order = 159, enabled = false)
        public int field159 = Integer.MAX_VALUE;
        @FieldOption(order = 160, enabled = false)
        public int field160;
        @FieldOption(order = 161, enabled = false)
        public int field161;
        @FieldOption(order = 162, enabled = false)
        public int field162;
        @FieldOption(order = 163, enabled = false)
        public int field163;
        @FieldOption(order = 164, enabled = false)
        public int field164;
    }

    /**
     * The byte pair at 60 and 61, followed by a single int array at 130, all enabled.
     */
    @TaskInfo(type = 758)
    public static class Packet758 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61)
        public byte field61;
        @FieldOption(order = 130)
        public int[] field130;
    }

    /**
     * Only status is enabled; the ints and Strings at 130–136 are disabled.
     */
    @TaskInfo(type = 768)
    public static class GameCallback extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
        @FieldOption(order = 131, enabled = false)
        public int field131;
        @FieldOption(order = 132, enabled = false)
        public String field132;
        @FieldOption(order = 133, enabled = false)
        public String field133;
        @FieldOption(order = 134, enabled = false)
        public String field134;
        @FieldOption(order = 135, enabled = false)
        public int field135;
        @FieldOption(order = 136, enabled = false)
        public String field136;
    }

    /**
     * Only status is enabled; the five ints at 130–134 are disabled.
     */
    @TaskInfo(type = 786)
    public static class Packet786 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 130, enabled = false)
        public int field130;
        @FieldOption(order = 131, enabled = false)
        public int field131;
        @FieldOption(order = 132, enabled = false)
        public int field132;
        @FieldOption(order = 133, enabled = false)
        public int field133;
        @FieldOption(order = 134, enabled = false)
        public int field134;
    }

    /**
     * Matches Packet44 in order and type through 177 except at 158. From 178 on the two differ:
     * byte arrays at 178 and 179, then ints at 180 and 181. Only status is enabled.
     */
    @TaskInfo(type = 844)
    public static class Packet844 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte mySeat;
        @FieldOption(order = 62, enabled = false)
        public byte gameStatus;
        @FieldOption(order = 65, enabled = false)
        public byte dealerSeat;
        @FieldOption(order = 66, enabled = false)
        public byte actingSeat;
        @FieldOption(order = 67, enabled = false)
        public byte takeInSwitch;
        @FieldOption(order = 68, enabled = false)
        public byte field68;
        @FieldOption(order = 69, enabled = false)
        public byte field69;
        @FieldOption(order = 70, enabled = false)
        public byte field70;
        @FieldOption(order = 71, enabled = false)
        public byte field71;
        @FieldOption(order = 72, enabled = false)
        public byte field72;
        @FieldOption(order = 131, enabled = false)
        public byte[] sexes;
        @FieldOption(order = 132, enabled = false)
        public int[] userIds;
        @FieldOption(order = 133, enabled = false)
        public int[] chips;
        @FieldOption(order = 134, enabled = false)
        public int[] bets;
        @FieldOption(order = 135, enabled = false)
        public String nicknames;
        @FieldOption(order = 136, enabled = false)
        public int[] userStatus;
        @FieldOption(order = 137, enabled = false)
        public String headPicNames;
        @FieldOption(order = 138, enabled = false)
        public byte[] firstCards;
        @FieldOption(order = 139, enabled = false)
        public byte[] secondCards;
        @FieldOption(order = 140, enabled = false)
        public int smallBlind;
        @FieldOption(order = 141, enabled = false)
        public int bigBlind;
        @FieldOption(order = 142, enabled = false)
        public int ante;
        @FieldOption(order = 143, enabled = false)
        public int ownerId;
        @FieldOption(order = 144, enabled = false)
        public int operationTime;
        @FieldOption(order = 145, enabled = false)
        public String roomName;
        @FieldOption(order = 146, enabled = false)
        public int seatCount;
        @FieldOption(order = 147, enabled = false)
        public byte field147;
        @FieldOption(order = 148, enabled = false)
        public int myChips;
        @FieldOption(order = 149, enabled = false)
        public int mySeatChips;
        @FieldOption(order = 150, enabled = false)
        public int field150;
        @FieldOption(order = 151, enabled = false)
        public int field151;
        @FieldOption(order = 152, enabled = false)
        public int field152;
        @FieldOption(order = 153, enabled = false)
        public int field153;
        @FieldOption(order = 154, enabled = false)
        public int field154;
        @FieldOption(order = 155, enabled = false)
        public int field155;
        @FieldOption(order = 156, enabled = false)
        public int field156;
        @FieldOption(order = 157, enabled = false)
        public byte[] publicCards;
        @FieldOption(order = 158, enabled = false)
        public byte[] field158;
        @FieldOption(order = 159, enabled = false)
        public int potChips;
        @FieldOption(order = 160, enabled = false)
        public int elapsedTime;
        @FieldOption(order = 161, enabled = false)
        public int[] field161;
        @FieldOption(order = 162, enabled = false)
        public int field162;
        @FieldOption(order = 163, enabled = false)
        public int field163;
        @FieldOption(order = 164, enabled = false)
        public int field164;
        @FieldOption(order = 165, enabled = false)
        public int[] field165;
        @FieldOption(order = 166, enabled = false)
        public int[] field166;
        @FieldOption(order = 167, enabled = false)
        public int field167;
        @FieldOption(order = 168, enabled = false)
        public int field168 = Integer.MAX_VALUE;
        @FieldOption(order = 169, enabled = false)
        public int field169;
        @FieldOption(order = 170, enabled = false)
        public int field170;
        @FieldOption(order = 171, enabled = false)
        public int field171;
        @FieldOption(order = 172, enabled = false)
        public int field172;
        @FieldOption(order = 173, enabled = false)
        public byte[] field173;
        @FieldOption(order = 174, enabled = false)
        public int field174;
        @FieldOption(order = 175, enabled = false)
        public int[] field175;
        @FieldOption(order = 176, enabled = false)
        public String field176;
        @FieldOption(order = 177, enabled = false)
        public int field177;
        /**
         * thirdCards and fourthCards take 178 and 179 here, while Packet853 holds them at 144 and
         * 145, Packet856 at 150 and 151 and Packet872 at 133 and 134, so their orders differ per
         * class.
         */
        @FieldOption(order = 178, enabled = false)
        public byte[] thirdCards;
        @FieldOption(order = 179, enabled = false)
        public byte[] fourthCards;
        @FieldOption(order = 180, enabled = false)
        public int field180;
        @FieldOption(order = 181, enabled = false)
        public int field181;
    }

    /**
     * Same layout as WinResultEvent through 144, plus disabled byte arrays at 145 and 146. Only orders
     * 144–146 are disabled.
     */
    @TaskInfo(type = 853)
    public static class Packet853 extends Packet {
        @FieldOption(order = 130)
        public byte[] winnerSeats;
        @FieldOption(order = 131)
        public int[] winnerIds;
        @FieldOption(order = 132)
        public int[] winChips;
        /**
         * WinResultEvent names its byte array at 133 cardTypes; the order and type are the same.
         */
        @FieldOption(order = 133)
        public byte[] handTypes;
        @FieldOption(order = 134)
        public byte[] winTypes;
        @FieldOption(order = 135)
        public int[] netChips;
        @FieldOption(order = 136)
        public byte[] results;
        @FieldOption(order = 137)
        public int[] seatUserIds;
        @FieldOption(order = 138)
        public int[] seatChips;
        @FieldOption(order = 140)
        public byte[] firstCards;
        @FieldOption(order = 141)
        public byte[] secondCards;
        @FieldOption(order = 142)
        public byte[] winCardIndexes;
        /**
         * roomChips at 143 is the int that WinResultEvent calls myChips.
         */
        @FieldOption(order = 143)
        public int roomChips;
        @FieldOption(order = 144, enabled = false)
        public byte[] thirdCards;
        @FieldOption(order = 145, enabled = false)
        public byte[] fourthCards;
        @FieldOption(order = 146, enabled = false)
        public byte[] field146;
    }

    /**
     * The enabled part from 60 to 145 matches Packet56 field for field, so when copying between
     * them, only the disabled orders 150 and 151, byte arrays here, need separate handling.
     */
    @TaskInfo(type = 856)
    public static class Packet856 extends Packet {
        @FieldOption(order = 60)
        public byte dealerSeat;
        @FieldOption(order = 61)
        public byte smallBlindSeat;
        @FieldOption(order = 62)
        public byte bigBlindSeat;
        @FieldOption(order = 63)
        public byte actingSeat;
        @FieldOption(order = 130)
        public byte[] firstCards;
        @FieldOption(order = 131)
        public byte[] secondCards;
        @FieldOption(order = 132)
        public int smallBlind;
        @FieldOption(order = 133)
        public int bigBlind;
        @FieldOption(order = 134)
        public int[] seatChips;
        @FieldOption(order = 135)
        public int[] seatBets;
        @FieldOption(order = 136)
        public int[] userStatus;
        @FieldOption(order = 137)
        public int myChips;
        @FieldOption(order = 138)
        public int field138;
        @FieldOption(order = 139)
        public int field139;
        @FieldOption(order = 140)
        public int field140;
        @FieldOption(order = 141)
        public int field141;
        @FieldOption(order = 142)
        public int[] field142;
        @FieldOption(order = 143)
        public int[] field143;
        @FieldOption(order = 144)
        public int field144;
        @FieldOption(order = 145)
        public byte[] field145;
        /**
         * field147 to field149 and both card arrays are declared ahead of field146, the same
         * source ordering Packet56 uses.
         */
        @FieldOption(order = 147, enabled = false)
        public int[] field147;
        @FieldOption(order = 148, enabled = false)
        public int field148;
        @FieldOption(order = 149, enabled = false)
        public int field149;
        @FieldOption(order = 150, enabled = false)
        public byte[] thirdCards;
        @FieldOption(order = 151, enabled = false)
        public byte[] fourthCards;
        /**
         * Starts at Integer.MAX_VALUE, like Packet56.field146 at the same order.
         */
        @FieldOption(order = 146, enabled = false)
        public int field146 = Integer.MAX_VALUE;
    }

    /**
     * No status byte; five enabled byte arrays, the seat list first, then four card arrays.
     */
    @TaskInfo(type = 872)
    public static class Packet872 extends Packet {
        @FieldOption(order = 130)
        public byte[] seats;
        @FieldOption(order = 131)
        public byte[] firstCards;
        @FieldOption(order = 132)
        public byte[] secondCards;
        @FieldOption(order = 133)
        public byte[] thirdCards;
        @FieldOption(order = 134)
        public byte[] fourthCards;
    }

    @TaskInfo(type = 873)
    public static class Packet873 extends Packet {
        @FieldOption(order = 60)
        public byte status;
        /**
         * Disabled, unlike status. It is an array despite its low order number.
         */
        @FieldOption(order = 61, enabled = false)
        public byte[] field61;
    }

    /**
     * The numbering has gaps at 142, 149, 151, 155–156, 161–162 and 170–174. Orders 138 and 139
     * are Strings, unlike the byte arrays the rest of the Packet44 family puts there. Only status
     * is enabled.
     */
    @TaskInfo(type = 944)
    public static class EnterRoomResult extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61, enabled = false)
        public byte seatIndex;
        @FieldOption(order = 62, enabled = false)
        public byte gameStatus;
        @FieldOption(order = 65, enabled = false)
        public byte dealerSeat;
        @FieldOption(order = 66, enabled = false)
        public byte currentTurn;
        @FieldOption(order = 67, enabled = false)
        public byte takeInControl;
        @FieldOption(order = 68, enabled = false)
        public byte handStage;
        @FieldOption(order = 69, enabled = false)
        public byte ipLimit;
        @FieldOption(order = 70, enabled = false)
        public byte gpsLimit;
        @FieldOption(order = 71, enabled = false)
        public byte field71;
        @FieldOption(order = 72, enabled = false)
        public byte field72;
        @FieldOption(order = 131, enabled = false)
        public byte[] headTypes;
        @FieldOption(order = 132, enabled = false)
        public int[] userIds;
        @FieldOption(order = 133, enabled = false)
        public int[] seatChips;
        @FieldOption(order = 134, enabled = false)
        public int[] fantasyFlags;
        @FieldOption(order = 135, enabled = false)
        public String nicknames;
        @FieldOption(order = 136, enabled = false)
        public int[] seatStatuses;
        @FieldOption(order = 137, enabled = false)
        public String headPicNames;
        /**
         * A String here, where Packet44, EnterRoomEvent, Packet744 and Packet844 all put a byte array
         * at order 138.
         */
        @FieldOption(order = 138, enabled = false)
        public String lastHandCards;
        @FieldOption(order = 139, enabled = false)
        public String threeHandCards;
        /**
         * keepSeatTimes is an int array at 140, where the other family members hold a plain int,
         * smallBlind or field140.
         */
        @FieldOption(order = 140, enabled = false)
        public int[] keepSeatTimes;
        @FieldOption(order = 141, enabled = false)
        public int baseStake;
        @FieldOption(order = 143, enabled = false)
        public int ownerId;
        @FieldOption(order = 144, enabled = false)
        public int operationSeconds;
        @FieldOption(order = 145, enabled = false)
        public int elapsedSeconds;
        @FieldOption(order = 146, enabled = false)
        public byte field146;
        @FieldOption(order = 147, enabled = false)
        public int userChips;
        @FieldOption(order = 148, enabled = false)
        public int takenInChips;
        @FieldOption(order = 150, enabled = false)
        public int roundIndex;
        @FieldOption(order = 152, enabled = false)
        public int roundTotal;
        @FieldOption(order = 153, enabled = false)
        public byte[] field153;
        @FieldOption(order = 154, enabled = false)
        public int turnElapsedSeconds;
        /**
         * minTakeInRate and maxTakeInRate sit at 157 and 158 here but at 134 and 135 in
         * GameStartNotice, so copy between the two by name, not by order.
         */
        @FieldOption(order = 157, enabled = false)
        public int minTakeInRate;
        @FieldOption(order = 158, enabled = false)
        public int maxTakeInRate;
        /**
         * credit starts at Integer.MAX_VALUE; every other int in this class starts at 0.
         */
        @FieldOption(order = 159, enabled = false)
        public int credit = Integer.MAX_VALUE;
        @FieldOption(order = 160, enabled = false)
        public int pauseSeconds;
        @FieldOption(order = 163, enabled = false)
        public int fantasyCardTotal;
        @FieldOption(order = 164, enabled = false)
        public int field164;
        @FieldOption(order = 165, enabled = false)
        public int field165;
        @FieldOption(order = 166, enabled = false)
        public int field166;
        /**
         * foldCards is a String at 167, where Packet44 and Packet844 hold an int.
         */
        @FieldOption(order = 167, enabled = false)
        public String foldCards;
        @FieldOption(order = 168, enabled = false)
        public int field168;
        /**
         * fantasyCardCounts is an int array at 169, whereas GameStartNotice carries a single
         * fantasyCardCount int at 136.
         */
        @FieldOption(order = 169, enabled = false)
        public int[] fantasyCardCounts;
        @FieldOption(order = 175, enabled = false)
        public int[] field175;
        @FieldOption(order = 176, enabled = false)
        public int field176;
    }

    /**
     * status and field61 plus orders 130–138 are all enabled, with no gaps in the numbering.
     */
    @TaskInfo(type = 956)
    public static class GameStartNotice extends Packet {
        @FieldOption(order = 60)
        public byte status;
        @FieldOption(order = 61)
        public byte dealerSeat;
        /**
         * cards is one String, as in DealCardsNotice (957) and ShowCardsNotice (963), not byte
         * arrays like the firstCards and secondCards of Packet44 and Packet56.
         */
        @FieldOption(order = 130)
        public String cards;
        @FieldOption(order = 131)
        public int[] seatStates;
        /**
         * fantasyFlags is an int array at 132 here and at 134 in EnterRoomResult.
         */
        @FieldOption(order = 132)
        public int[] fantasyFlags;
        @FieldOption(order = 133)
        public int currentTurn;
        @FieldOption(order = 134)
        public int minTakeInRate;
        @FieldOption(order = 135)
        public int maxTakeInRate;
        @FieldOption(order = 136)
        public int fantasyCardCount;
        @FieldOption(order = 137)
        public int field137;
        @FieldOption(order = 138)
        public int[] dealtFlags;
    }

    @TaskInfo(type = 957)
    public static class DealCardsNotice extends Packet {
        /**
         * No status byte: nextTurn comes first at 130, then cards as a String at 131, both
         * enabled.
         */
        @FieldOption(order = 130)
        public int nextTurn;
        @FieldOption(order = 131)
        public String cards;
    }

    @TaskInfo(type = 958)
    public static class SubmitCardsResult extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    @TaskInfo(type = 960)
    public static class GameWinResult extends Packet {
        /**
         * Five enabled int arrays with no status byte; cardTypes is int[] here but byte[] in
         * WinResultEvent and TableUpdate.
         */
        @FieldOption(order = 130)
        public int[] totalScores;
        @FieldOption(order = 131)
        public int[] totalChips;
        @FieldOption(order = 132)
        public int[] detailScores;
        @FieldOption(order = 133)
        public int[] results;
        @FieldOption(order = 134)
        public int[] cardTypes;
    }

    @TaskInfo(type = 962)
    public static class ReadyResult extends Packet {
        @FieldOption(order = 60)
        public byte status;
    }

    @TaskInfo(type = 963)
    public static class ShowCardsNotice extends Packet {
        @FieldOption(order = 130)
        public String cards;
    }

    /**
     * Same orders and types as GameEventListener; only the type differs. Only status is enabled.
     */
    @TaskInfo(type = 968)
    public static class GameDataListener extends Packet {
        @FieldOption(order = 60)
        public byte result;
        @FieldOption(order = 130, enabled = false)
        public String topNicks;
        @FieldOption(order = 131, enabled = false)
        public String topHeads;
        @FieldOption(order = 132, enabled = false)
        public int[] userIds;
        @FieldOption(order = 133, enabled = false)
        public int[] profits;
        @FieldOption(order = 134, enabled = false)
        public int[] hands;
        @FieldOption(order = 135, enabled = false)
        public int[] buyIns;
        /**
         * insuranceEnabled is an int at 136, not a byte.
         */
        @FieldOption(order = 136, enabled = false)
        public int insuranceEnabled;
        @FieldOption(order = 137, enabled = false)
        public String nicks;
        @FieldOption(order = 138, enabled = false)
        public int totalPot;
        @FieldOption(order = 139, enabled = false)
        public int totalBuyIn;
        @FieldOption(order = 140, enabled = false)
        public int insurancePool;
    }

    /** Posted when the user's MTT list changed (DiscoverMttFragment subscribes); carries nothing. */
    public static class MttUpdateEvent {
    }
}
