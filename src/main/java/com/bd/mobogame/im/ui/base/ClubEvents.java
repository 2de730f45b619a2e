package com.bd.mobogame.im.ui.base;

/**
 * Holds only public static final String constants that name user actions and their outcomes,
 * grouped by screen: the main tabs, the club home, room creation, the fund screens, and the chat
 * and member screens. It has no methods and no state, so callers read the fields directly. Each
 * value is its own text and is not built from the field name, and one entry is a prefix that
 * callers complete.
 */
public class ClubEvents {

    /*
     * 主页面事件
     */
    public static final String TAB_CLUB_CLICK = "tab_club_click"; // 点击俱乐部tab按钮
    /**
     * Each field is a compile-time constant, so Java copies its text into every class that reads
     * it; after changing a value, recompile those classes too, or they keep the old text.
     */
    public static final String TAB_CONTACT_CLICK = "tab_contact_click"; // 点击通讯录tab按钮
    public static final String ADD_CONTACT_CLICK = "add_contact_click"; // 点击添加好友按钮
    public static final String PHONECONTACT_ADD_CLICK = "phonecontact_add_click"; // 点击单个手机联系人添加按钮
    public static final String SEARCH_CONTACT_CLICK = "search_contact_click"; // 点击联系人搜索按钮
    public static final String TAB_GROUPCHAT_CLICK = "tab_groupchat_click; "; // 点击群聊tab按钮
    public static final String CREATEGROUP_GROUPCHAT_CLICK = "creategroup_groupchat_click"; // 点击创建群按钮

    /*
     * 俱乐部主界面
     */
    public static final String CLUB_CREATE_CLICK = "club_create_click"; // 点击创建俱乐部按钮
    /**
     * Success constants are separate from their click constants, so a tap and a completed action
     * carry different names; the same pairing holds for rooms, member counts, club names, the fund
     * transfer and joining a club.
     */
    public static final String CLUB_CREATE_SUCCESS = "club_create_success"; // 创建俱乐部成功
    public static final String CLUB_SELECTOR_AREA = "club_selector_area"; // 俱乐部选择列表区域
    public static final String CLUB_MASTER_SWITCH = "club_master_switch"; // 切换俱乐部


    /*
     * 创建俱乐部子界面
     */
    public static final String CLUB_CREATE_ROOM_CLICK = "club_create_room_click"; // 点击创建房间
    public static final String CLUB_CREATE_ROOM_SUCCESS = "club_create_room_success"; // 创建房间成功
    public static final String CLUB_UPDATE_PEOPLE_CLICK = "club_update_people_click"; // 点击修改人数
    public static final String CLUB_UPDATE_PEOPLE_SUCCESS = "club_update_people_success"; // 修改人数成功
    public static final String CLUB_CREDIT_LINE_CLICK = "club_credit_line_click"; // 点击信用
    public static final String CLUB_CREDIT_DES_CLICK = "club_credit_des_click"; // 点击信用说明
    public static final String CLUB_MODIFY_INIT_CREDIT = "club_modify_init_credit"; // 修改初始信用分
    public static final String CLUB_RESET_CREDIT = "club_reset_credit"; // 信用分归零
    public static final String CLUB_OPTION_RECORD_CLICK = "club_option_record_click"; // 点击操作记录

    /*
     * 基金子界面
     */
    public static final String CLUB_FUND_CLICK = "club_fund_click"; // 点击基金按钮
    public static final String CLUB_FUND_RECHARGE_CLICK = "club_fund_recharge_click"; // 点击放入按钮
    /**
     * The three stage names differ only in their digit, 1, 2 or 3; a caller choosing by stage
     * number has to stay within that range, because no name exists for any other digit.
     */
    public static final String CLUB_RECHARGE_1_CLICK = "club_recharge_1_click"; // 首页点击放入一阶段
    public static final String CLUB_RECHARGE_2_CLICK = "club_recharge_2_click"; // 首页点击放入二阶段
    public static final String CLUB_RECHARGE_3_CLICK = "club_recharge_3_click"; // 首页点击放入三阶段
    public static final String CLUB_RECHARGE_CONFIRM_CLICK = "club_recharge_confirm_click"; // 放入确定按钮
    public static final String CLUB_FUND_SEND_CLICK = "club_fund_send_click"; // 点击转码按钮
    public static final String CLUB_FUND_REQUEST_CLICK = "club_fund_request_click"; // 点击请求加码按钮
    public static final String CLUB_FUND_SEND_SUCCESS = "club_fund_send_success"; // 转码成功
    /*
     * 聊天子界面
     */
    public static final String CLUB_ADD_CLUB_CLICK = "club_add_club_click"; // 点击申请入会按钮
    public static final String CLUB_ADD_CLUB_SUCCESS = "club_add_club_success"; // 申请入会成功
    public static final String CLUB_ADD_CLUB_AREA = "club_add_club_area"; // 俱乐部列表区域
    public static final String CLUB_CLUB_SEARCH_CLICK = "club_club_search_click"; // 俱乐部搜索
    public static final String CLUB_CHAT_SEND_MESSAGE = "club_chat_send_message"; // 发送聊天消息
    /**
     * Code that matches events by text has to use this value exactly as written, not a form
     * derived from the field name.
     */
    public static final String CLUB_CHAT_SEND_EXPRESSION = "club_chat_send_experssion"; // 发送聊天表情
    public static final String CLUB_CHAT_SEND_VOICE = "club_chat_send_voice"; // 发送聊天语音
    public static final String CLUB_DISMISS_CLICK = "club_dismiss_click"; // 点击解散按钮
    public static final String CLUB_DETAIL_CLICK = "club_detail_click"; // 点击详情按钮
    public static final String CLUB_NAME_CLICK = "club_name_click"; // 点击修改名称按钮
    public static final String CLUB_MODIFY_NAME_SUCCESS = "club_modify_name_success"; // 修改俱乐部名称成功
    public static final String CLUB_MANAGE_MEMBER_CLICK = "club_manage_member_click"; // 点击管理成员按钮
    /**
     * Setting and cancelling an administrator use two distinct names rather than one name with a
     * value.
     */
    public static final String CLUB_SET_ADMINISTRATOR_CLICK = "club_set_administrator_click"; // 设置为管理
    public static final String CLUB_CANCEL_ADMINISTRATOR_CLICK = "club_cancel_administrator_click"; // 取消管理
    public static final String CLUB_ADD_MEMBER_CLICK = "club_add_member_click"; // 点击添加成员按钮
    public static final String CLUB_DELETE_MEMBER_CLICK = "club_delete_member_click"; // 点击删除成员按钮
    public static final String CLUB_QUIT_CLUB_CLICK = "club_quit_club_click"; // 成员点击退出俱乐部

    public static final String CLUB_CHANGE_MEMBER_NICK = "club_change_member_nick"; //成员更改昵称按钮
    /**
     * The three search names differ by screen, so a member search from the detail, fund and credit
     * screens can be told apart.
     */
    public static final String CLUB_DETAIL_SEARCH_MEMBER = "club_detail_search_member"; //成员详情搜索群友按钮
    public static final String CLUB_FUND_SEARCH_MEMBER = "club_fund_search_member"; //基金搜索群友按钮
    public static final String CLUB_CREDIT_SEARCH_MEMBER = "club_credit_search_member"; //信用搜索群友按钮
    /**
     * Incomplete on its own: append the emoji's number, so emoji 7 gives club_emoji_sent_7.
     */
    public static final String CLUB_EMOJI_SENT_PREFIX = "club_emoji_sent_";	//通过编号区分表情
}
