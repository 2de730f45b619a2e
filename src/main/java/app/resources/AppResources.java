/*
 * Defines named integer constants sorted into nested classes: StringIds, LayoutIds, ViewIds,
 * DrawableIds, StyleIds, DimenIds, ColorIds, AttrIds, IntegerIds, AnimIds and MenuIds.
 * StyleableIds adds three int arrays and index constants into them. Nothing is computed at run
 * time beyond filling those three arrays. The value ranges of the nested classes do not overlap,
 * so a value alone tells which class it came from. Each StyleableIds array entry repeats an
 * AttrIds value, and the index constants name positions in those arrays. Several field names occur
 * in more than one nested class, so code must refer to them by qualified name, such as
 * StringIds.loading.
 */
package app.resources;

/**
 * Each nested class is a plain namespace of public static final fields, and no method reads or
 * changes them. Every int field is set from a literal, which makes it a compile-time constant in
 * Java. The compiler copies such values into every class that uses them and allows them as switch
 * case labels, so a changed value reaches only callers that are recompiled. The three int[] fields
 * in StyleableIds are not constants; they are built when StyleableIds is first initialised and
 * read at run time.
 */
public final class AppResources {
  /**
   * Pairs each of its three int arrays with index constants named "<array>_<attr>". Each index
   * picks the array slot whose value equals the AttrIds field with the same suffix. For example,
   * BubbleLayout_bl_arrowDirection is 7, BubbleLayout[7] is 2130772024, and
   * AttrIds.bl_arrowDirection is also 2130772024. The constants are bare positions, so they stay
   * right only while the arrays keep their present order. Indices 0 to 7 cover BubbleLayout once
   * each, 0 and 1 cover CircularImageView, and 0 to 18 cover ColorArcProgressBar, matching the
   * array lengths of 8, 2 and 19.
   */
  public static final class StyleableIds {
    /**
     * Position 7 is the last slot of the eight-entry BubbleLayout array, holding 2130772024, the
     * value of AttrIds.bl_arrowDirection.
     */
    public static final int BubbleLayout_bl_arrowDirection = 7;

    /**
     * BubbleLayout[2] is 2130772019, which AttrIds also assigns to bl_arrowHeight.
     */
    public static final int BubbleLayout_bl_arrowHeight = 2;

    /**
     * Slot 3 of BubbleLayout holds 2130772020, the same number as AttrIds.bl_arrowPosition.
     */
    public static final int BubbleLayout_bl_arrowPosition = 3;

    /**
     * Index 0, the first BubbleLayout entry, 2130772017; AttrIds.bl_arrowWidth carries the same
     * value and is the smallest in AttrIds.
     */
    public static final int BubbleLayout_bl_arrowWidth = 0;

    /**
     * Reads BubbleLayout[4], which is 2130772021, equal to AttrIds.bl_bubbleColor.
     */
    public static final int BubbleLayout_bl_bubbleColor = 4;

    /**
     * BubbleLayout[1] is 2130772018, shared with AttrIds.bl_cornersRadius. The index order here
     * (width 0, radius 1, height 2) follows the array, not the alphabetical order of the names.
     */
    public static final int BubbleLayout_bl_cornersRadius = 1;

    /**
     * Index 6 leads to 2130772023 in BubbleLayout, the value of AttrIds.bl_strokeColor.
     */
    public static final int BubbleLayout_bl_strokeColor = 6;

    /**
     * Index 5 leads to 2130772022, matching AttrIds.bl_strokeWidth.
     */
    public static final int BubbleLayout_bl_strokeWidth = 5;

    /**
     * CircularImageView[1] is 2130772048, the value of AttrIds.borderColor.
     */
    public static final int CircularImageView_borderColor = 1;

    /**
     * CircularImageView[0] is 2130772047, equal to AttrIds.borderWidth. Width comes before colour
     * here because the array lists the smaller attribute value first.
     */
    public static final int CircularImageView_borderWidth = 0;

    /**
     * First slot of ColorArcProgressBar: 2130772049, which AttrIds also gives to back_color.
     */
    public static final int ColorArcProgressBar_back_color = 0;

    /**
     * Slot 4 holds 2130772053, shared with AttrIds.back_width. The three front_color entries sit
     * at 1 to 3, so back_width is not next to back_color.
     */
    public static final int ColorArcProgressBar_back_width = 4;

    /**
     * ColorArcProgressBar[15] is 2130772064, the number AttrIds gives current_value.
     */
    public static final int ColorArcProgressBar_current_value = 15;

    /**
     * Position 1 gives 2130772050, equal to AttrIds.front_color1.
     */
    public static final int ColorArcProgressBar_front_color1 = 1;

    /**
     * Position 2 gives 2130772051, equal to AttrIds.front_color2; the three front_color indices
     * run 1, 2, 3 in suffix order.
     */
    public static final int ColorArcProgressBar_front_color2 = 2;

    /**
     * Position 3 gives 2130772052, equal to AttrIds.front_color3.
     */
    public static final int ColorArcProgressBar_front_color3 = 3;

    /**
     * ColorArcProgressBar[5] is 2130772054, as is AttrIds.front_width.
     */
    public static final int ColorArcProgressBar_front_width = 5;

    /**
     * Index 7 reads 2130772056, matching AttrIds.is_need_content. The four is_need_* indices are 6
     * (title), 7 (content), 8 (unit) and 9 (dial), following the array rather than alphabetical
     * order.
     */
    public static final int ColorArcProgressBar_is_need_content = 7;

    /**
     * Index 9 reads 2130772058, the AttrIds.is_need_dial value.
     */
    public static final int ColorArcProgressBar_is_need_dial = 9;

    /**
     * Index 6 reads 2130772055, the AttrIds.is_need_title value.
     */
    public static final int ColorArcProgressBar_is_need_title = 6;

    /**
     * Index 8 reads 2130772057, the AttrIds.is_need_unit value.
     */
    public static final int ColorArcProgressBar_is_need_unit = 8;

    /**
     * Index 18 is the last slot of the 19-entry array, holding 2130772067, the largest value in
     * AttrIds and the one given to max_value.
     */
    public static final int ColorArcProgressBar_max_value = 18;

    /**
     * ColorArcProgressBar[17] is 2130772066, equal to AttrIds.pool_rate_value.
     */
    public static final int ColorArcProgressBar_pool_rate_value = 17;

    /**
     * ColorArcProgressBar[13] is 2130772062, matching AttrIds.string_pool_rate.
     */
    public static final int ColorArcProgressBar_string_pool_rate = 13;

    /**
     * Slot 10 holds 2130772059, the value of AttrIds.string_title; the string_* indices run 10 to
     * 13.
     */
    public static final int ColorArcProgressBar_string_title = 10;

    /**
     * Slot 11 holds 2130772060, the value of AttrIds.string_unit.
     */
    public static final int ColorArcProgressBar_string_unit = 11;

    /**
     * Slot 12 holds 2130772061, the value of AttrIds.string_win_rate.
     */
    public static final int ColorArcProgressBar_string_win_rate = 12;

    /**
     * Index 14 reaches 2130772063, equal to AttrIds.total_engle.
     */
    public static final int ColorArcProgressBar_total_engle = 14;

    /**
     * Index 16 reaches 2130772065, equal to AttrIds.win_rate_value.
     */
    public static final int ColorArcProgressBar_win_rate_value = 16;

    /**
     * Eight values in ascending order, from 2130772017 to 2130772024 with no gaps, each equal to
     * one AttrIds.bl_* field. The BubbleLayout_* index constants above point into this array by
     * position. Inserting, removing or reordering an entry changes which value every later index
     * reaches unless those constants are renumbered to match.
     */
    public static final int[] BubbleLayout = new int[]{2130772017, 2130772018, 2130772019, 2130772020, 2130772021,
        2130772022, 2130772023, 2130772024};

    /**
     * Two consecutive values, 2130772047 and 2130772048, equal to AttrIds.borderWidth and
     * AttrIds.borderColor. CircularImageView_borderWidth (0) and CircularImageView_borderColor (1)
     * index into them.
     */
    public static final int[] CircularImageView = new int[]{2130772047, 2130772048};

    /**
     * Nineteen consecutive ascending values, 2130772049 through 2130772067, each equal to one
     * AttrIds field. The ColorArcProgressBar_* constants 0 through 18 each name one slot. For
     * example, index 14 gives 2130772049 + 14 = 2130772063, which is AttrIds.total_engle. That
     * offset arithmetic works only because this array has no gaps.
     */
    public static final int[] ColorArcProgressBar = new int[]{2130772049, 2130772050, 2130772051, 2130772052,
        2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061,
        2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067};
  }

  /**
   * Constants listed by name in character order, with values rising from 2131296397 to 2131298722
   * in the same order. The values are not contiguous; for example, add_failure is 2131296397 and
   * add_success is 2131296400. Code should not compute one constant from another by adding an
   * offset. The name loading also appears in LayoutIds and DrawableIds with different values.
   */
  public static final class StringIds {
    public static final int add_failure = 2131296397;

    public static final int add_success = 2131296400;

    public static final int app_name = 2131296411;

    /**
     * The six area_name_* constants run consecutively from 2131296412 to 2131296417 in
     * alphabetical suffix order: africa, asia, europe, north, pacific, south.
     */
    public static final int area_name_africa = 2131296412;

    public static final int area_name_asia = 2131296413;

    public static final int area_name_europe = 2131296414;

    public static final int area_name_north = 2131296415;

    public static final int area_name_pacific = 2131296416;

    public static final int area_name_south = 2131296417;

    /**
     * can_not_add_meself (2131296476) and can_not_delete_meself on the next line (2131296477) are
     * adjacent values.
     */
    public static final int can_not_add_meself = 2131296476;

    public static final int can_not_delete_meself = 2131296477;

    public static final int club = 2131296492;

    public static final int club_create_complete = 2131296493;

    public static final int club_create_group_limite = 2131296494;

    public static final int club_dismiss_failed = 2131296495;

    public static final int club_dismiss_successful = 2131296496;

    public static final int club_empty_view_tips = 2131296497;

    public static final int club_fund_apply = 2131296498;

    public static final int club_fund_apply_req = 2131296499;

    public static final int club_fund_assigned = 2131296500;

    public static final int club_fund_assigned_reject = 2131296501;

    public static final int club_fund_credit_settle_permitted = 2131296502;

    public static final int club_fund_credit_settle_processed = 2131296503;

    public static final int club_fund_credit_settle_req = 2131296504;

    public static final int club_fund_credit_settled = 2131296505;

    public static final int club_fund_pumping = 2131296506;

    public static final int club_fund_recharge_failure = 2131296507;

    public static final int club_fund_recharge_success = 2131296508;

    public static final int club_leave_failed = 2131296509;

    public static final int club_leave_successful = 2131296510;

    public static final int club_manager_remove = 2131296511;

    public static final int club_manager_set = 2131296512;

    public static final int club_modify_failed = 2131296513;

    public static final int club_modify_successful = 2131296514;

    public static final int club_pick_up_photo = 2131296515;

    public static final int club_request_accept_apply = 2131296516;

    public static final int club_request_accept_invite = 2131296517;

    public static final int club_request_apply = 2131296518;

    public static final int club_request_dismiss = 2131296519;

    public static final int club_request_exit = 2131296520;

    public static final int club_request_invite = 2131296521;

    public static final int club_request_message = 2131296522;

    public static final int club_request_remove = 2131296523;

    public static final int club_search_empty = 2131296524;

    public static final int club_status_playing = 2131296525;

    public static final int club_take_photo = 2131296526;

    public static final int common_setting_tab_name = 2131296531;

    public static final int contacts = 2131296542;

    public static final int ctrl_manager_home_item_text = 2131296557;

    public static final int ctrl_manager_home_item_title = 2131296558;

    public static final int ctrl_manager_request_sign_up = 2131296559;

    public static final int default_system_info = 2131296600;

    public static final int delete_failure = 2131296601;

    public static final int delete_success = 2131296602;

    public static final int dialog_cancel = 2131296608;

    public static final int dialog_chip_poor_tips = 2131296609;

    public static final int dialog_confirm = 2131296610;

    public static final int dialog_del_club_request = 2131296612;

    public static final int dialog_delete_friend = 2131296613;

    public static final int dialog_delete_request = 2131296614;

    public static final int dialog_dissolve_club = 2131296615;

    public static final int dialog_quit_club = 2131296616;

    public static final int dialog_request_desc = 2131296617;

    public static final int dialog_request_hint = 2131296618;

    public static final int dialog_request_title = 2131296619;

    public static final int dialog_send = 2131296620;

    public static final int dialog_share_message = 2131296621;

    public static final int dialog_tip_reset_credit = 2131296622;

    public static final int dialog_title = 2131296623;

    public static final int empty_no_more_data = 2131296656;

    public static final int friend_request_message = 2131296697;

    public static final int friend_request_sub_title = 2131296698;

    public static final int group = 2131296763;

    public static final int group_contacts_confirm_btn = 2131296765;

    public static final int group_insurance_control_desc = 2131296781;

    public static final int hint_club_assign_tips = 2131296838;

    public static final int hint_club_brief = 2131296839;

    public static final int hint_club_des_tips = 2131296840;

    public static final int hint_club_name = 2131296841;

    public static final int hint_club_name_tips = 2131296842;

    public static final int hint_credit_set_tips = 2131296843;

    public static final int hint_search_club = 2131296844;

    public static final int im_Phone_contacts = 2131296846;

    public static final int im_accept = 2131296847;

    public static final int im_add = 2131296848;

    public static final int im_add_contacts_title = 2131296849;

    public static final int im_add_group = 2131296850;

    public static final int im_added = 2131296851;

    public static final int im_all_member = 2131296852;

    public static final int im_change_club_name = 2131296853;

    public static final int im_change_group_name = 2131296854;

    public static final int im_chat = 2131296855;

    public static final int im_chat_title = 2131296856;

    public static final int im_club_dismissed = 2131296857;

    public static final int im_contacts_detail_title = 2131296858;

    public static final int im_contacts_title = 2131296859;

    public static final int im_create_game = 2131296860;

    public static final int im_create_group_failed = 2131296861;

    public static final int im_create_group_title = 2131296862;

    public static final int im_data_statistics = 2131296863;

    public static final int im_delete = 2131296864;

    public static final int im_delete_friend = 2131296865;

    public static final int im_delete_history_comfirm = 2131296866;

    public static final int im_dismiss_group = 2131296867;

    public static final int im_dismiss_group_failed = 2131296868;

    public static final int im_exit_group = 2131296869;

    public static final int im_exit_group_failed = 2131296870;

    /**
     * Jumps from 2131296870 on the line above to 2131296872, skipping one value, so consecutive
     * fields need not hold consecutive numbers.
     */
    public static final int im_friend_apply_agree = 2131296872;

    public static final int im_friend_apply_reject = 2131296873;

    public static final int im_game_msg_subtitle = 2131296874;

    public static final int im_game_msg_title = 2131296875;

    public static final int im_game_status_playing = 2131296876;

    public static final int im_game_status_playing_tip = 2131296877;

    public static final int im_game_status_prepare = 2131296878;

    public static final int im_game_status_prepare_tip = 2131296879;

    /**
     * The three im_game_status_prepare_tip_* variants (omaha, pineapple, sng) follow the base tip
     * at 2131296879 with 2131296880 to 2131296882.
     */
    public static final int im_game_status_prepare_tip_omaha = 2131296880;

    public static final int im_game_status_prepare_tip_pineapple = 2131296881;

    public static final int im_game_status_prepare_tip_sng = 2131296882;

    public static final int im_game_voice_record_permission_denied_tip = 2131296883;

    public static final int im_game_voice_record_progress_tip = 2131296884;

    public static final int im_game_voice_record_progress_tip2 = 2131296885;

    public static final int im_group_dismissed = 2131296886;

    public static final int im_group_setting_title = 2131296887;

    public static final int im_group_title = 2131296888;

    public static final int im_handle = 2131296889;

    public static final int im_invalid_group_name = 2131296890;

    public static final int im_invite = 2131296891;

    public static final int im_invited = 2131296892;

    public static final int im_joined_club_chat = 2131296893;

    public static final int im_joined_group_chat = 2131296894;

    public static final int im_label_statistics = 2131296895;

    public static final int im_leave_club_chat = 2131296896;

    public static final int im_leave_group_chat = 2131296897;

    public static final int im_message_notification = 2131296898;

    public static final int im_modify_failed = 2131296899;

    public static final int im_modify_success = 2131296900;

    public static final int im_msg_noti_title = 2131296901;

    public static final int im_new_conversation = 2131296902;

    public static final int im_not_friend_tip = 2131296903;

    public static final int im_phone_contacts_title = 2131296904;

    public static final int im_poker_group_pending_record = 2131296905;

    public static final int im_pool_rate_label = 2131296906;

    public static final int im_reject = 2131296907;

    public static final int im_rejected = 2131296908;

    public static final int im_remove_contacts_title = 2131296909;

    public static final int im_removed_from_club_chat = 2131296910;

    public static final int im_removed_from_group_chat = 2131296911;

    public static final int im_request_title = 2131296912;

    public static final int im_requested = 2131296913;

    public static final int im_save = 2131296914;

    public static final int im_search = 2131296915;

    public static final int im_search_contacts_title = 2131296916;

    public static final int im_send = 2131296917;

    public static final int im_send_message = 2131296918;

    public static final int im_service_error_tip = 2131296919;

    public static final int im_setting_alert = 2131296920;

    public static final int im_setting_all_memeber = 2131296921;

    public static final int im_setting_delete_history = 2131296922;

    public static final int im_setting_group_name = 2131296923;

    public static final int im_signature = 2131296924;

    public static final int im_single_setting_title = 2131296925;

    public static final int im_system_addresser_name = 2131296926;

    public static final int im_tips_input_msg = 2131296927;

    public static final int im_voice_message_too_short = 2131296928;

    public static final int im_voice_record_tip1 = 2131296929;

    public static final int im_win_rate_label = 2131296930;

    public static final int input_search_hint = 2131296936;

    public static final int joined_group_chat = 2131296971;

    public static final int label_area_type_city = 2131296975;

    public static final int label_area_type_country = 2131296976;

    public static final int label_area_type_province = 2131296977;

    public static final int label_choose_area = 2131296978;

    public static final int label_choose_city = 2131296979;

    public static final int label_choose_country = 2131296980;

    public static final int label_choose_province = 2131296981;

    public static final int label_club_add_member = 2131296982;

    public static final int label_club_area = 2131296983;

    public static final int label_club_base_rest = 2131296984;

    public static final int label_club_china = 2131296985;

    public static final int label_club_country = 2131296986;

    public static final int label_club_create_cost = 2131296987;

    public static final int label_club_creator = 2131296988;

    public static final int label_club_credit = 2131296989;

    public static final int label_club_credit_current = 2131296990;

    public static final int label_club_credit_initial = 2131296991;

    public static final int label_club_credit_set_title = 2131296992;

    public static final int label_club_default_credit = 2131296993;

    public static final int label_club_describle = 2131296994;

    public static final int label_club_dismiss = 2131296995;

    public static final int label_club_fund = 2131296996;

    public static final int label_club_fund_pool_num = 2131296997;

    public static final int label_club_fund_record = 2131296998;

    public static final int label_club_fund_req = 2131296999;

    public static final int label_club_has_room_auto_op = 2131297000;

    public static final int label_club_idou_need = 2131297001;

    public static final int label_club_idou_rest = 2131297002;

    public static final int label_club_member = 2131297003;

    public static final int label_club_member_max = 2131297004;

    public static final int label_club_member_not_exists = 2131297005;

    public static final int label_club_name = 2131297006;

    public static final int label_club_need_chips = 2131297007;

    public static final int label_club_other_area = 2131297008;

    public static final int label_club_profiles = 2131297009;

    public static final int label_club_quit = 2131297010;

    public static final int label_club_recharge = 2131297011;

    public static final int label_club_recharge_coin_num = 2131297012;

    public static final int label_club_recharge_num = 2131297013;

    public static final int label_club_recharge_sec1 = 2131297014;

    public static final int label_club_recharge_sec2 = 2131297015;

    public static final int label_club_rest_chips = 2131297016;

    public static final int label_club_room_auto_op_cancel = 2131297017;

    public static final int label_club_room_auto_op_goto_room = 2131297018;

    public static final int label_club_room_auto_op_info = 2131297019;

    public static final int label_club_search_res = 2131297020;

    public static final int label_club_settle_credit_after = 2131297021;

    public static final int label_club_settle_credit_before = 2131297022;

    public static final int label_club_settle_credit_complete_confirm = 2131297023;

    public static final int label_club_settle_credit_desc = 2131297024;

    public static final int label_club_settle_credit_done = 2131297025;

    public static final int label_club_settle_credit_permitting = 2131297026;

    public static final int label_club_settle_credit_processing_title = 2131297027;

    public static final int label_club_settle_credit_req = 2131297028;

    public static final int label_club_settle_credit_req_btn = 2131297029;

    public static final int label_club_settle_credit_req_desc = 2131297030;

    public static final int label_club_settle_credit_req_processing = 2131297031;

    public static final int label_club_settle_credit_req_title = 2131297032;

    public static final int label_club_settle_credit_server_fail = 2131297033;

    /**
     * label_club_settle_credit_step_1 to step_4 hold 2131297034 through 2131297037, so step
     * numbers 1 to 4 line up with consecutive values here.
     */
    public static final int label_club_settle_credit_step_1 = 2131297034;

    public static final int label_club_settle_credit_step_2 = 2131297035;

    public static final int label_club_settle_credit_step_3 = 2131297036;

    public static final int label_club_settle_credit_step_4 = 2131297037;

    public static final int label_club_settling_credit = 2131297038;

    public static final int label_create_club = 2131297039;

    public static final int label_credit_cnrrent_value = 2131297040;

    public static final int label_credit_custom_define = 2131297041;

    public static final int label_credit_default_modify = 2131297042;

    public static final int label_credit_default_value = 2131297043;

    public static final int label_credit_operator_name = 2131297044;

    public static final int label_credit_operator_record = 2131297045;

    public static final int label_credit_set_all = 2131297046;

    public static final int label_credit_set_title = 2131297047;

    public static final int label_credit_unlimit_title = 2131297048;

    public static final int label_input_club_brief = 2131297049;

    public static final int label_input_club_name = 2131297050;

    public static final int label_join_club = 2131297051;

    public static final int label_member_credit_change = 2131297052;

    public static final int label_member_credit_reset = 2131297053;

    public static final int label_member_credit_set_title = 2131297054;

    public static final int label_member_credit_title = 2131297055;

    public static final int label_member_credit_value = 2131297056;

    public static final int label_member_incoming = 2131297057;

    public static final int label_operator_record = 2131297058;

    public static final int label_personal_sign = 2131297059;

    public static final int label_recharge_num_select = 2131297060;

    public static final int label_recharge_operator = 2131297061;

    public static final int label_recharge_operator_agree = 2131297062;

    public static final int label_recharge_record = 2131297063;

    public static final int label_user_nick = 2131297064;

    public static final int label_user_remark = 2131297065;

    public static final int listview_loading = 2131297088;

    /**
     * Shares its name with LayoutIds.loading (2130968838) and DrawableIds.loading (2130838250). An
     * unqualified import of two of these classes' fields would clash, so each use names its class.
     */
    public static final int loading = 2131297093;

    public static final int match_message = 2131297147;

    /**
     * msg_club_accept_inviter1 to inviter3 are consecutive values 2131297200 to 2131297202.
     */
    public static final int msg_club_accept_inviter1 = 2131297200;

    public static final int msg_club_accept_inviter2 = 2131297201;

    public static final int msg_club_accept_inviter3 = 2131297202;

    public static final int msg_club_area_search_empty = 2131297203;

    public static final int msg_club_cancel_manager = 2131297204;

    public static final int msg_club_set_manager = 2131297205;

    public static final int network_canot_work = 2131297332;

    public static final int no_more_data = 2131297338;

    public static final int omaha_setting_tab_name = 2131297365;

    public static final int pa_setting_tab_name = 2131297412;

    /**
     * The eight pickerview_* constants run 2131297464 to 2131297471 in alphabetical order: cancel,
     * day, hours, minutes, month, seconds, submit, year. They are not in calendar order, so
     * pickerview_day + 1 is hours, not month.
     */
    public static final int pickerview_cancel = 2131297464;

    public static final int pickerview_day = 2131297465;

    public static final int pickerview_hours = 2131297466;

    public static final int pickerview_minutes = 2131297467;

    public static final int pickerview_month = 2131297468;

    public static final int pickerview_seconds = 2131297469;

    public static final int pickerview_submit = 2131297470;

    public static final int pickerview_year = 2131297471;

    public static final int record_load_full = 2131297535;

    public static final int record_pull_to_refresh = 2131297550;

    public static final int record_release_to_refresh = 2131297551;

    public static final int reject_failure = 2131297566;

    public static final int reject_success = 2131297567;

    public static final int request = 2131297576;

    public static final int request_add_tips = 2131297577;

    public static final int search_no_more_data = 2131297619;

    public static final int send_failure = 2131297630;

    public static final int send_success = 2131297632;

    public static final int share_messgae = 2131297653;

    public static final int share_title = 2131297668;

    public static final int sing_up_home_item_text = 2131297680;

    public static final int sing_up_home_item_title = 2131297681;

    public static final int sing_up_out_of_data = 2131297682;

    public static final int sng_pending_match_type = 2131297743;

    public static final int sng_setting_quick_game = 2131297761;

    public static final int sng_setting_standard_game = 2131297763;

    public static final int sng_sing_up_agree = 2131297766;

    public static final int sng_sing_up_dismiss = 2131297767;

    public static final int sng_sing_up_reject = 2131297768;

    public static final int system_message = 2131297822;

    public static final int take_in_expired = 2131297847;

    public static final int text_club_add_member_confirm = 2131297865;

    public static final int text_club_assign_confirm = 2131297866;

    public static final int text_club_assign_fund = 2131297867;

    public static final int text_club_fund_title = 2131297868;

    public static final int text_club_recharge_confirm = 2131297869;

    public static final int text_club_recharge_title = 2131297870;

    public static final int tip_club_assign_Failed = 2131297874;

    public static final int tip_club_assign_successful = 2131297875;

    public static final int tip_club_member_recharge = 2131297876;

    public static final int tip_club_poor_fund = 2131297877;

    public static final int tips_club_area = 2131297881;

    public static final int tips_club_area_empty = 2131297882;

    public static final int tips_club_create_failed = 2131297883;

    public static final int tips_club_create_success = 2131297884;

    public static final int tips_club_create_too_much = 2131297885;

    public static final int tips_club_desc_illegal = 2131297886;

    public static final int tips_club_name_empty = 2131297887;

    public static final int tips_club_name_illegal = 2131297888;

    public static final int tips_club_raise_num_failed = 2131297889;

    public static final int tips_club_raise_num_successful = 2131297890;

    public static final int tips_msg_process_already = 2131297891;

    public static final int tips_upload_avatar_failed = 2131297892;

    public static final int tips_upload_avatar_success = 2131297893;

    public static final int title_club_apply_reject = 2131297894;

    public static final int title_club_detail = 2131297895;

    public static final int title_club_edit_brief = 2131297896;

    public static final int title_club_edit_name = 2131297897;

    public static final int title_club_invert_reject = 2131297898;

    public static final int title_club_list = 2131297899;

    public static final int title_club_member_max = 2131297900;

    public static final int title_club_reject_dialog = 2131297901;

    public static final int title_club_request = 2131297902;

    public static final int title_create_club = 2131297903;

    public static final int title_join_club = 2131297904;

    public static final int title_remark_modify = 2131297905;

    public static final int title_request_add_club = 2131297906;

    public static final int toast_club_count_limit = 2131297907;

    public static final int toast_create_group_failure = 2131297908;

    public static final int toast_dismiss_club_fail = 2131297909;

    public static final int toast_group_count_limit = 2131297910;

    public static final int toast_invite_to_club = 2131297911;

    public static final int toast_no_data = 2131297912;

    public static final int toast_search_input = 2131297913;

    public static final int toast_selected_contacts_tips = 2131297914;

    public static final int toast_send_request_failure = 2131297915;

    public static final int toast_send_request_success = 2131297916;

    public static final int txt_chips = 2131297952;

    public static final int txt_club_add_max_rang = 2131297953;

    public static final int txt_club_fund_apply_agreed = 2131297954;

    public static final int txt_club_fund_apply_pending = 2131297955;

    public static final int txt_club_fund_apply_reject = 2131297956;

    public static final int txt_club_fund_apply_title = 2131297957;

    public static final int txt_club_join_yet = 2131297958;

    public static final int txt_club_member_creator = 2131297959;

    public static final int txt_club_member_manager = 2131297960;

    public static final int txt_club_member_option = 2131297961;

    public static final int txt_club_member_over = 2131297962;

    public static final int txt_club_member_setting1 = 2131297963;

    public static final int txt_club_member_setting2 = 2131297964;

    public static final int txt_club_more_members = 2131297965;

    public static final int txt_club_out_of_rang = 2131297966;

    public static final int txt_credit_init_value = 2131297968;

    public static final int txt_credit_unlimit = 2131297969;

    public static final int txt_fund_apply_Failed = 2131297970;

    public static final int txt_fund_apply_successful = 2131297971;

    public static final int txt_remark_is_invalid = 2131297979;

    public static final int txt_remark_is_null = 2131297980;

    public static final int txt_remark_save_tip = 2131297981;

    public static final int txt_running_min = 2131297982;

    public static final int txt_running_unlimited = 2131297983;

    public static final int txt_voice_message = 2131297990;

    /**
     * The last and largest StringIds value, 2131298722, well above txt_voice_message's 2131297990
     * on the line above.
     */
    public static final int website = 2131298722;
  }

  /**
   * Names sort with upper-case first, by character code: AnimHead, CustomDialogStyle,
   * CustomProgressDialogStyle and the Theme_* pair come before the lower-case names. Values rise
   * in that same order, from 2131558533 to 2131558790.
   */
  public static final class StyleIds {
    public static final int AnimHead = 2131558533;

    public static final int CustomDialogStyle = 2131558584;

    public static final int CustomProgressDialogStyle = 2131558585;

    public static final int Theme_PopupMenu = 2131558674;

    public static final int Theme_PopupMenuStyle = 2131558675;

    public static final int dialog_animate = 2131558772;

    /**
     * Also defined as ViewIds.im_tip_bar with the value 2131820679; the two names are the same,
     * but the values differ.
     */
    public static final int im_tip_bar = 2131558779;

    public static final int insurance_help_dialog = 2131558781;

    public static final int no_button = 2131558783;

    public static final int ok_button = 2131558784;

    public static final int style_dialog_dim = 2131558786;

    public static final int timepopwindow_anim_style = 2131558789;

    public static final int titleStyle1 = 2131558790;
  }

  /**
   * Holds a single constant, 2131886080, which is larger than every value in the other nested
   * classes.
   */
  public static final class MenuIds {
    public static final int club_popup_menu = 2131886080;
  }

  /**
   * Values rise with the alphabetical order of the names, from 2130968601 to 2130968994, with gaps
   * such as 2130968630 for activity_ctrl_manager followed by 2130968633 for
   * activity_fund_assgin_switch. Two names repeat elsewhere: fragment_container in ViewIds and
   * loading in StringIds and DrawableIds.
   */
  public static final class LayoutIds {
    public static final int act_match_message = 2130968601;

    public static final int act_test = 2130968602;

    public static final int activity_chat = 2130968603;

    public static final int activity_chat_edit_field = 2130968604;

    public static final int activity_chat_setting = 2130968605;

    public static final int activity_choose_area = 2130968606;

    public static final int activity_choose_city = 2130968607;

    public static final int activity_club_add = 2130968608;

    public static final int activity_club_add_member = 2130968609;

    public static final int activity_club_all_member = 2130968610;

    public static final int activity_club_credit = 2130968611;

    public static final int activity_club_credit_opt_record = 2130968612;

    public static final int activity_club_credit_set = 2130968613;

    public static final int activity_club_detail = 2130968614;

    public static final int activity_club_edit_brief = 2130968615;

    public static final int activity_club_edit_name = 2130968616;

    public static final int activity_club_fund = 2130968617;

    public static final int activity_club_fund_issue = 2130968618;

    public static final int activity_club_list = 2130968619;

    public static final int activity_club_member_credit_set = 2130968620;

    public static final int activity_club_member_recharge = 2130968621;

    public static final int activity_club_permit_settle_credit = 2130968622;

    public static final int activity_club_recharge = 2130968623;

    public static final int activity_club_request = 2130968624;

    public static final int activity_club_settle_credit = 2130968625;

    public static final int activity_club_settle_credit_sent = 2130968626;

    public static final int activity_contacts = 2130968627;

    public static final int activity_contacts_detail = 2130968628;

    public static final int activity_create_club = 2130968629;

    public static final int activity_ctrl_manager = 2130968630;

    public static final int activity_fund_assgin_switch = 2130968633;

    public static final int activity_group = 2130968635;

    public static final int activity_group_all_member = 2130968636;

    public static final int activity_modify_credit = 2130968638;

    public static final int activity_request = 2130968647;

    public static final int activity_search_club = 2130968648;

    public static final int activity_search_club_result = 2130968649;

    public static final int activity_set_remark = 2130968651;

    public static final int activity_sng_singup_message = 2130968653;

    public static final int add_sub_view = 2130968656;

    public static final int chat_game_msg_recv = 2130968674;

    public static final int chat_game_msg_send = 2130968675;

    public static final int chat_inbox_item = 2130968676;

    public static final int chat_input = 2130968677;

    public static final int chat_setting_avatar = 2130968678;

    public static final int chat_sng_msg_recv = 2130968679;

    public static final int chat_sng_msg_send = 2130968680;

    public static final int chat_text_msg_recv = 2130968681;

    public static final int chat_text_msg_send = 2130968682;

    public static final int chat_text_system_msg = 2130968683;

    public static final int chat_tip_bar = 2130968684;

    public static final int chat_voice_record_indicator = 2130968685;

    public static final int club_area_list_item = 2130968690;

    public static final int club_city_list_item_choose_city = 2130968691;

    public static final int club_credit_list_item = 2130968692;

    public static final int club_credit_opt_list_item = 2130968693;

    public static final int club_fund_item = 2130968694;

    public static final int club_member_item = 2130968695;

    /**
     * common_dialog_layout and common_dialog_layout1 on the next line are adjacent values,
     * 2130968700 and 2130968701.
     */
    public static final int common_dialog_layout = 2130968700;

    public static final int common_dialog_layout1 = 2130968701;

    public static final int context_menu_text_item = 2130968702;

    public static final int custom_progress_dialog_loading = 2130968705;

    public static final int dialog_avater_selection = 2130968714;

    public static final int dialog_detail_more = 2130968717;

    public static final int dialog_request_add_friend = 2130968732;

    public static final int dialog_request_reject = 2130968733;

    public static final int dialog_send_club_join_req = 2130968734;

    public static final int dialog_web = 2130968739;

    public static final int empty = 2130968771;

    public static final int fragment_chat = 2130968772;

    public static final int fragment_chat_list = 2130968773;

    public static final int fragment_choose_area = 2130968774;

    public static final int fragment_club_detail = 2130968775;

    public static final int fragment_club_detail_manager = 2130968776;

    public static final int fragment_club_detail_ower = 2130968777;

    /**
     * ViewIds.fragment_container has the same name but the value 2131820698, so the class prefix
     * decides which one a caller gets.
     */
    public static final int fragment_container = 2130968778;

    public static final int fund_operator_record_item = 2130968804;

    public static final int group_all_member_item = 2130968807;

    public static final int header_match_message_view = 2130968808;

    public static final int im_emoji_item = 2130968811;

    public static final int im_emoji_page = 2130968812;

    public static final int include_optionspicker = 2130968815;

    public static final int include_timepicker = 2130968816;

    public static final int layout_club_avater = 2130968823;

    public static final int layout_item_pop = 2130968825;

    public static final int listview_club_item = 2130968828;

    public static final int listview_club_request_item = 2130968829;

    public static final int listview_contacts_item = 2130968830;

    public static final int listview_ctrl_manager_item = 2130968831;

    public static final int listview_group_add_contacts_item = 2130968832;

    public static final int listview_group_item = 2130968833;

    public static final int listview_load_footer_view = 2130968834;

    public static final int listview_load_head_view = 2130968835;

    public static final int listview_match_message_item = 2130968836;

    public static final int listview_request_item = 2130968837;

    /**
     * One of three constants named loading; the StringIds and DrawableIds ones hold 2131297093 and
     * 2130838250.
     */
    public static final int loading = 2130968838;

    public static final int pw_options = 2130968916;

    public static final int pw_time = 2130968917;

    public static final int sng_request_list_item = 2130968967;

    public static final int title_popup = 2130968977;

    public static final int titlebar_common_view = 2130968978;

    public static final int viewstub_phone_contacts_header_view = 2130968993;

    public static final int viewstub_search_contacts_header_view = 2130968994;
  }

  /**
   * Listed alphabetically, but unlike StringIds the values do not follow that order. For example,
   * add_btn_id is 2131820841 while alert_switch, next in the list, is 2131820692. Names shared
   * with other classes include fragment_container, im_tip_bar, voice_progress and
   * voice_progress_bg. None of the fields here may be assumed adjacent to its neighbour in the
   * list.
   */
  public static final class ViewIds {
    public static final int add_btn_id = 2131820841;

    public static final int alert_switch = 2131820692;

    public static final int all_member_divider = 2131820685;

    public static final int avatar = 2131820731;

    public static final int bn_add_club = 2131820706;

    public static final int bn_add_member = 2131820710;

    public static final int bn_cancel_set_picture = 2131821050;

    public static final int bn_change = 2131820743;

    public static final int bn_complete_create = 2131820788;

    public static final int bn_dissolve_club = 2131821356;

    public static final int bn_issue_fund = 2131820737;

    public static final int bn_ok = 2131820724;

    public static final int bn_quit_club = 2131821351;

    public static final int bn_recharge = 2131820730;

    public static final int bn_reset = 2131820742;

    /**
     * bottom, left, right and top hold consecutive values 2131820582 to 2131820585, ordered
     * alphabetically, which is also the smallest run in this class.
     */
    public static final int bottom = 2131820582;

    public static final int btnCancel = 2131822518;

    public static final int btnSubmit = 2131822519;

    public static final int btn_accept = 2131820792;

    public static final int btn_add = 2131820780;

    public static final int btn_cancel = 2131821116;

    public static final int btn_chat = 2131820779;

    public static final int btn_clear = 2131820682;

    public static final int btn_club = 2131821358;

    public static final int btn_contacts = 2131821360;

    public static final int btn_count = 2131820675;

    public static final int btn_create_game = 2131820805;

    public static final int btn_dismiss_group = 2131820694;

    public static final int btn_done = 2131820750;

    public static final int btn_group = 2131821361;

    public static final int btn_list = 2131820676;

    public static final int btn_negative = 2131820996;

    public static final int btn_phone_contacts = 2131822988;

    public static final int btn_positive = 2131820997;

    public static final int btn_read = 2131820677;

    public static final int btn_reject = 2131820791;

    public static final int btn_retry = 2131820929;

    public static final int btn_search = 2131820711;

    public static final int btn_send = 2131821117;

    public static final int btn_send_req = 2131820763;

    public static final int cancel_voice = 2131820956;

    public static final int cb_item_select = 2131821743;

    public static final int cb_select_all = 2131820790;

    public static final int center_circle = 2131820764;

    public static final int chat_input_btn_emoji = 2131820941;

    public static final int chat_input_btn_record = 2131820940;

    public static final int chat_input_btn_send = 2131820942;

    public static final int chat_input_emoji_container = 2131820945;

    public static final int chat_input_emoji_view_pager = 2131820946;

    public static final int chat_input_msg_container = 2131820939;

    public static final int chat_input_txt_msg = 2131820943;

    public static final int chat_input_txt_record = 2131820944;

    public static final int checkbox = 2131820651;

    public static final int close_button = 2131821141;

    public static final int content_container = 2131820920;

    public static final int create_club_item = 2131823411;

    public static final int credit_change = 2131820741;

    public static final int custom_dialog_layout = 2131820808;

    /**
     * year, month, day, hour and min occupy 2131821669 to 2131821673 in that order, so value order
     * is calendar order even though the list order is alphabetical.
     */
    public static final int day = 2131821671;

    public static final int divider = 2131821312;

    public static final int ed_recredit_value = 2131820722;

    public static final int edit_text = 2131820681;

    public static final int et_club_brief = 2131820725;

    public static final int et_club_name = 2131820726;

    public static final int et_describle = 2131820786;

    public static final int et_keyword = 2131820712;

    public static final int et_nick = 2131820783;

    public static final int et_remark = 2131820833;

    public static final int expire_mark = 2131821742;

    public static final int fl_avatar_layout = 2131821739;

    public static final int fl_avater = 2131820781;

    public static final int fl_btn_layout = 2131820770;

    public static final int fl_club_area = 2131820695;

    public static final int fl_club_logo = 2131821730;

    public static final int fragment_chat_container = 2131820680;

    /**
     * Name shared with LayoutIds.fragment_container (2130968778); only the enclosing class tells
     * them apart.
     */
    public static final int fragment_container = 2131820698;

    public static final int fragment_inbox_list_container = 2131821364;

    public static final int game_cover = 2131820932;

    public static final int goroup_divider = 2131820690;

    public static final int grid_members = 2131820684;

    public static final int group_name_container = 2131820687;

    public static final int hlv_add_contacts = 2131820766;

    public static final int hour = 2131821672;

    public static final int icon_container = 2131820930;

    public static final int im_emoji_item_content = 2131821662;

    public static final int im_emoji_page_grid_view = 2131821663;

    public static final int im_group_pending_emoji_navigation_0 = 2131820947;

    public static final int im_group_pending_emoji_navigation_1 = 2131820948;

    public static final int im_pending_record_tip_text = 2131820960;

    /**
     * Same name as StyleIds.im_tip_bar (2131558779) but a different value.
     */
    public static final int im_tip_bar = 2131820679;

    public static final int img_avatar = 2131820918;

    public static final int img_help = 2131820715;

    public static final int img_icon = 2131820931;

    public static final int input_view = 2131821337;

    public static final int item_container = 2131821741;

    public static final int iv_avatar = 2131820771;

    public static final int iv_club_logo = 2131821731;

    public static final int iv_group_logo = 2131821745;

    public static final int iv_logo = 2131821751;

    public static final int iv_red_tips = 2131821359;

    public static final int iv_sexy = 2131820772;

    public static final int iv_volume = 2131820959;

    public static final int join_club_item = 2131823412;

    public static final int label_statistics = 2131820776;

    public static final int layout_club_describle = 2131821350;

    public static final int layout_club_name = 2131820720;

    public static final int left = 2131820583;

    public static final int list_area = 2131820697;

    public static final int list_member = 2131820713;

    public static final int list_record = 2131820744;

    public static final int list_view = 2131820717;

    public static final int listview_club = 2131820738;

    public static final int listview_club_request = 2131820762;

    public static final int listview_contacts = 2131820767;

    public static final int listview_contacts_request = 2131820825;

    public static final int listview_group = 2131820803;

    public static final int listview_message = 2131820674;

    public static final int ll_button_layout = 2131820789;

    public static final int ll_empty_view = 2131820739;

    public static final int ll_extend_info = 2131820924;

    public static final int ll_load_more = 2131821747;

    public static final int ll_more_members = 2131821347;

    public static final int ll_root = 2131820826;

    public static final int ll_txt_container = 2131820934;

    public static final int load_progress = 2131821748;

    public static final int load_tips = 2131821749;

    public static final int member_container = 2131820683;

    public static final int member_credit = 2131820740;

    public static final int min = 2131821673;

    public static final int month = 2131821670;

    public static final int msg_tip_divider = 2131821363;

    public static final int num_text_id = 2131820840;

    /**
     * options1 to options3 are consecutive, 2131821666 to 2131821668, just below year at
     * 2131821669.
     */
    public static final int options1 = 2131821666;

    public static final int options2 = 2131821667;

    public static final int options3 = 2131821668;

    public static final int optionspicker = 2131822520;

    public static final int phone_contacts = 2131822987;

    public static final int progress_loading = 2131821750;

    public static final int progressbar = 2131820777;

    /**
     * The rb_fund_item* values are not contiguous: item1 to item3 are 2131820754 to 2131820756,
     * but item4 is 2131820758. Computing item4 as item1 + 3 gives 2131820757, which is rg_2.
     */
    public static final int rb_fund_item1 = 2131820754;

    public static final int rb_fund_item2 = 2131820755;

    public static final int rb_fund_item3 = 2131820756;

    public static final int rb_fund_item4 = 2131820758;

    public static final int rb_fund_item5 = 2131820759;

    public static final int retry_container = 2131820927;

    /**
     * rg_1 (2131820753) sits just before rb_fund_item1, and rg_2 (2131820757) sits between
     * rb_fund_item3 and rb_fund_item4.
     */
    public static final int rg_1 = 2131820753;

    public static final int rg_2 = 2131820757;

    public static final int right = 2131820584;

    public static final int right_btn = 2131822936;

    public static final int rl_char_text_msg_item = 2131820916;

    public static final int rl_club_add_member = 2131821352;

    public static final int rl_club_area = 2131820784;

    public static final int rl_club_container = 2131820981;

    public static final int rl_club_creator = 2131820701;

    public static final int rl_club_credit = 2131821353;

    public static final int rl_club_fund = 2131821354;

    public static final int rl_club_fund_req = 2131821348;

    public static final int rl_club_members = 2131820714;

    public static final int rl_club_settle_credit_req = 2131821349;

    public static final int rl_empty_layout = 2131821336;

    public static final int rl_loading_layout = 2131821755;

    public static final int root_nick = 2131820829;

    public static final int scrollview = 2131820699;

    public static final int sending_indicator = 2131820928;

    public static final int sidebar = 2131820769;

    public static final int split_line = 2131821754;

    public static final int sub_btn_id = 2131820839;

    public static final int sv_club_content = 2131821346;

    public static final int tb_create_switch = 2131821355;

    public static final int timepicker = 2131822521;

    public static final int title_list = 2131822935;

    public static final int titlebar_view = 2131820678;

    public static final int top = 2131820585;

    public static final int top_container = 2131821357;

    public static final int tv_area = 2131820973;

    /**
     * The seven tv_area_* values run 2131821339 to 2131821345 in the order china, asia, europe,
     * north, south, pacific, africa. That order is neither alphabetical nor the order of the
     * StringIds.area_name_* values.
     */
    public static final int tv_area_africa = 2131821345;

    public static final int tv_area_asia = 2131821340;

    public static final int tv_area_china = 2131821339;

    public static final int tv_area_europe = 2131821341;

    public static final int tv_area_north = 2131821342;

    public static final int tv_area_pacific = 2131821344;

    public static final int tv_area_south = 2131821343;

    public static final int tv_avatar = 2131820782;

    public static final int tv_backup = 2131820827;

    public static final int tv_category_title = 2131821729;

    public static final int tv_club_area = 2131820704;

    public static final int tv_club_area_title = 2131820785;

    public static final int tv_club_content = 2131821735;

    public static final int tv_club_count = 2131821732;

    public static final int tv_club_creator = 2131820702;

    public static final int tv_club_credit = 2131820716;

    public static final int tv_club_fund = 2131820796;

    public static final int tv_club_fund_rest = 2131820729;

    public static final int tv_club_id = 2131821719;

    public static final int tv_club_idou_rest = 2131820709;

    public static final int tv_club_member = 2131820703;

    public static final int tv_club_name = 2131820700;

    public static final int tv_club_number = 2131821733;

    public static final int tv_club_remark = 2131821737;

    public static final int tv_club_status = 2131820976;

    public static final int tv_club_time = 2131821736;

    public static final int tv_club_title = 2131821734;

    public static final int tv_coins = 2131820774;

    public static final int tv_content_title = 2131820696;

    public static final int tv_create_coast = 2131820787;

    public static final int tv_credit_current_next = 2131820748;

    public static final int tv_credit_current_prev = 2131820746;

    public static final int tv_credit_init_next = 2131820749;

    public static final int tv_credit_init_prev = 2131820747;

    public static final int tv_default_credit = 2131820723;

    public static final int tv_delete_friend = 2131821054;

    public static final int tv_describle = 2131820705;

    public static final int tv_dialog = 2131820768;

    public static final int tv_empty_view = 2131820718;

    public static final int tv_fund_rest = 2131820736;

    public static final int tv_group_name = 2131821746;

    public static final int tv_letters = 2131821738;

    public static final int tv_limit_credit = 2131820721;

    public static final int tv_message = 2131820809;

    public static final int tv_name = 2131820745;

    public static final int tv_need_idou = 2131820708;

    public static final int tv_nick = 2131820834;

    public static final int tv_nick_name = 2131820773;

    public static final int tv_pick_up_photo = 2131821048;

    public static final int tv_recharge_contain = 2131820751;

    public static final int tv_recharge_give = 2131820752;

    public static final int tv_recharge_label = 2131820733;

    public static final int tv_recharge_num = 2131820735;

    public static final int tv_recredit_value = 2131820807;

    public static final int tv_remark = 2131821753;

    public static final int tv_search_empty = 2131820828;

    public static final int tv_short_name = 2131821740;

    public static final int tv_signature = 2131820775;

    public static final int tv_spend_chips = 2131820761;

    public static final int tv_statistics = 2131820778;

    public static final int tv_sub_title = 2131821752;

    public static final int tv_take_picture = 2131821049;

    public static final int tv_time = 2131821658;

    public static final int tv_tip = 2131820969;

    public static final int tv_tips_cacel = 2131820957;

    public static final int tv_title = 2131820727;

    public static final int tv_unlimit = 2131820719;

    public static final int tv_user_name = 2131820732;

    public static final int txt_all_member = 2131820686;

    public static final int txt_ante = 2131820925;

    public static final int txt_blind = 2131820922;

    public static final int txt_chip = 2131820951;

    public static final int txt_club_setting = 2131820983;

    public static final int txt_current_credit = 2131820974;

    public static final int txt_default_credit = 2131820975;

    public static final int txt_delete_history = 2131820693;

    public static final int txt_detail = 2131821744;

    public static final int txt_fund_amount = 2131820980;

    public static final int txt_group_name = 2131820688;

    public static final int txt_group_name_right = 2131820689;

    public static final int txt_group_omaha_label = 2131820921;

    public static final int txt_group_time = 2131820923;

    public static final int txt_histoyr_credit = 2131820977;

    public static final int txt_insurance = 2131820926;

    public static final int txt_member_flag = 2131820982;

    public static final int txt_message_alert = 2131820691;

    public static final int txt_msg = 2131820952;

    public static final int txt_msg_tip = 2131821362;

    public static final int txt_name = 2131820949;

    public static final int txt_nick = 2131820919;

    public static final int txt_operator = 2131820978;

    public static final int txt_opt_time = 2131820979;

    public static final int txt_result = 2131821619;

    public static final int txt_subtitle = 2131820936;

    public static final int txt_time = 2131820917;

    public static final int txt_time_center = 2131820937;

    public static final int txt_time_top = 2131820938;

    public static final int txt_tip_message = 2131820955;

    public static final int txt_title = 2131820935;

    public static final int txt_type = 2131820950;

    public static final int txt_unread_count = 2131820933;

    public static final int txt_voice_duration = 2131820953;

    public static final int view_add = 2131820707;

    public static final int view_chips = 2131820728;

    public static final int view_ic_coin = 2131820734;

    public static final int view_recharge = 2131820760;

    public static final int voice_indicator = 2131821338;

    public static final int voice_normal = 2131820958;

    /**
     * voice_progress and voice_progress_bg below also exist in DrawableIds, with 2130838797 and
     * 2130838798. Here the background value is one less than the progress value, while in
     * DrawableIds it is one more.
     */
    public static final int voice_progress = 2131820962;

    public static final int voice_progress_bg = 2131820961;

    public static final int voice_unread_tip = 2131820954;

    public static final int vs_contacts_search_view = 2131820765;

    public static final int web_content = 2131820838;

    /**
     * Ends the list alphabetically, but its value 2131821669 is not the largest; join_club_item at
     * 2131823412 is.
     */
    public static final int year = 2131821669;
  }

  /**
   * Values rise with the character order of the names, from 2130837586 to 2130839133. Numbered
   * families follow text order, not numeric order. im_list_divider also appears in ColorIds, and
   * loading, voice_progress and voice_progress_bg also appear in other classes.
   */
  public static final class DrawableIds {
    public static final int add_and_sub_bg = 2130837586;

    public static final int bg_above_timepicker = 2130837646;

    public static final int bg_line_timepicker = 2130837648;

    public static final int bg_recv_msg = 2130837649;

    public static final int bg_recv_msg_pressed = 2130837650;

    public static final int bg_send_msg = 2130837651;

    public static final int bg_send_msg_pressed = 2130837652;

    public static final int bn_add_bg_focus = 2130837659;

    public static final int bn_add_bg_nor = 2130837660;

    public static final int btn_back_normal = 2130837666;

    public static final int btn_back_pressed = 2130837667;

    public static final int btn_edit_search = 2130837668;

    public static final int btn_golden_frame_normal = 2130837669;

    public static final int btn_golden_frame_pressed = 2130837670;

    public static final int btn_golden_normal = 2130837671;

    public static final int btn_golden_pressed = 2130837672;

    public static final int btn_group_add_normal = 2130837673;

    public static final int btn_group_add_pressed = 2130837674;

    public static final int chat_system_msg_bg = 2130837677;

    public static final int chips_icon_selector = 2130837681;

    public static final int club_add_ctrl_selector = 2130837703;

    public static final int club_add_selector = 2130837704;

    public static final int club_list_dot_gray = 2130837707;

    public static final int club_list_dot_halo = 2130837708;

    public static final int club_list_dot_hilight = 2130837709;

    public static final int club_member_creator = 2130837710;

    public static final int club_member_manager = 2130837711;

    public static final int club_member_setting = 2130837712;

    public static final int club_member_setting_hot = 2130837713;

    public static final int club_member_setting_selector = 2130837714;

    public static final int club_recharge_chips_selector = 2130837716;

    public static final int club_recharge_select = 2130837717;

    public static final int club_recharge_select_hot = 2130837718;

    public static final int club_sub_selector = 2130837719;

    public static final int common_label = 2130837768;

    public static final int ctrl_manager_cb_selector = 2130837795;

    public static final int ctrl_manager_txt_color_selector = 2130837796;

    public static final int dialog_btn_cancel_normal = 2130837823;

    public static final int dialog_btn_cancel_pressed = 2130837824;

    public static final int dialog_btn_confirm_disable = 2130837825;

    public static final int dialog_btn_confirm_normal = 2130837826;

    public static final int dialog_btn_confirm_pressed = 2130837827;

    public static final int drawable_voice = 2130837857;

    public static final int edit_bg = 2130837878;

    public static final int edit_name_btn = 2130837880;

    public static final int edit_name_btn_sel = 2130837881;

    public static final int flag_club = 2130837918;

    public static final int flag_ofcp = 2130837919;

    public static final int flag_omaha = 2130837920;

    public static final int flag_sng = 2130837921;

    public static final int ic_add = 2130837966;

    public static final int ic_add_hot = 2130837967;

    public static final int ic_arrow_right = 2130837968;

    public static final int ic_arrow_right_hot = 2130837969;

    public static final int ic_avatar_gold = 2130837970;

    public static final int ic_back = 2130837971;

    public static final int ic_checkbox_selected = 2130837972;

    public static final int ic_checkbox_unchecked = 2130837973;

    public static final int ic_checkbox_unselected = 2130837974;

    public static final int ic_chip = 2130837975;

    public static final int ic_chips = 2130837976;

    public static final int ic_chips_disable = 2130837977;

    public static final int ic_clear_edit_bg = 2130837978;

    public static final int ic_club_members = 2130837979;

    public static final int ic_club_message = 2130837980;

    public static final int ic_coin = 2130837981;

    public static final int ic_ctrl_add = 2130837982;

    public static final int ic_ctrl_add_disable = 2130837983;

    public static final int ic_ctrl_add_hot = 2130837984;

    public static final int ic_default_group = 2130837985;

    public static final int ic_edit_clean_btn = 2130837986;

    public static final int ic_empty = 2130837987;

    public static final int ic_friend_message = 2130837988;

    public static final int ic_friends_request_message = 2130837989;

    public static final int ic_group_message = 2130837990;

    public static final int ic_info = 2130837991;

    public static final int ic_insurance = 2130837992;

    public static final int ic_location = 2130837993;

    public static final int ic_match_message = 2130837994;

    public static final int ic_model = 2130837995;

    public static final int ic_more = 2130837996;

    public static final int ic_msg_notifcation = 2130837997;

    public static final int ic_msg_notification_lolipop = 2130837998;

    public static final int ic_phone_contacts = 2130837999;

    public static final int ic_record_message = 2130838000;

    public static final int ic_red_tip = 2130838001;

    public static final int ic_red_tip_small = 2130838002;

    public static final int ic_request_message = 2130838003;

    public static final int ic_retry_red_a700_24dp = 2130838004;

    public static final int ic_search = 2130838005;

    public static final int ic_sub = 2130838006;

    public static final int ic_sub_disable = 2130838007;

    public static final int ic_sub_hot = 2130838008;

    public static final int ic_switch_off = 2130838009;

    public static final int ic_switch_on = 2130838010;

    public static final int ic_system_message = 2130838011;

    public static final int ic_time = 2130838012;

    public static final int ic_tip_warn = 2130838013;

    public static final int ic_white_gold = 2130838014;

    public static final int icon_cb_checked = 2130838026;

    public static final int icon_cb_unchecked = 2130838027;

    public static final int icon_club = 2130838031;

    public static final int icon_club_indicate = 2130838032;

    public static final int icon_omaha_game = 2130838057;

    public static final int icon_radio_btn_checked = 2130838065;

    public static final int icon_radio_btn_unchecked = 2130838066;

    public static final int icon_sng_game = 2130838082;

    public static final int icon_voice = 2130838085;

    public static final int icon_voice_cancel = 2130838086;

    public static final int im_add_friend_btn_selector = 2130838087;

    public static final int im_bg_game_status_playing = 2130838088;

    public static final int im_bg_game_status_prepare = 2130838089;

    public static final int im_bg_input_edittext = 2130838090;

    public static final int im_bg_record_normal = 2130838091;

    public static final int im_bg_record_pressed = 2130838092;

    public static final int im_btn_clear = 2130838093;

    public static final int im_btn_club_normal = 2130838094;

    public static final int im_btn_club_pressed = 2130838095;

    public static final int im_btn_contacts_normal = 2130838096;

    public static final int im_btn_contacts_pressed = 2130838097;

    public static final int im_btn_create_game_normal = 2130838098;

    public static final int im_btn_create_game_pressed = 2130838099;

    public static final int im_btn_emoj_normal = 2130838100;

    public static final int im_btn_emoj_pressed = 2130838101;

    public static final int im_btn_group_normal = 2130838102;

    public static final int im_btn_group_pressed = 2130838103;

    public static final int im_btn_input_keyboard_normal = 2130838104;

    public static final int im_btn_input_keyboard_pressed = 2130838105;

    public static final int im_btn_record_normal = 2130838106;

    public static final int im_btn_record_pressed = 2130838107;

    public static final int im_btn_request_normal = 2130838108;

    public static final int im_btn_request_pressed = 2130838109;

    public static final int im_emoji_navigation = 2130838110;

    public static final int im_emoji_navigation_selected = 2130838111;

    public static final int im_emoji_remove = 2130838112;

    public static final int im_ic_add = 2130838130;

    public static final int im_ic_add_pressed = 2130838131;

    public static final int im_ic_chat_setting_normal = 2130838132;

    public static final int im_ic_chat_setting_pressed = 2130838133;

    public static final int im_ic_game_cover = 2130838134;

    public static final int im_ic_game_msg_poker = 2130838135;

    public static final int im_ic_group_normal = 2130838136;

    public static final int im_ic_group_pressed = 2130838137;

    public static final int im_ic_remove = 2130838138;

    public static final int im_ic_remove_pressed = 2130838139;

    /**
     * ColorIds.im_list_divider shares this name and holds 2131755287.
     */
    public static final int im_list_divider = 2130838140;

    public static final int im_msg_recv_bg = 2130838141;

    public static final int im_msg_recv_bg_hover = 2130838142;

    public static final int im_msg_recv_selector = 2130838143;

    public static final int im_msg_send_bg = 2130838144;

    public static final int im_msg_send_bg_hover = 2130838145;

    public static final int im_msg_send_selector = 2130838146;

    /**
     * The 30 im_pending_emoji_* constants fill 2130838147 to 2130838176 in text order: 0, 1, 10 to
     * 19, 2, 20 to 29, 3 to 9. Adding N to this value does not give emoji N; for N = 2, 2130838147
     * + 2 = 2130838149, which is im_pending_emoji_10.
     */
    public static final int im_pending_emoji_0 = 2130838147;

    public static final int im_pending_emoji_1 = 2130838148;

    /**
     * im_pending_emoji_10 is 2130838149, directly after im_pending_emoji_1 (2130838148) rather
     * than after im_pending_emoji_9 (2130838176).
     */
    public static final int im_pending_emoji_10 = 2130838149;

    public static final int im_pending_emoji_11 = 2130838150;

    public static final int im_pending_emoji_12 = 2130838151;

    public static final int im_pending_emoji_13 = 2130838152;

    public static final int im_pending_emoji_14 = 2130838153;

    public static final int im_pending_emoji_15 = 2130838154;

    public static final int im_pending_emoji_16 = 2130838155;

    public static final int im_pending_emoji_17 = 2130838156;

    public static final int im_pending_emoji_18 = 2130838157;

    public static final int im_pending_emoji_19 = 2130838158;

    /**
     * im_pending_emoji_2 is 2130838159, the slot after im_pending_emoji_19 (2130838158).
     */
    public static final int im_pending_emoji_2 = 2130838159;

    public static final int im_pending_emoji_20 = 2130838160;

    public static final int im_pending_emoji_21 = 2130838161;

    public static final int im_pending_emoji_22 = 2130838162;

    public static final int im_pending_emoji_23 = 2130838163;

    public static final int im_pending_emoji_24 = 2130838164;

    public static final int im_pending_emoji_25 = 2130838165;

    public static final int im_pending_emoji_26 = 2130838166;

    public static final int im_pending_emoji_27 = 2130838167;

    public static final int im_pending_emoji_28 = 2130838168;

    public static final int im_pending_emoji_29 = 2130838169;

    public static final int im_pending_emoji_3 = 2130838170;

    public static final int im_pending_emoji_4 = 2130838171;

    public static final int im_pending_emoji_5 = 2130838172;

    public static final int im_pending_emoji_6 = 2130838173;

    public static final int im_pending_emoji_7 = 2130838174;

    public static final int im_pending_emoji_8 = 2130838175;

    public static final int im_pending_emoji_9 = 2130838176;

    public static final int im_record = 2130838181;

    public static final int im_record_down = 2130838182;

    public static final int im_sel_btn_club = 2130838188;

    public static final int im_sel_btn_contacts = 2130838189;

    public static final int im_sel_btn_create_game = 2130838190;

    public static final int im_sel_btn_group = 2130838191;

    public static final int im_sel_btn_request = 2130838192;

    public static final int im_sel_ic_add = 2130838193;

    public static final int im_sel_ic_remove = 2130838194;

    public static final int im_sel_input_btn_keyboard = 2130838195;

    public static final int im_selector_btn_emoj = 2130838196;

    public static final int im_selector_btn_record = 2130838197;

    /**
     * im_voice_left and im_voice_left1 to left4 fill 2130838198 to 2130838202. im_voice_right and
     * right1 to right4 continue at 2130838203 to 2130838207, so each set of five is contiguous.
     */
    public static final int im_voice_left = 2130838198;

    public static final int im_voice_left1 = 2130838199;

    public static final int im_voice_left2 = 2130838200;

    public static final int im_voice_left3 = 2130838201;

    public static final int im_voice_left4 = 2130838202;

    public static final int im_voice_right = 2130838203;

    public static final int im_voice_right1 = 2130838204;

    public static final int im_voice_right2 = 2130838205;

    public static final int im_voice_right3 = 2130838206;

    public static final int im_voice_right4 = 2130838207;

    public static final int insurance_help = 2130838216;

    public static final int listview_divider = 2130838249;

    /**
     * The DrawableIds member of the three loading constants; StringIds.loading is 2131297093 and
     * LayoutIds.loading is 2130968838.
     */
    public static final int loading = 2130838250;

    public static final int loading_progressbar = 2130838251;

    public static final int new_edit_nick_selector = 2130838314;

    public static final int omaha_label_bg = 2130838325;

    public static final int popmenu_bg = 2130838387;

    public static final int popup_window_transparent = 2130838388;

    public static final int progress_dialog_frame = 2130838392;

    public static final int progress_small = 2130838394;

    public static final int record_item_bg = 2130838446;

    public static final int round_shape_golden_frame = 2130838471;

    public static final int round_shape_gray_frame = 2130838472;

    public static final int round_shape_translucent_frame = 2130838473;

    public static final int round_shape_translucent_frame1 = 2130838474;

    public static final int round_shape_white = 2130838475;

    public static final int round_shape_white_frame = 2130838476;

    public static final int round_shape_yellow_frame = 2130838477;

    public static final int selector_back_btn = 2130838492;

    public static final int selector_checkbox = 2130838493;

    public static final int selector_container_text = 2130838494;

    public static final int selector_dialog_btn_cancel = 2130838495;

    public static final int selector_dialog_btn_confirm = 2130838496;

    public static final int selector_forward_btn = 2130838497;

    public static final int selector_golden_btn = 2130838498;

    public static final int selector_golden_frame_btn = 2130838499;

    public static final int selector_group_add_btn = 2130838500;

    public static final int selector_im_ic_chat_group_setting = 2130838501;

    public static final int selector_im_ic_chat_user_setting = 2130838502;

    public static final int selector_im_setting_item = 2130838503;

    public static final int selector_listview_item = 2130838504;

    public static final int selector_recv_msg = 2130838505;

    public static final int selector_send_msg = 2130838506;

    public static final int selector_switch_togglebtn = 2130838507;

    public static final int selector_take_photo = 2130838508;

    public static final int sex_female = 2130838515;

    public static final int sex_male = 2130838516;

    public static final int sidebar_background = 2130838530;

    public static final int sidebar_show_dialog = 2130838531;

    public static final int sng_label = 2130838553;

    public static final int store_charge_bg = 2130838607;

    public static final int store_recharge_close = 2130838616;

    public static final int take_photo = 2130838664;

    public static final int take_photo_sel = 2130838665;

    /**
     * vioce_volume0 to vioce_volume4 hold consecutive values 2130838790 to 2130838794, in step
     * with their single-digit suffixes.
     */
    public static final int vioce_volume0 = 2130838790;

    public static final int vioce_volume1 = 2130838791;

    public static final int vioce_volume2 = 2130838792;

    public static final int vioce_volume3 = 2130838793;

    public static final int vioce_volume4 = 2130838794;

    public static final int voice_message_drawable_left = 2130838795;

    public static final int voice_message_drawable_right = 2130838796;

    /**
     * Named the same as ViewIds.voice_progress (2131820962); voice_progress_bg on the next lines
     * pairs with ViewIds.voice_progress_bg (2131820961).
     */
    public static final int voice_progress = 2130838797;

    public static final int voice_progress_bg = 2130838798;

    /**
     * wheel_timebtn (2130839132) and wheel_val (2130839133) close the class with its two largest
     * values.
     */
    public static final int wheel_timebtn = 2130839132;

    public static final int wheel_val = 2130839133;
  }

  /**
   * Values rise with the alphabetical order of the names, from 2131493186 to 2131493390, with gaps
   * such as 2131493286 to 2131493288 between im_chat_setting_avatar_size and
   * im_context_menu_text_size.
   */
  public static final class DimenIds {
    public static final int ctrl_manager_item_left_sub_padding = 2131493186;

    public static final int ctrl_manager_item_left_title_padding = 2131493187;

    public static final int im_avatar_list_item_size = 2131493283;

    public static final int im_chat_input_emoji_size = 2131493284;

    public static final int im_chat_input_emoji_size_small = 2131493285;

    public static final int im_chat_setting_avatar_size = 2131493286;

    public static final int im_context_menu_text_size = 2131493288;

    public static final int im_conversation_list_margin = 2131493289;

    public static final int im_group_HorizontalListView_height = 2131493300;

    public static final int im_pending_emoji_button_length = 2131493307;

    public static final int im_pending_emoji_container_height = 2131493308;

    public static final int im_pending_emoji_margin = 2131493310;

    public static final int im_pending_emoji_navigation_height = 2131493311;

    public static final int im_pending_emoji_navigation_icon_length = 2131493312;

    public static final int im_pending_emoji_navigation_icon_margin = 2131493313;

    public static final int im_pending_emoji_pager_height = 2131493314;

    public static final int im_pending_record_button_length = 2131493315;

    public static final int im_setting_grid_line_height = 2131493316;

    public static final int im_setting_grid_line_padding = 2131493317;

    public static final int im_setting_grid_ver_space = 2131493318;

    public static final int im_setting_item_all_member_height = 2131493319;

    public static final int im_setting_item_height = 2131493320;

    public static final int im_sidebar_view_text_size = 2131493321;

    public static final int im_tip_height = 2131493322;

    public static final int im_titlebar_height = 2131493323;

    public static final int im_voice_record_progress_width = 2131493325;

    public static final int tab_button_height = 2131493389;

    public static final int tab_button_inner_height = 2131493390;
  }

  /**
   * Values do not follow name order here. Most fall between 2131755145 and 2131755394, but
   * club_area_list_item_selector (2131755467), club_member_list_item_selector (2131755468) and
   * im_sel_input_btn_send (2131755479) lie above all of them, and wheel_timebtn_nor/pre
   * (2131755448 and 2131755449) fall between them and transparent. im_list_divider shares its name
   * with a DrawableIds field.
   */
  public static final class ColorIds {
    public static final int chat_list_item_pressed = 2131755145;

    public static final int club_area_list_item_selector = 2131755467;

    public static final int club_member_list_item_selector = 2131755468;

    public static final int hint_tips_text_color = 2131755280;

    public static final int im_background_color = 2131755282;

    public static final int im_bg_tip_bar = 2131755283;

    public static final int im_inbox_item_subtitle = 2131755284;

    public static final int im_input_send_normal = 2131755285;

    public static final int im_input_send_pressed = 2131755286;

    /**
     * Same name as DrawableIds.im_list_divider (2130838140); the class prefix picks between them.
     */
    public static final int im_list_divider = 2131755287;

    public static final int im_list_item_normal = 2131755288;

    public static final int im_list_item_pressed = 2131755289;

    public static final int im_sel_input_btn_send = 2131755479;

    public static final int im_setting_item_normal = 2131755291;

    public static final int im_setting_item_pressed = 2131755292;

    public static final int im_text_golden = 2131755293;

    public static final int im_titlebar_color = 2131755294;

    public static final int popup_menu_background = 2131755334;

    public static final int transparent = 2131755394;

    public static final int wheel_timebtn_nor = 2131755448;

    public static final int wheel_timebtn_pre = 2131755449;
  }

  /**
   * Each value here appears exactly once in one StyleableIds array, and no value appears in two
   * arrays. The fields are listed alphabetically, while the arrays hold the same numbers in
   * ascending order, which is the order the StyleableIds index constants follow. Changing a value
   * here without changing the matching array entry would break the equality that the index
   * constants rely on.
   */
  public static final class AttrIds {
    /**
     * Value 2130772049 sits at index 0 of StyleableIds.ColorArcProgressBar, reached by
     * ColorArcProgressBar_back_color.
     */
    public static final int back_color = 2130772049;

    /**
     * Matches ColorArcProgressBar[4], the slot named by ColorArcProgressBar_back_width.
     */
    public static final int back_width = 2130772053;

    /**
     * Matches BubbleLayout[7], the last slot, named by BubbleLayout_bl_arrowDirection.
     */
    public static final int bl_arrowDirection = 2130772024;

    /**
     * Matches BubbleLayout[2], named by BubbleLayout_bl_arrowHeight.
     */
    public static final int bl_arrowHeight = 2130772019;

    /**
     * Matches BubbleLayout[3], named by BubbleLayout_bl_arrowPosition.
     */
    public static final int bl_arrowPosition = 2130772020;

    /**
     * 2130772017 is the smallest AttrIds value and BubbleLayout[0], named by
     * BubbleLayout_bl_arrowWidth.
     */
    public static final int bl_arrowWidth = 2130772017;

    /**
     * Matches BubbleLayout[4], named by BubbleLayout_bl_bubbleColor.
     */
    public static final int bl_bubbleColor = 2130772021;

    /**
     * Matches BubbleLayout[1], named by BubbleLayout_bl_cornersRadius.
     */
    public static final int bl_cornersRadius = 2130772018;

    /**
     * Matches BubbleLayout[6], named by BubbleLayout_bl_strokeColor.
     */
    public static final int bl_strokeColor = 2130772023;

    /**
     * Matches BubbleLayout[5], named by BubbleLayout_bl_strokeWidth.
     */
    public static final int bl_strokeWidth = 2130772022;

    /**
     * Matches CircularImageView[1], named by CircularImageView_borderColor.
     */
    public static final int borderColor = 2130772048;

    /**
     * Matches CircularImageView[0], named by CircularImageView_borderWidth; it is one below
     * borderColor.
     */
    public static final int borderWidth = 2130772047;

    /**
     * Matches ColorArcProgressBar[15], named by ColorArcProgressBar_current_value.
     */
    public static final int current_value = 2130772064;

    /**
     * Matches ColorArcProgressBar[1], named by ColorArcProgressBar_front_color1.
     */
    public static final int front_color1 = 2130772050;

    /**
     * Matches ColorArcProgressBar[2], named by ColorArcProgressBar_front_color2.
     */
    public static final int front_color2 = 2130772051;

    /**
     * Matches ColorArcProgressBar[3], named by ColorArcProgressBar_front_color3.
     */
    public static final int front_color3 = 2130772052;

    /**
     * Matches ColorArcProgressBar[5], named by ColorArcProgressBar_front_width.
     */
    public static final int front_width = 2130772054;

    /**
     * Matches ColorArcProgressBar[7], named by ColorArcProgressBar_is_need_content.
     */
    public static final int is_need_content = 2130772056;

    /**
     * Matches ColorArcProgressBar[9], named by ColorArcProgressBar_is_need_dial.
     */
    public static final int is_need_dial = 2130772058;

    /**
     * Matches ColorArcProgressBar[6], named by ColorArcProgressBar_is_need_title.
     */
    public static final int is_need_title = 2130772055;

    /**
     * Matches ColorArcProgressBar[8], named by ColorArcProgressBar_is_need_unit.
     */
    public static final int is_need_unit = 2130772057;

    /**
     * 2130772067 is the largest AttrIds value and ColorArcProgressBar[18], named by
     * ColorArcProgressBar_max_value.
     */
    public static final int max_value = 2130772067;

    /**
     * Matches ColorArcProgressBar[17], named by ColorArcProgressBar_pool_rate_value.
     */
    public static final int pool_rate_value = 2130772066;

    /**
     * Matches ColorArcProgressBar[13], named by ColorArcProgressBar_string_pool_rate.
     */
    public static final int string_pool_rate = 2130772062;

    /**
     * Matches ColorArcProgressBar[10], named by ColorArcProgressBar_string_title.
     */
    public static final int string_title = 2130772059;

    /**
     * Matches ColorArcProgressBar[11], named by ColorArcProgressBar_string_unit.
     */
    public static final int string_unit = 2130772060;

    /**
     * Matches ColorArcProgressBar[12], named by ColorArcProgressBar_string_win_rate.
     */
    public static final int string_win_rate = 2130772061;

    /**
     * Matches ColorArcProgressBar[14], named by ColorArcProgressBar_total_engle.
     */
    public static final int total_engle = 2130772063;

    /**
     * Matches ColorArcProgressBar[16], named by ColorArcProgressBar_win_rate_value.
     */
    public static final int win_rate_value = 2130772065;
  }

  /**
   * Three consecutive values, 2131689482 to 2131689484, in alphabetical name order.
   */
  public static final class IntegerIds {
    public static final int club_fund_give_away = 2131689482;

    public static final int club_fund_recharge = 2131689483;

    public static final int club_fund_recharge_need_idou = 2131689484;
  }

  /**
   * Values rise with name order. The pairs anim_dialog_enter/anim_dialog_exit, in/out and
   * timepicker_anim_enter_bottom/timepicker_anim_exit_bottom each hold adjacent numbers, with
   * one-value gaps between some pairs.
   */
  public static final class AnimIds {
    public static final int anim_dialog_enter = 2131034122;

    public static final int anim_dialog_exit = 2131034123;

    public static final int in = 2131034131;

    public static final int out = 2131034132;

    public static final int timepicker_anim_enter_bottom = 2131034134;

    public static final int timepicker_anim_exit_bottom = 2131034135;
  }
}
