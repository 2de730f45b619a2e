/*
 * Context for a message filter: a key plus title, subtitle and description.
 */
package app.model;

public interface MessageContext {
    MessageContext.Info getInfo();
    String getKey();

    public interface Info {
        String getTitle();
        String getSubtitle();
        String getDescription();
    }
}
