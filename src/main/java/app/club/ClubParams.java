/*
 * Holds string key constants for club data such as ids, names, funds, credit and user fields, so
 * each key is written in one place. Changing a value changes the key that every user of the
 * constant reads and writes.
 */
package app.club;

public class ClubParams {

	public static final String KEY_CLUB_ID = "club_id";
	public static final String KEY_CLUB_NAME = "club_name";
	public static final String KEY_CLUB_DESC = "club_desc";
	
	public static final String KEY_IS_OWNER = "is_owner";
	
	public static final String KEY_FUND_REST = "fund_rest";
	public static final String KEY_IDOU_REST = "idou_rest";
	
	public static final String KEY_TOTAL_COUNT = "total_count";
	public static final String KEY_USER_AVATAR = "user_avatar";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_NAME = "user_name";
	
	public static final String KEY_ORG_NAME = "org_name";
	
	public static final String KEY_INIT_CREDIT = "init_credit";
	public static final String KEY_CURRENT_CREDIT = "current_credit";
	public static final String KEY_CREDIT_STATUS = "credit_status";
	
	public static final String KEY_MODEL_TYPE = "model_type";
	
	public static final String KEY_IS_FIRST_CREATE = "is_first_create";
}
