package app.callback;

/**
 * Told when a chat group changed (removed, renamed, members changed), with the group's id.
 */
public interface GroupChangeListener {

    void onGroupChanged(String gid);
}
