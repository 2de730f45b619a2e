package im.db;

import app.history.PagedResult;
import app.listener.ConversationListener;
import app.model.ContentInfo;
import app.model.Conversation;
import app.model.IMMessage;
import types.AddresseeType;

import java.util.List;

/**
 * Storage contract for messages and conversations; a conversation is addressed by its addressee
 * type plus a participant or conversation id, and messages can also be fetched by local message id
 * or removed by server message ID.
 */
public interface IMMessageDao {

    /**
     * 读取消息
     *
     * @param offset      偏移量
     * @param count       记录条数
     */
    PagedResult<IMMessage> loadMessages(AddresseeType type, String participant, int offset, int count);


    /**
     * 读取制定serverTime之前的消息
     *
     * @param count 消息条数
     */
    PagedResult<IMMessage> loadMessagesBefore(AddresseeType type, String participant, long serverTime, int count);

    /**
     * 保存消息到数据库
     *
     * @param msg 待保存的消息
     */
    long insertMessage(IMMessage msg);

    /**
     * 保存消息到数据库
     *
     * @param msg 待保存的消息
     */
    long insertMessage(IMMessage msg, boolean isRead);


    /**
     * 获取某个消息
     *
     * @param messageId 消息id
     * @return 消息
     */
    IMMessage getMessage(long messageId);


    /**
     * 更新消息的状态
     *
     * @param messageId   消息id
     * @param addresseeId 会话id
     */
    void updateMessageStatus(long messageId, AddresseeType type, String addresseeId);

    /**
     * 保存会话列表
     */
    void saveConversations(List<Conversation> conversations);

    /**
     * 获取所有会话列表
     */
    List<Conversation> getConversations();

    /**
     * 添加监听
     */
    void addListener(ConversationListener listener);

    /**
     * 移除监听
     */
    void removeListener(ConversationListener listener);

    /**
     * get unread count
     */
    long getUnreadCount();

    /**
     * 获取最新消息
     */
    IMMessage getLatestMessage(AddresseeType type, String participant);

    /**
     * 保存草稿
     */
    void saveDraft(ContentInfo draft);

    /**
     * Removes the messages of one conversation, selected by addressee type and participant.
     */
    void deleteMessages(AddresseeType type, String participant);

    /**
     * 清空聊天消息
     */
    void clearMessages(AddresseeType addresseeType, String conversationId);

    /**
     * 删除会话
     */
    void deleteConversation(String conversationId);

    /**
     * 清空会话手和消息
     */
    void clearAll();

    /**
     * Looks up a single conversation by addressee type and addressee ID.
     */
    Conversation getConversation(AddresseeType addresseeType, String addresseeID);

    /**
     * 根据服务器端的消息ID删除消息
     */
    void deleteMessage(long serverMessageID);
}
