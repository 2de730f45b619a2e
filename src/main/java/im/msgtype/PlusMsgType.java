/*
 * Enumerates message kinds, each with a string label; NULL carries an empty label.
 */
package im.msgtype;

public enum PlusMsgType {

    NULL(""),

    IM_PLUS_MSG("IMPlusMsg"),

    IM_PLUS_FILE("IMPlusFile"),

    IM_PLUS_CHAT_SETTING("IMPlusChatSetting");


    private String label;

    PlusMsgType(String label){
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
