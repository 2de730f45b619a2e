/*
 * Builds the endpoint addresses the app sends requests to, one static method per server action.
 * Every method except uploadHeadUrl puts a fixed path after ApiConfig.baseUrl. Some methods return
 * a complete URL with its query parameters filled in. Two return a template with a %s placeholder
 * that the caller must fill. The rest return a bare path with no query string. Only the search key
 * and the join remark are percent-encoded; every other argument is concatenated exactly as passed.
 */
package app.network;

import android.text.TextUtils;

import api.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络连接路径
 */

public class ApiUrls {

    /**
     * 用户列表
     */
    public static String friendListUrl() {
        // Bare path with no query string, so any request data for this call does not travel in the
        // URL.
        return ApiConfig.baseUrl + "/friend/e_list";
    }

    /**
     * 添加用户
     */
    public static String friendAddUrl() {
        return ApiConfig.baseUrl + "/friend/e_add";
    }

    /**
     * 删除用户
     */
    public static String friendRemoveUrl() {
        return ApiConfig.baseUrl + "/friend/e_remove";
    }

    /**
     * 响应添加用户请求
     */
    public static String friendResponseUrl() {
        return ApiConfig.baseUrl + "/friend/e_response";
    }

    /**
     * 历史
     */
    public static String friendHistoryUrl() {
        return ApiConfig.baseUrl + "/friend/e_history";
    }

    /**
     * 删除添加请求
     */
    public static String friendRemoveRequestUrl() {
        return ApiConfig.baseUrl + "/friend/e_remove_request";
    }

    /**
     * 用户信息
     */
    public static String friendDetailUrl() {
        return ApiConfig.baseUrl + "/friend/e_detail";
    }

    /**
     * 搜索用户
     */
    public static String friendSearchUrl() {
        return ApiConfig.baseUrl + "/friend/e_search";
    }

    /**
     * 群组创建
     */
    public static String groupCreateUrl() {
        // Group actions share the /imgroup prefix, while friend actions use /friend; all of them
        // are bare paths without query parameters.
        return ApiConfig.baseUrl + "/imgroup/e_create";
    }

    /**
     * 群列表
     */
    public static String groupListUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_glist";
    }

    /**
     * 群成员列表
     */
    public static String groupMembersUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_mlist";
    }

    /**
     * 解散群
     */
    public static String groupDismissUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_dismiss";
    }

    /**
     * 加群
     */
    public static String groupJoinUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_join";
    }

    /**
     * 删除群成员
     */
    public static String groupRemoveUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_remove";
    }

    /**
     * 退群
     */
    public static String groupLeaveUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_leave";
    }

    /**
     * 群设置
     */
    public static String groupSettingUrl() {
        return ApiConfig.baseUrl + "/imgroup/e_setting";
    }

    /**
     * 用户资料
     */
    public static String friendProfileUrl() {
        // The path segment is e_p, which differs from the longer names the other friend actions
        // use.
        return ApiConfig.baseUrl + "/friend/e_p";
    }

    /**
     * 创建俱乐部
     */
    public static String clubCreateUrl() {
        // Club actions live under /club, and many of them, like this one, carry no query string.
        return ApiConfig.baseUrl + "/club/new";
    }

    /**
     * 俱乐部列表
     */
    public static String clubListUrl() {
        // Returns a format template rather than a final URL: the caller fills %s with the user id.
        // For example, String.format(clubListUrl(), "42") gives baseUrl + "/club/list?user_id=42".
        return ApiConfig.baseUrl + "/club/list?user_id=%s";
    }

    /**
     * 上传用户头像
     */
    public static String customerHeadUrl(String userId) {
        // userId is appended without encoding. Unlike uploadHeadUrl, this upload address is
        // derived from ApiConfig.baseUrl.
        return ApiConfig.baseUrl + "/customer/head?user_id=" + userId;
    }

    /**
     * 俱乐部搜索
     */
    public static String clubSearchUrl(String userId, String key) throws UnsupportedEncodingException {
        // The key parameter is always written, so a null or empty key leaves the URL ending in
        // "key=" with an empty value.
        StringBuilder url = new StringBuilder(ApiConfig.baseUrl + "/club/search?user_id=" + userId + "&" + "key=");
        if (!TextUtils.isEmpty(key)) {
            // URLEncoder applies form encoding: a key of "a b" becomes "a+b", and non-ASCII
            // characters become UTF-8 percent escapes. The declared exception only arises when the
            // named charset is unsupported.
            String search = URLEncoder.encode(key, "UTF-8");
            url.append(search);
        }
        return url.toString();
    }

    /**
     * 申请加入俱乐部
     */
    public static String clubApplyJoinUrl(String userId, String clubId, String remark) throws UnsupportedEncodingException {
        // Unlike the remark, user_id and club_id are inserted exactly as given.
        StringBuilder url = new StringBuilder(ApiConfig.baseUrl + "/club/apply-join?" + "user_id=" + userId + "&club_id=" + clubId);
        // An empty or null remark drops the remark parameter altogether. For example, userId "7",
        // clubId "3" and no remark give baseUrl + "/club/apply-join?user_id=7&club_id=3".
        if (!TextUtils.isEmpty(remark)) {
            url.append("&remark=").append(URLEncoder.encode(remark, "UTF-8"));
        }
        return url.toString();
    }

    /**
     * 获取俱乐部信息
     */
    public static String clubViewUrl(String userId, String clubId) {
        // Both ids are concatenated unencoded, with user_id first.
        return ApiConfig.baseUrl + "/club/view?user_id=" + userId + "&" + "club_id=" + clubId;
    }

    /**
     * 俱乐部成员列表
     */
    public static String clubMembersUrl() {
        return ApiConfig.baseUrl + "/club/mlist";
    }

    /**
     * 退出俱乐部
     */
    public static String clubLeaveUrl() {
        return ApiConfig.baseUrl + "/club/leave";
    }

    /**
     * 解散俱乐部
     */
    public static String clubDismissUrl() {
        return ApiConfig.baseUrl + "/club/dismiss";
    }

    /**
     * 邀请加入俱乐部
     */
    public static String clubInviteUrl() {
        return ApiConfig.baseUrl + "/club/invite";
    }

    /**
     * 移除俱乐部成员
     */
    public static String clubRemoveUrl() {
        return ApiConfig.baseUrl + "/club/remove";
    }

    /**
     * 上传用户头像
     */
    public static String IMAGE_BASE_URL="http://static1.cardgame.example/dzfile/img/";
    public static String uploadHeadUrl() {
        // Returns the current value of UPLOAD_HEAD_URL, so any code that reassigns that public
        // field changes this result; ApiConfig.baseUrl plays no part here.
        return UPLOAD_HEAD_URL;
    }
    public static String UPLOAD_HEAD_URL="http://api1.cardgame.example/upload/head";

    /**
         * 修改俱乐部信息
     */
    public static String clubUpdateUrl() {
        return ApiConfig.baseUrl + "/club/update";
    }
    /**
     * 获取俱乐部申请列表
     */
    public static String clubRequestListUrl(){
        // A second %s template for the user id, filled by the caller in the same way as
        // clubListUrl.
        return ApiConfig.baseUrl + "/club/request-list?user_id=%s";
    }
    /**
     * 俱乐部审批通过
     */
    public static String clubApproveJoinUrl(){
        return ApiConfig.baseUrl + "/club/approve-join";
    }
    /**
     * 接受俱乐部邀请
     */
    public static String clubAcceptInviteUrl(){
        return ApiConfig.baseUrl + "/club/accept-invite";
    }

    /**
     * 删除俱乐部消息
     */
    public static String clubDeleteMsgUrl(){
        return ApiConfig.baseUrl + "/club/delete-msg";
    }
    /**
     * 根据区域号搜索俱乐部
     */
    public static String clubSearchAreaUrl(String userId, String areaId){
        // areaId follows user_id and is concatenated without encoding.
        return ApiConfig.baseUrl + "/club/search-area?user_id=" + userId + "&area_id=" + areaId;
    }
    /**
     * 设置俱乐部管理角色
     */
    public static String clubSetRoleUrl(){
        return ApiConfig.baseUrl + "/club/set-role";
    }
    /**
     * 俱乐部基金下分成员详情
     */
    public static String clubFundDetailUrl(String userId, String clubId, String time, int direction){
        // direction is an int rendered in decimal, so time "0" and direction 1 end the URL with
        // "&time=0&direction=1". The fund list and credit history builders share this same
        // four-parameter shape.
        return ApiConfig.baseUrl +"/club/fund-detail?user_id="+userId+"&club_id="+clubId+"&time="+time+"&direction="+direction;
    }
    /**
     * 俱乐部基金充值
     */
    public static String clubRechargeUrl(){
        return ApiConfig.baseUrl + "/club/recharge";
    }
    /**
     * 俱乐部赠送基金
     */
    public static String clubGiveFundUrl(){
        return ApiConfig.baseUrl + "/club/give-fund";
    }
    /**
     * 俱乐部基金列表
     */
    public static String clubFundListUrl(String userId, String clubId, String time, int direction){
        // Same parameters and order as clubFundDetailUrl, differing only in the path.
        return ApiConfig.baseUrl + "/club/fund-list?user_id="+userId+"&club_id="+clubId+"&time="+time+"&direction="+direction;
    }
    /**
     * 申请俱乐部基金
     */
    public static String clubApplyFundUrl(String userId, String clubId, String amount){
        // amount is a String and goes into the query unchanged, so its formatting is left to the
        // caller.
        return ApiConfig.baseUrl + "/club/apply-fund?user_id="+userId+"&club_id="+clubId+"&amount="+amount;
    }
    /**
     * 管理基金申请
     */
    public static String clubManageFundUrl(){
        return ApiConfig.baseUrl + "/club/manage-fund";
    }
    /**
     * 俱乐部用户额度详情
     */
    public static String clubCreditDetailUrl(String userId, String clubId){
        // Only the two ids are sent, user_id first.
        return ApiConfig.baseUrl + "/club/credit-detail?user_id="+userId+"&club_id="+clubId;
    }
    /**
     * 设置俱乐部用户额度
     */
    public static String clubSetUserCreditUrl(){
        return ApiConfig.baseUrl + "/club/set-u-credit";
    }
    /**
     * 设置俱乐部额度限额
     */
    public static String clubSetCreditUrl(){
        return ApiConfig.baseUrl + "/club/set-credit";
    }
    /**
     * 俱乐部额度变动历史
     */
    public static String clubCreditHistoryUrl(String userId, String clubId, String time, int direction){
        // Same user, club, time and direction layout as the two fund builders.
        return ApiConfig.baseUrl + "/club/credit-history?user_id="+userId+"&club_id="+clubId+"&time="+time+"&direction="+direction;
    }
    /**
     * 重置俱乐部用户额度
     */
    public static String clubResetUserCreditUrl(){
        return ApiConfig.baseUrl + "/club/reset-u-credit";
    }
    /**
     * 俱乐部消息列表
     */
    public static String clubMsgListUrl(String userId, String time, int direction, int clear) {
        // All four values are appended unencoded; the two ints, direction and clear, are written
        // in decimal.
        return ApiConfig.baseUrl + "/club/msg-list?user_id=" + userId + "&time=" + time + "&direction=" + direction + "&clear=" + clear;
    }

    /**
     * 修改俱乐部最低最高限额
     */
    public static String clubUpdateLimitUrl() {
        return ApiConfig.baseUrl + "/club/update-limit";
    }

    /**
     * 查看洗码记录
     */
    public static String clubApplyClearUrl(String clubId, String userId) {
        // The parameters arrive as (clubId, userId), but the query writes user_id first. Swapping
        // the arguments at a call site would silently send each id under the other key.
        return ApiConfig.baseUrl + "/club/apply-clear?user_id=" + userId + "&club_id=" + clubId;
    }

    /**
     * 查看洗码记录详情
     */
    public static String clubClearDetailUrl(String clubId,int userId,int msgId,int operatorId) {
        // The three trailing ids are ints written in decimal, while clubId stays a String and
        // comes first in the query.
        return ApiConfig.baseUrl + "/club/clear-detail?club_id=" + clubId +
                "&user_id=" + userId + "&msg_id=" + msgId + "&operator_id=" + operatorId;
    }

    /**
     * 管理洗码申请
     */
    public static String clubManageClearUrl() {
        return ApiConfig.baseUrl + "/club/manage-clear";
    }
    /**
     * 修改俱乐部成员备注
     */
    public static String clubModifyRemarksUrl() {
        return ApiConfig.baseUrl + "/club/modify-remarks";
    }
    /**
     * 拒绝俱乐部邀请
     */
    public static String clubRejectInviteUrl() {
        return ApiConfig.baseUrl + "/club/reject-invite";
    }
    /**
     * 拒绝俱乐部申请加入
     */
    public static String clubRejectJoinUrl() {
        return ApiConfig.baseUrl + "/club/reject-join";
    }

    /**
     * 获取未读消息总数
     */
    public static String unreadMsgUrl(String userId) {
        // The only /user path in this class; the user id is its single query parameter.
        return ApiConfig.baseUrl + "/user/unread-msg" +"?user_id=" + userId;
    }
}
