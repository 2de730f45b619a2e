/*
 * Holds only string constants naming statistics events, grouped by the prefix of each value, such
 * as record, mine, login, table, insurance, sng, setting and error; the class has no methods and
 * no state besides these fields. Every field is a compile-time constant, so Java copies its value
 * into each class that reads it, and a changed literal only reaches those classes after they are
 * recompiled. Values ending in an underscore are stems, not whole names.
 */
package app.events2;

/**
 * 统计事件的定义
 */
public class EventNames {

    /**
     * The literal, not the field name, identifies the event: renaming a field keeps the same name
     * in the data, while editing the string starts a new name and splits the counts for that
     * action.
     */
    public static final String pendingSendVoice = "pending_send_voice"; //等待发送语音
    public static final String pendingAcceptVoice = "pending_accept_voice";//等待接收语音
    public static final String pendingSendExpression = "pendding_send_experssion"; //等待发送表情
    public static final String pendingAcceptExpression = "pending_accept_experssion"; //等待接收表情

    /**
     * tab统计
     **/
    public static final String recordTabTableClick = "record_tab_table_click";//进入排行榜界面

    public static final String recordRecordAnylisisClick = "record_record_anylisis_click";//进入战绩详情页面

    public static final String recordAnylisisGroupClick = "record_anylisis_group_click";//点击战绩亲友圈牌局

    public static final String recordGroupCardClick = "record_group_card_click";//点击亲友圈牌局

    public static final String recordGroupDataClick = "record_group_data_click";//点亲友圈数据场

    public static final String recordDataAnylisisClick = "record_data_anylisis_click";//进入数据详情页面

    /**
     * Because these values are compile-time constants, they can serve as case labels in a switch
     * over an event name string.
     */
    public static final String recordRateEntryClick = "record_rate_entry_click";

    public static final String recordWinPercentageClick = "record_win_percentage_click";//点击数据详情页胜率图例

    public static final String recordRevenueTrendClick = "record_revenue_trend_click";//点击数据详情页收益趋势

    public static final String recordMoreDataClick = "record_more_data_click";//点击数据详情页更多数据

    public static final String recordDataExplanClick = "record_data_explan_click";//点击数据说明

    public static final String recordNormalGameTabShow = "record_normal_game_tab_show";//普通场

    public static final String recordCompeteGameTabShow = "record_compete_game_tab_show";//比赛场

    public static final String recordSpectrumSortByTimeClick = "record_spectrum_sort_by_time_click";//战绩排行榜时间排行

    public static final String recordSpectrumSortByWinClick = "record_spectrum_sort_by_win_click";//战绩排行榜赢率排行

    public static final String recordViewAllInClick = "record_view_all_in_click";//点开AllIn

    public static final String recordViewWinLossClick = "record_view_win_loss_click";//点开输赢数据

    public static final String recordViewTotalInfoClick = "record_view_total_info_click";//点开总数据

    /**
     * This constant and the next one form a pair for the two time ranges, seven days and latest
     * month, that the record view offers.
     */
    public static final String recordViewSevenDaysClick = "record_view_seven_days_click";//点开时间七天

    public static final String recordViewLatestMonthClick = "record_view_latest_month_click";//点开时间月份


    public static final String mineTabTableClick = "mine_tab_table_click";//进入我的界面

    public static final String mineShopStoreClick = "mine_shop_store_click";

    /**
     * One constant covers every tab switch, so the name by itself does not say which tab was
     * chosen.
     */
    public static final String mainTabButtonClick = "main_tab_button_click";//tab切换

    public static final String messageTabTableClick = "message_tab_table_click";//进入消息界面

    public static final String discoveryTabTableClick = "discovery_tab_table_click";//进入发现界面

    public static final String discoveryAddCardgroupClick = "discovery_add_cardgroup_click";//添加亲友圈

    public static final String discoveryCreateCardgroupClick = "discovery_create_cardgroup_click";//建立亲友圈


    public static final String loginPhoneLoginClick = "login_phone_login_click"; //手机登录点击事件

    public static final String loginSuccess = "login_success"; //登陆成功

    public static final String loginWeixinLoginClick = "login_weixin_login_click"; //微信登录

    public static final String loginFacebookLoginClick = "login_facebook_login_click";//Facebook登录

    public static final String loginTwitterLoginClick = "login_twitter_login_click";//Twitter登录

    public static final String loginPhoneRegisterClick = "login_phone_register_click";//手机注册按钮点击

    public static final String loginVerificationCodeClick = "login_verification_code_click";//获取验证码

    public static final String loginForgotPasswordClick = "login_forgot_password_click";//忘记密码

    /**
     * The trailing underscore marks a stem: appending a value, for example 86, gives
     * login_selector_area_86, which is a different event name for each appended value.
     */
    public static final String loginSelectorArea = "login_selector_area_";//登陆选择区号

    /**
     * Like the login stem above, this ends in an underscore and only becomes a full name once
     * something is appended to it.
     */
    public static final String loginRegisterSelectorArea = "login_register_selector_area_";//注册选择区号

    public static final String loginRegisterDone = "login_register_done";//登陆注册完成

    /**
     * Start and end of an update are separate names, so each one is counted on its own.
     */
    public static final String updateStart = "update_start"; //升级开始更新

    public static final String updateEnd = "update_end";  //升级结束更新

    public static final String installStart = "install_start"; //版本安装事件


    public static final String tableSituationClick = "table_situation_click";

    public static final String tableVoiceRecordClick = "table_voice_record_click";

    public static final String tableLastCardClick = "table_last_card_click";

    public static final String tableLeaveClick = "table_leave_click";

    public static final String tableFoldBtnClick = "table_fold_btn_click";

    public static final String tableCheckBtnClick = "table_check_btn_click";

    /**
     * The auto_action constants come in variants ending in execute and in click_new; each variant
     * is its own name and they are counted apart.
     */
    public static final String autoActionFollowExecute = "auto_action_follow_execute";

    public static final String autoActionCheckExecute = "auto_action_check_execute";

    public static final String pendingStartRoomClick = "pending_start_room_click";

    public static final String mineBuyJewelClick = "mine_buy_jewel_click";

    public static final String mineConvertChipClick = "mine_convert_chip_click";

    public static final String minePayJewelClick = "mine_pay_jewel_click";

    /**
     * This is the plain name; minePayJewelSuccessPrefix below adds an underscore, so a suffixed
     * form such as mine_pay_jewel_success_6 never equals this value.
     */
    public static final String minePayJewelSuccess = "mine_pay_jewel_success";

    public static final String mineCollectCardClick = "mine_collect_card_click";

    public static final String mineEditProfileClick = "mine_edit_profile_click";

    public static final String mineNameChangeClick = "mine_name_change_click";

    public static final String mineSexChangeClick = "mine_sex_change_click";

    public static final String mineSaveProfileClick = "mine_save_profile_click";

    public static final String mineSettingClick = "mine_setting_click";

    public static final String mineSettingLoginoutClick = "mine_setting_loginout_click";

    public static final String mineSettingSoundClick = "mine_setting_sound_click";

    public static final String mineAboutUsClick = "mine_about_us_click";

    public static final String mineDisclaimerClick = "mine_disclaimer_click";

    public static final String mineVersionNumberClick = "mine_version_number_click";

    public static final String mineFeedbackClick = "mine_feedback_click";

    public static final String mineRewardReceiveClick = "mine_reward_receive_click";

    public static final String minePayJewelSuccessPrefix = "mine_pay_jewel_success_";

    /**
     * Each payment channel (gppay, alipay, weixinpay, baidupay) has a type constant and a success
     * constant.
     */
    public static final String payGppayTypeClick = "pay_gppay_type_click";

    public static final String payGppaySuccessClick = "pay_gppay_success_click";

    public static final String payAlipayTypeClick = "pay_alipay_type_click";

    public static final String payAlipaySuccessClick = "pay_alipay_success_click";

    public static final String payWeixinpayTypeClick = "pay_weixinpay_type_click";

    public static final String payWeixinpaySuccessClick = "pay_weixinpay_success_click";

    public static final String payBaidupayTypeClick = "pay_baidupay_type_click";

    public static final String payBaidupaySuccessClick = "pay_baidupay_success_click";

    public static final String mainCreateRoomClick = "main_create_room_click";

    public static final String tableMenuTakeIn = "table_menu_take_in";

    public static final String tableOptionTipClick = "table_option_tip_click";

    public static final String tableSoundSwitchClick = "table_sound_switch_click";

    public static final String tableLastBackHome = "table_last_back_home";

    public static final String tableLastBackLast = "table_last_back_last";

    public static final String tableLastBackNext = "table_last_back_next";

    public static final String tableLastBackEnd = "table_last_back_end";

    public static final String tableLastCollectClick = "table_last_collect_click";

    public static final String tableLastShareClick = "table_last_share_click";

    public static final String tableMsgShow = "table_msg_show";

    public static final String tableMsgClick = "table_msg_click";

    public static final String tableMenuReserveSeatClick = "table_menu_reserve_seat_click";

    public static final String tableBackToSeatClick = "table_back_to_seat_click";

    public static final String tableTrustClick = "table_trust_click";

    public static final String tableGrabStraddleClick = "table_grab_straddle_click";

    public static final String tableCancelGrabStraddle = "table_cancel_grab_straddle";

    public static final String tableStraddleGrabSuccess = "table_straddle_grab_success";

    /**
     * A stem: appending a number, for example 2, gives table_view_next_card_2.
     */
    public static final String tableViewNextCardPrefix = "table_view_next_card_";

    /**
     * The insurance constants name separate steps: trigger, cancel, timeout, the buy variants and
     * the delay click.
     */
    public static final String insuranceTrigger = "insurance_trigger";

    public static final String insuranceCancel = "insurance_cancel";

    public static final String insuranceBuyTimeout = "insurance_buy_timeout";

    public static final String insuranceBuy = "insurance_buy";

    public static final String insuranceCostSecureBuy = "insurance_cost_secure_buy";

    public static final String insuranceAllBuy = "insurance_all_buy";

    public static final String insurancePartialOutsBuy = "insurance_partial_outs_buy";

    public static final String insuranceDelayClick = "insurance_delay_click";

    public static final String autoActionFoldExecute = "auto_action_fold_execute";

    public static final String autoActionFollowClickNew = "auto_action_follow_click_new";

    public static final String autoActionCheckClickNew = "auto_action_check_click_new";

    public static final String autoActionFoldClickNew = "auto_action_fold_click_new";

    public static final String tableScrollRaiseClick = "table_scroll_raise_click";

    public static final String tableAccRaiseClick = "table_acc_raise_click";

    public static final String tableAddTimeSuccess = "table_add_time_success";

    /**
     * The pot and bb constants encode their multiple in the name: pot for 1, 2 and 3, and bb for
     * 2, 3 and 4, one constant each.
     */
    public static final String table1PotClick = "table_1_pot_click";

    public static final String table2PotClick = "table_2_pot_click";

    public static final String table3PotClick = "table_3_pot_click";

    public static final String table2BbClick = "table_2_bb_click";

    public static final String table3BbClick = "table_3_bb_click";

    public static final String table4BbClick = "table_4_bb_click";

    public static final String tableStandUpClick = "table_stand_up_click";

    public static final String tableShowDownClick = "table_show_down_click";

    public static final String tableExpressionClick = "table_experssion_click";

    public static final String tableAddFriendClick = "table_add_friend_click";

    public static final String tableAnimateMessageClick = "table_animate_message_click";

    public static final String tableMenuClick = "table_menu_click";

    public static final String tableTakeInSwitchClick = "table_take_in_switch_click";

    public static final String tableOwnerOptionClick = "table_owner_option_click";

    public static final String tableCardTypeClick = "table_card_type_click";

    public static final String tablePauseGameClick = "table_pause_game_click";

    /**
     * A stem ending in an underscore, so a value must be appended to form a full name.
     */
    public static final String settingBringLowControlPrefix = "setting_bring_low_control_";

    public static final String settingBringChipControlPrefix = "setting_bring_chip_control_";

    public static final String tableRequestTakeInNumber = "table_request_take_in_number";

    public static final String mainAddRoomClick = "main_add_room_click";

    public static final String sngNotifyStartMessage = "sng_notify_start_message";

    public static final String sngNotifyStartClick = "sng_notify_start_click";

    public static final String omahaStartGameCount = "omaha_start_game_count";

    /**
     * A stem; appending a player count, for example 6, gives omaha_setting_room_people_6.
     */
    public static final String omahaSettingRoomPeoplePrefix = "omaha_setting_room_people_";

    public static final String ownerOptionDismissClick = "owner_option_dismiss_click";

    /**
     * A stem; appending a minute count, for example 30, gives owner_option_delay_minutes_30.
     */
    public static final String ownerOptionDelayMinutesPrefix = "owner_option_delay_minutes_";

    /**
     * The error constants use one name per failing operation: login, register, captcha, update,
     * HTTP request and each recharge channel.
     */
    public static final String errorLogin = "error_login";

    public static final String errorRegister = "error_regsiter";

    public static final String errorCaptcha = "error_captcha";

    public static final String errorUpdate = "error_update";

    public static final String errorHttpRequest = "error_http_request";

    public static final String errorAlipayRecharge = "error_alipay_recharge";

    public static final String errorWeixinRecharge = "error_weixin_recharge";

    public static final String errorGpRecharge = "error_gp_recharge";

    public static final String errorBaiduRecharge = "error_baidu_recharge";

    public static final String sngStartGameCount = "sng_start_game_count";

    /**
     * The six sng_set constants cover 2, 6 and 9 players, each in a standard and a quick form.
     */
    public static final String sngSet2playerStandard = "sng_set_2player_standard";

    public static final String sngSet6playerStandard = "sng_set_6player_standard";

    public static final String sngSet9playerStandard = "sng_set_9player_standard";

    public static final String sngSet2playerQuick = "sng_set_2player_quick";

    public static final String sngSet6playerQuick = "sng_set_6player_quick";

    public static final String sngSet9playerQuick = "sng_set_9player_quick";

    /**
     * A stem; appending a buy-in amount, for example 100, gives sng_set_buyin_chip_100.
     */
    public static final String sngSetBuyinChipPrefix = "sng_set_buyin_chip_";

    public static final String sngApplyButtonClick = "sng_apply_button_click";

    public static final String sngAddGameSuccess = "sng_add_game_success";

    public static final String sngAddTimeClick = "sng_add_time_click";

    public static final String sngMenuLeaveClick = "sng_menu_leave_click";

    public static final String sngMenuLeaveSuccess = "sng_menu_leave_success";

    public static final String sngNotifyApplyMessage = "sng_notify_apply_message";

    public static final String sngNotifyApplyClick = "sng_notify_apply_click";

    public static final String mainAddRoomSuccess = "main_add_room_success";

    public static final String mainAddRoomFail = "main_add_room_fail";

    /**
     * A stem, like the other setting constants here that end in an underscore.
     */
    public static final String settingEnterRoomPeoplePrefix = "setting_enter_room_people_";

    public static final String settingBlindLevelPrefix = "setting_blind_level_";

    public static final String settingGameTimeLengthPrefix = "setting_game_time_length_";

    public static final String settingAdvanceSettingSwitch = "setting_advance_setting_switch";

    /**
     * Holds the same literal as settingBringLowControlPrefix; equal string constants are interned,
     * so the two fields refer to one String object and compare equal even with ==.
     */
    public static final String settingBringLowControl = "setting_bring_low_control_";

    /**
     * Holds the same literal as settingBringChipControlPrefix, so the two fields are
     * interchangeable and yield identical names.
     */
    public static final String settingBringChipControl = "setting_bring_chip_control_";

    public static final String settingShortestTimeControlPrefix = "setting_shortest_time_control_";

    public static final String settingEveryFundControlPrefix = "setting_every_fund_control_";

    public static final String settingAnteSettingControlPrefix = "setting_ante_setting_control_";

    /**
     * Unlike the stems around it, this value has no trailing underscore and is used as a complete
     * name.
     */
    public static final String settingTakeInControl = "setting_take_in_control";

    public static final String settingInsuranceControl = "setting_insurance_control";

    public static final String settingInsuranceHelp = "setting_insurance_help";

    public static final String settingStraddleSwitch = "setting_straddle_switch";

    public static final String settingIpControlRestrict = "setting_ip_control_restrict";

    public static final String settingGpsControlRestrict = "setting_gps_control_restrict";

    public static final String settingStartGameClick = "setting_start_game_click";

    /**
     * These four constants use a pendding stem, while the constants near the top of the file use
     * pending; searches over the data must use the literal exactly as written here.
     */
    public static final String penddingWeixinShareClick = "pendding_weixin_share_click";

    public static final String penddingMomentShareClick = "pendding_moment_share_click";

    public static final String penddingDismissRoomClick = "pendding_dismiss_room_click";

    public static final String penddingQuitRoomClick = "pendding_quit_room_click";

}
