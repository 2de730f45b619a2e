/*
 * Produces client message ids from one shared instance. The current time in milliseconds fills the
 * high bits and a process-wide counter fills the low 20 bits, so ids made in the same millisecond
 * differ by their count.
 */
package app.messaging;

import com.baidu.im.frame.utils.UserPrefs;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息ID生成工具类，使用8字节
 */
public class MessageIdGenerator {
    static final int BASEMENT_ID_BITS = 20;

    private static volatile MessageIdGenerator instance;

    private AtomicInteger counter;

    private MessageIdGenerator() {
        this.counter = new AtomicInteger(0);
    }

    public static MessageIdGenerator getInstance() {
        if (instance == null) {
            synchronized (MessageIdGenerator.class) {
                if (instance == null) {
                    instance = new MessageIdGenerator();
                }
            }
        }
        return instance;
    }

    public long nextId() {
        long now = System.currentTimeMillis();
        // Shifting by 20 leaves 1,048,576 counts per millisecond: now = 1000 gives 1,048,576,000,
        // and count 5 makes the id 1,048,576,005.
        long baseMentID = now << BASEMENT_ID_BITS;
        long currCount = counter.getAndIncrement();
        long clientMsgID = baseMentID + currCount;
        UserPrefs.d("MessageIDGenerator[nowtime]" + now + "[basementID]" + baseMentID + "[clientMessageID]" + clientMsgID);
        return clientMsgID;
    }
}
