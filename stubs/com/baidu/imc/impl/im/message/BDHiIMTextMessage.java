// Stand-in for the chat SDK (IM Plus, vendor code not available): a text (rich) message.
package com.baidu.imc.impl.im.message;

public class BDHiIMTextMessage extends BDHiIMMessage {

    public BDHiIMTextMessage() {
        super(BDHI_IMMESSAGE_TYPE.TEXT);
    }
}
