/*
 * Holds a label paired with an integer value, both publicly mutable.
 */
package app.model2;

/**
 * 带标签的数据
 */
public class TaggedValue {
    public String label;
    public int value;

    public TaggedValue(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
