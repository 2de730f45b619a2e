// Stand-in for the chat SDK (IM Plus, vendor code not available): the kinds of chat message (stored by name()).
package com.baidu.imc.impl.im.message;

public enum BDHI_IMMESSAGE_TYPE {
    TEXT, IMAGE, VOICE, FILE, CUSTOM
}
