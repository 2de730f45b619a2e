/*
 * Recognises the bracketed markers carried in chat message text and turns them into typed objects
 * or display strings. parseSpecial tries the emoji, animation, command and tip parsers in that
 * order and returns the first object produced, or the original string when none match. Each parser
 * checks its own prefix, splits the text on colons and reads fields by position, decoding Base64
 * fields or Base64-wrapped JSON where used. Malformed input yields -1 or null rather than a thrown
 * exception. The build methods write emoji and animation markers back out, and TipTag.buildTipText
 * turns a parsed tip into a localized sentence from string resources.
 */
package chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import app.club.model.ClubRequest;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.Base64Util;
import app.util.CommonUtil;
import app.util.LogUtil;
import im.prefs.ImPreferences;
import im.ui.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageParser {
	public static final String ZERO_TEXT = "0";
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SPECIAL = 1;
	/**
	 * Each prefix ends in a colon, so after split(":") the prefix word sits in element 0 and the
	 * payload fields start at element 1.
	 */
	public static final String EMOJI_PREFIX = "[emoji:";
	public static final String ANIMATION_PREFIX = "[animation:";
	public static final String CMD_PREFIX = "[cmd:";
	public static final String TIP_PREFIX = "[tip:";
	public static final String TAG = "IMChatMessageParser";

	/**
	 * Matches only the exact string "0"; a null argument gives false because the constant is the
	 * receiver of equals.
	 */
	public static boolean isZeroText(String text) {
		return ZERO_TEXT.equals(text);
	}

	/**
	 * The text must not be null, since every parser calls startsWith on it. The order matters only
	 * in principle: the prefixes differ, so at most one parser accepts a given string.
	 */
	public static Object parseSpecial(String text) {
		Object result = text;
		EmojiTag emoji = EmojiTag.parse(text);
		if (emoji != null) result = emoji;
		else {
			AnimationTag animation = AnimationTag.parse(text);
			if (animation != null) result = animation;
			else {
				CommandTag command = CommandTag.parse(text);
				if (command != null) result = command;
				else {
					TipTag tip = TipTag.parse(text);
					if (tip != null) result = tip;					
				}
			}
		}
		return result;
	}
	
	/**
	 * Holds the numeric id read from an emoji marker such as "[emoji:5".
	 */
	public static class EmojiTag {
		public int emojiId;

		/**
		 * Returns null when parseEmojiId reports -1, so -1 can never appear as a stored emojiId.
		 */
		public static EmojiTag parse(String text) {
			int id = parseEmojiId(text);
			EmojiTag tag = null;
			if (id != -1) {
				tag = new EmojiTag();
				tag.emojiId = id;
			}
			return tag;
		}

		/**
		 * No closing bracket is written, matching what parseEmojiId expects: build(5) gives
		 * "[emoji:5".
		 */
		public static String build(int id) {
			return "[emoji:" + id;
		}

		/**
		 * Returns -1 for any text that is not exactly the prefix plus one integer. "[emoji:5"
		 * splits into ["[emoji", "5"] and gives 5; "[emoji:5:6" has three parts and gives -1;
		 * "[emoji:x" throws NumberFormatException, which is caught and also gives -1.
		 */
		private static int parseEmojiId(String text) {
			int i = -1;
			LogUtil.debug(TAG, "getEmojiId:" + text);
			if (text.startsWith(EMOJI_PREFIX)) {
				try {
					String[] parts = text.split(":");
					if (parts.length == 2) {
						i = Integer.parseInt(parts[1]);
						LogUtil.debug(TAG, "emojiId:" + i);
					}
				} catch (Exception e) {
					LogUtil.debug(TAG, "getEmojIdExp:" + e.getMessage());
				}
			}
			return i;
		}
		
		/**
		 * Returns the plain string when context is null; otherwise a SpannableStringBuilder over
		 * the same characters with an ImageSpan on every matched emoji token whose resource is
		 * known. Tokens without a resource stay as text.
		 */
		static public CharSequence replaceEmojis(Context context, String text, int size) {
			CharSequence result = text;
			if (context != null) {
				Object builder = new SpannableStringBuilder(text);
				// The pattern comes from EmojiUtil's table and is compiled again on every call.
				Matcher matcher = Pattern.compile(EmojiUtil.EmojiTable.buildEmojiRegex()).matcher(text);
				int i = 0;
				while (matcher.find()) {
					// The table maps the matched token text to a drawable resource id, with -1
					// meaning no image for that token.
					i = EmojiUtil.EmojiTable.getEmojiResIdByTag(matcher.toMatchResult().group());
					if (i != -1) {
						Drawable drawable = context.getResources().getDrawable(i);
						// size is a dimension resource id, not a pixel count; its value in pixels
						// sets both width and height, so every emoji is drawn square.
						int w = (int) context.getResources().getDimension(size);
						drawable.setBounds(0, 0, w, w);
						ImageSpan span = new ImageSpan(drawable, 0);
						((SpannableStringBuilder) builder).setSpan(span,
								matcher.start(), matcher.end(), 33);
					}
				}
				result = (SpannableStringBuilder) builder;
			}

			return result;
		}
	}
	
	/**
	 * Holds the three integers carried by an animation marker, in the order they were written.
	 */
	public static class AnimationTag {
		public int[] frameIds;
		 public static AnimationTag parse(String text) {
			 int[] ids = parseFrameIds(text);
			 AnimationTag tag = null;
			 if (ids != null) {
				 tag = new AnimationTag();
				tag.frameIds = ids;
			 }
			 return tag;
		 }
		 
		 /**
		  * build(7, 1, 2) gives "[animation:7:1:2", which splits into four parts and parses back
		  * to {7, 1, 2}.
		  */
		 public static String build(int mapRes, int frame1, int frame2) {
			 return ANIMATION_PREFIX + mapRes + ":" + frame1 + ":" + frame2;
		 }
		 
		/**
		 * Requires exactly four colon-separated parts, all integers after the prefix; any other
		 * count or a non-numeric field returns null.
		 */
		private static int[] parseFrameIds(String text) {
			LogUtil.debug(TAG, "getAnimationId:" + text);
			if (text.startsWith(ANIMATION_PREFIX)) {
				try {
					String[] array = text.split(":");
					if (array.length == 4) {
						// frameIds[0] therefore holds the value written as mapRes by build, and
						// the two frame values follow it.
						int[] frames = { Integer.parseInt(array[1]),
								Integer.parseInt(array[2]), Integer.parseInt(array[3]) };
						return frames;
					}
				} catch (Exception e) {
					LogUtil.debug(TAG, "getAnimationExp:" + e.getMessage());
				}
			}
			return null;
		}
	}
	
	/**
	 * Parsed form of a "[cmd:" marker carrying friend-related commands; which fields are filled
	 * depends on type.
	 */
	public static class CommandTag {
		public static final String TYPE_FRIEND_REQUEST = "friend_request";
		public static final String TYPE_DELETE_FRIEND = "delete_friend";
		public static final String TYPE_FRIEND_RESULT = "friend_result";
		/**
		 * Only these two values are accepted for friend_result; parse drops any other value.
		 */
		public static final int RESULT_ACCEPT = 1;
		public static final int RESULT_DENY = 2;
		public String type;
		public int userId;
		public String nick;
		public String remark;
		public String avatar;
		public String sign;
		public String phone;
		public int chip;
		public int sex;
		public int requestResult;
		/**
		 * The text must not be null.
		 */
		public static boolean isCmd(String text) {
			return text.startsWith(CMD_PREFIX);
		}
		
		/**
		 * Command types parse accepts; any other type is skipped by returning null rather than
		 * raised as an error.
		 */
		final static HashSet<String> KNOWN_TYPES = new HashSet<String>();
		static {
			KNOWN_TYPES.add(TYPE_DELETE_FRIEND);
			KNOWN_TYPES.add(TYPE_FRIEND_RESULT);
			KNOWN_TYPES.add(TYPE_FRIEND_REQUEST);
		}
		public static boolean isKnownType(String cmdType) {
			return KNOWN_TYPES.contains(cmdType);
		}
		
		/**
		 * Returns null for text without the prefix, for an unknown type, for an unaccepted result
		 * code, or when any field is missing or malformed, because the catch below resets cmd.
		 * Example: "[cmd:delete_friend:42" gives type delete_friend and userId 42.
		 */
		public static CommandTag parse(String text) {
			CommandTag cmd = null;
			if (isCmd(text)) {
				LogUtil.debug(TAG, "parseCmd:" + text);
				try {
					// A text of just "[cmd:" yields one element, so reading params[1] throws and
					// the catch returns null.
					String[] params = text.split(":");					
					cmd = new CommandTag();	
					cmd.type = params[1];
					if (!CommandTag.isKnownType(cmd.type)) {
						LogUtil.debug(TAG, "invalid type:" + cmd.type);  //ignore but not error
						return null;
					}
					// friend_request needs at least five parts: type, numeric user id, Base64 nick
					// and avatar, with remark as an optional sixth.
					if (cmd.type.equals(TYPE_FRIEND_REQUEST)) { 
						cmd.userId = Integer.parseInt(params[2]);
						cmd.nick = Base64Util.decodeBase64(params[3]);
						cmd.avatar = params[4];					
						if (params.length > 5)
							cmd.remark = params[5];                            
					} else if (cmd.type.equals(TYPE_DELETE_FRIEND)) {
						cmd.userId = Integer.parseInt(params[2]);
					} else if (cmd.type.equals(TYPE_FRIEND_RESULT)) { 
						cmd.userId = Integer.parseInt(params[2]);
						cmd.nick = Base64Util.decodeBase64(params[3]);
						cmd.avatar = params[4];						
						cmd.requestResult = Integer.valueOf(params[5]);
						if (cmd.requestResult == RESULT_ACCEPT ||
								cmd.requestResult == RESULT_DENY) {
							// A non-numeric chip or sex is set to 0 instead of failing the whole
							// command.
							if (params.length > 6)
								try { cmd.chip = Integer.valueOf(params[6]); } catch (Exception e) { cmd.chip = 0; };
							if (params.length > 7)
								try { cmd.sex = Integer.valueOf(params[7]); } catch (Exception e) { cmd.sex = 0;};
							if (params.length > 8)
								cmd.sign = Base64Util.decodeBase64(params[8]);
						} else {
							LogUtil.error(TAG, "unknown requestResult:" + cmd.requestResult);
							return null;
						}
					}
					LogUtil.debug(TAG, "parse cmd success cmd:" + cmd);
				} catch (Exception e) {
					// Any exception, including a short params array or a failing Base64 decode,
					// discards the partly filled object.
					cmd = null;
					LogUtil.error(TAG, "parseCmd error:" + e.getMessage());
					e.printStackTrace();
				}
			}
			return cmd;
		}
		
		@Override
		public String toString() {
			return type + " nick:" + nick + " remark:" + remark +  "sex:" + sex + " phone:" + phone + " sign:" + sign + " chip:" + chip + " requestResult:" + requestResult;
		}
	}
	
	/**
	 * Parsed form of a "[tip:" marker describing group, club and game events; which fields are set
	 * depends on type.
	 */
	public static class TipTag {
		public static final String TIP_AGREE = "agree";
		public static final String TIP_GAME_CREATED = "game_created";
		public static final String TIP_SNG_GAME_CREATED = "sng_game_created";
		public static final String TIP_OMAHA_GAME_CREATED = "omaha_game_created";
		public static final String TIP_PA_GAME_CREATED = "pa_game_created";
		public static final String TIP_GROUP_DISMISS = "group_dismiss";
		public static final String TIP_NEW_MEMBER = "new_member";
		public static final String TIP_REMOVE_MEMBER = "remove_member";
		public static final String TIP_LEAVE = "leave";
		public static final String TIP_CHANGE_GNAME = "change_gname";
		public static final String TIP_CLUB_REQUEST = "club_request";
		public static final String TIP_ACCEPT_INVITE = "accept_invite";
		public static final String TIP_SET_MANAGER = "set_manager";
		public String type;
		
		public String gameRoomNumber;
		public String groupId;  //group ID or club ID
		
		//new/remove member activity
		public List<UserInfo> newMembers;
		public List<UserInfo> removedMembers;
		public UserInfo leaver;
		public UserInfo changer;
		public String newGroupName;
		public ClubRequest clubRequest;
		
		//接受邀请
		public String clubId;
		public String inviterId;
		public String targetId;
		public String inviterNick;
		public String userNick;
		//设置取消管理员
		public int operation;

		/**
		 * Most types carry one payload field, Base64-encoded JSON, in params[2]; game and dismiss
		 * tips carry plain positional fields instead. Returns null without the prefix or on any
		 * exception. A type with no branch here, such as pa_game_created or an unknown word, still
		 * returns a tag with only type set.
		 */
		public static TipTag parse(String text) {
			TipTag tag = null;
			if (text.startsWith(TIP_PREFIX)) {
				LogUtil.debug(TAG, "parse Tip:" + text);
				try {
					String[] params = text.split(":");
					tag = new TipTag();
					tag.type = params[1];
					LogUtil.debug(TAG, "tip type:" + tag.type);
					// Some branches return at once while the later ones fall through to the final
					// return; both paths return the same tag.
					if (TIP_AGREE.equals(tag.type)) {
						return tag;
					} else if (TIP_GAME_CREATED.equals(tag.type)) {
						tag.gameRoomNumber = params[2];
						LogUtil.debug(TAG, "tip gameRoomNumber:" + tag.gameRoomNumber);
						return tag;
					} else if (TIP_SNG_GAME_CREATED.equals(tag.type)) {
						tag.gameRoomNumber = params[2];
						LogUtil.debug(TAG, "sng tip gameRoomNumber:" + tag.gameRoomNumber);
						return tag;
					} else if (TIP_OMAHA_GAME_CREATED.equals(tag.type)) {
						tag.gameRoomNumber = params[2];
						LogUtil.debug(TAG, "omaha tip gameRoomNumber:" + tag.gameRoomNumber);
						return tag;
					} else if (TIP_GROUP_DISMISS.equals(tag.type)) {
						// group_dismiss needs a fourth part, so "[tip:group_dismiss:g1" throws and
						// returns null.
						tag.groupId = params[2];
						tag.targetId = params[3];
						return tag;
					} else if (TIP_LEAVE.equals(tag.type)) {
						// The decoded text must be a JSON object; optString turns missing keys
						// into empty strings.
						String leaveStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "tip leaveStr:" + leaveStr);
						JSONObject json = new JSONObject(leaveStr);
						tag.leaver = new UserInfo();
						tag.groupId = json.optString("gid");
						tag.leaver.uid = json.optString("uid");
						tag.leaver.nick = json.optString("nick");
						return tag;
					} else if (TIP_NEW_MEMBER.equals(tag.type)) {
						String memberStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "tip memberStr:" + memberStr);
						JSONObject json = new JSONObject(memberStr);
						tag.groupId = json.optString("gid");
						// getJSONArray throws when "uids" is missing, which makes the whole tip
						// null, while each member's missing keys fall back to empty strings or 0.
						JSONArray array = json.getJSONArray("uids");
						tag.newMembers = new ArrayList<UserInfo>(array.length());
						for (int i = 0; i < array.length(); ++i) {
							json = array.getJSONObject(i);
							UserInfo mem = new UserInfo();
							mem.uid = json.optString("uid");
							mem.nick = json.optString("nick");
							mem.avatar = json.optString("avatar");
							mem.phone = json.optString("phone");
							mem.coin = json.optInt("coin");
							mem.sex = json.optInt("sex");
							mem.signature = json.optString("signature");
							LogUtil.debug(TAG, "newMemeber:" + mem.uid + " " + mem.nick);
							tag.newMembers.add(mem);
						}
						return tag;
					} else if (TIP_REMOVE_MEMBER.equals(tag.type)) {
						String removeStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "removeStr:" + removeStr);
						JSONObject json = new JSONObject(removeStr);
						tag.groupId = json.optString("gid");
						// Only uid and nick are read for removed members, unlike the fuller
						// records built for new members.
						JSONArray array1 = json.getJSONArray("uids");
						tag.removedMembers = new ArrayList<UserInfo>(array1.length());
						for (int i = 0; i < array1.length(); ++i) {
							UserInfo mem = new UserInfo();
							mem.uid = array1.getJSONObject(i).optString("uid");
							mem.nick = array1.getJSONObject(i).optString("nick");
							LogUtil.debug(TAG, "removeMember:" + mem.uid + " " + mem.nick);
							tag.removedMembers.add(mem);
						}
						return tag;
					} else if (TIP_CHANGE_GNAME.equals(tag.type)) {
						String changeStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "changeStr:" + changeStr);
						JSONObject json = new JSONObject(changeStr);
						tag.groupId = json.optString("gid");
						tag.changer = new UserInfo();
						tag.changer.uid = json.optString("uid");
						tag.changer.nick = json.optString("nick");
						tag.newGroupName = json.optString("name");
					} else if (TIP_CLUB_REQUEST.equals(tag.type)) {
						String changeStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "clubRequestStr:" + changeStr);
						JSONObject json = new JSONObject(changeStr);
						tag.clubRequest = new ClubRequest();
						tag.clubRequest.type = json.optInt("type");
						tag.clubRequest.msgId = json.optInt("msgID");
						tag.clubRequest.status = json.optInt("status");
						tag.clubRequest.userId = json.optString("userID");
						// uid falls back to the userID value already read when the JSON has no
						// "uid" key.
						tag.clubRequest.uid = json.optString("uid", tag.clubRequest.userId);
						tag.clubRequest.clubId = json.optString("clubID");
						tag.clubRequest.header = json.optString("header");
						tag.clubRequest.sender = json.optString("sender");
						tag.clubRequest.remark = json.optString("remark");
						tag.clubRequest.time = json.optString("time");
						// Times that contain a dash are taken as "yyyy-MM-dd HH:mm:ss" and
						// converted to a timestamp; other values are kept as given.
						if (!TextUtils.isEmpty(tag.clubRequest.time) && tag.clubRequest.time.contains("-")) {
							tag.clubRequest.time = CommonUtil.parseDateToTimestamp(tag.clubRequest.time, "yyyy-MM-dd HH:mm:ss");
						}
						tag.clubRequest.title = json.optString("title");
						tag.clubRequest.content = json.optString("content");
					}else if(TIP_ACCEPT_INVITE.equals(tag.type)){//接受邀请
						String changeStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "clubRequestStr:" + changeStr);
						JSONObject json = new JSONObject(changeStr);
						tag.clubId = json.optString("clubId");
						tag.inviterId = json.optString("inviterId");
						// The numeric userId becomes a string, so a missing key yields "0" rather
						// than an empty string.
						tag.targetId = json.optInt("userId") + "";
						tag.inviterNick = json.optString("inviterNick");
						tag.userNick = json.optString("userNick");
					}else if(TIP_SET_MANAGER.equals(tag.type)){//设置取消管理员
						String changeStr = Base64Util.decodeBase64(params[2]);
						LogUtil.debug(TAG, "clubRequestStr:" + changeStr);
						JSONObject json = new JSONObject(changeStr);
						tag.userNick = json.optString("userName");
						// Missing keys give an empty userNick and an operation of 0.
						tag.operation = json.optInt("operation");
					}
				} catch (Exception e) {
					// Any failure, such as a missing params element or invalid JSON, makes the
					// whole result null.
					tag = null;
					e.printStackTrace();
					LogUtil.debug(TAG, "parse tip exp:" + e.getMessage());
				}
			}
			return tag;
		}
		/**
		 * Each predicate compares type against one constant; a null type makes all of them false.
		 */
		public boolean isAgree() {
			return TIP_AGREE.equals(type);
		}
		public boolean isGameCreated() {
			return TIP_GAME_CREATED.equals(type);
		}
		public boolean isSngGameCreated() {
			return TIP_SNG_GAME_CREATED.equals(type);
		}
		public boolean isOmahaGameCreated() {
			return TIP_OMAHA_GAME_CREATED.equals(type);
		}
		public boolean isPaGameCreated() {
			return TIP_PA_GAME_CREATED.equals(type);
		}
		public boolean isGroupDismiss() {
			return TIP_GROUP_DISMISS.equals(type);
		}
		public boolean isLeave() {
			return TIP_LEAVE.equals(type);
		}
		public boolean isNewMember() {
			return TIP_NEW_MEMBER.equals(type);
		}
		public boolean isChangeGname() {
			return TIP_CHANGE_GNAME.equals(type);
		}
		public boolean isAcceptInvite() {
			return TIP_ACCEPT_INVITE.equals(type);
		}
		public boolean isSetManager() {
			return TIP_SET_MANAGER.equals(type);
		}
		public boolean isRemoveMember() {
			return TIP_REMOVE_MEMBER.equals(type);
		}
	
		public static String newConversationTitle(Context context) {
			return context.getString(AppResources.StringIds.im_new_conversation);
		}
		
		/**
		 * Parses and formats in one step; returns null when the text is not a valid tip.
		 */
		public static String getTipText(Context context, String text) {
			TipTag tip = parse(text);
			return buildTipText(context, tip);
		}
		
		/**
		 * A group id counts as a club when it contains "club_" anywhere, which switches each
		 * message to its club wording.
		 */
		private static boolean isClubTip(String groupId) {
			return (!TextUtils.isEmpty(groupId) && groupId.contains("club_"));
		}
    
		/**
		 * Checks tip types in a fixed order and returns the first matching sentence. Returns null
		 * for a null tip, and an empty string for an unmatched type or when anything throws, since
		 * the catch is empty.
		 */
		public static String buildTipText(Context context, TipTag tip) {
			if (tip == null) 
				return null;
			String str = "";
			try {
				if (tip.isAgree())
					return newConversationTitle(context);
				if (tip.isGameCreated()
						|| tip.isSngGameCreated() || tip.isOmahaGameCreated() || tip.isPaGameCreated())
					return context.getString(AppResources.StringIds.im_game_msg_title);
				if (tip.isGroupDismiss())
					return context.getString(isClubTip(tip.groupId) ? AppResources.StringIds.im_club_dismissed : AppResources.StringIds.im_group_dismissed);
				
				// Example: nicks "A" and "B" in a group whose id contains "club_" give "A B "
				// followed by the joined-club text; an empty list gives only that text.
				if (tip.isNewMember()) {
					StringBuilder builder = new StringBuilder();
					Iterator<UserInfo> itor = tip.newMembers.iterator();
					while (itor.hasNext()) {
						UserInfo mem = itor.next();
						builder.append(mem.nick);
						builder.append(" ");
					}
					builder.append(context.getString(isClubTip(tip.groupId) ? AppResources.StringIds.im_joined_club_chat : AppResources.StringIds.im_joined_group_chat));						
					return builder.toString();
				}
				// Unlike new members, leavers and removed members are shown by getDisplayName
				// rather than by raw nick.
				if (tip.isLeave())
					return tip.leaver.getDisplayName() + " " + context.getString(isClubTip(tip.groupId) ? AppResources.StringIds.im_leave_club_chat : AppResources.StringIds.im_leave_group_chat);
	
				if (tip.isRemoveMember()) {
					StringBuilder builder = new StringBuilder();
					Iterator<UserInfo> itor = tip.removedMembers.iterator();
					while (itor.hasNext()) {
						UserInfo mem = itor.next();
						builder.append(mem.getDisplayName());
						builder.append(" ");
					}
					builder.append(context.getString(isClubTip(tip.groupId) ? AppResources.StringIds.im_removed_from_club_chat : AppResources.StringIds.im_removed_from_group_chat));
					return builder.toString();
				}
				
				if (tip.isChangeGname())
					return tip.changer.getDisplayName() + " " + context.getString(isClubTip(tip.groupId) ? AppResources.StringIds.im_change_club_name : AppResources.StringIds.im_change_group_name)
							+ " " + tip.newGroupName;
				// The current user id is compared with the inviter first, then the invited user;
				// anyone else gets the third-person text naming both.
				if (tip.isAcceptInvite()) {
					String sysnick = ImPreferences.getUserId(context);
					if (sysnick.equals(tip.inviterId)) {
						return context.getString(AppResources.StringIds.msg_club_accept_inviter1, tip.userNick);
					}else if(sysnick.equals(tip.targetId)){
						return context.getString(AppResources.StringIds.msg_club_accept_inviter2, tip.inviterNick);
					}else{
						return context.getString(AppResources.StringIds.msg_club_accept_inviter3, tip.inviterNick, tip.userNick);
					}
				} 
				if (tip.isSetManager()) {
					// operation value 4 picks the set-manager text; any other value, including the
					// 0 read from a missing key, picks the cancel text.
					return context.getString(tip.operation == 4 ? AppResources.StringIds.msg_club_set_manager : AppResources.StringIds.msg_club_cancel_manager, tip.userNick);
				}
			} catch (Exception e) {
			}
			return str;
		}
	
	}
}
