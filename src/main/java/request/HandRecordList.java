package request;

/**
 * The hands of a record list (request 192): one HandRecord per hand.
 */
public class HandRecordList {

	/** One hand: id, name (as collected), index in the room, blinds, time (epoch ms), chips won, collected flag. */
	public static class HandRecord {
		public String handId;
		public String handName;
		public int index;
		public int smallBlind;
		public int bigBlind;
		public long timeStamp;
		public int win;
		public int collect;
	}
}
