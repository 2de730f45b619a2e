/*
 * Setters common to messages being built: sender name, extra data and texts.
 */
package app.model;

public interface WritableMessage {
    public void setAddresserName(String addresserName);
    public void setExtra(String extra);
    public void setNotificationText(String text);
    public void setCompatibleText(String text);
}
