package app.listener;

import app.enums.ConnectionState;
import app.enums.SessionError;

/**
 * 消息相关的事件监听器，包括错误监听和状态监听
 */
public interface MessageEventListener {

    /**
     * 接收消息错误
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public void onReceiveError(int errorCode, String errorMsg);

    /**
     * 发送消息错误
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public void onSendError(int errorCode, String errorMsg);

    /**
     * 登录状态改变
     * @param errorCode 错误码
     */
    public void onSessionChanged(SessionError errorCode);


    /**
     * 接收到通知消息
     * @param notice 通知消息
     */
    public void onNotice(String notice);

    /**
     * @param state 连接状态
     */
    public void onUserStatusChanged(ConnectionState state);

}
