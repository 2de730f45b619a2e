/*
 * Text content whose string can be set.
 */
package app.model;

public interface WritableTextContent {
    public void setContent(String content);
}
