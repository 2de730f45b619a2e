package app.util;

/**
 * A callback without arguments: something has happened or is done.
 */
public interface ActionListener {

    void onAction();
}
