/*
 * Adapter that turns a list of UserInfo into letter-grouped ListView rows. getView inflates or
 * reuses a row, keeps its views in a SelectedContactHolder tag, and hands it to bind, which fills
 * the row by mode. updateItem and refreshItem redraw one visible row in place through that same
 * tag and bind, and fall back to a full notify otherwise. Taps on a row's avatar or button go to
 * one shared listener along with the row's position.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.callback.ViewClickListener;
import app.model3.UserInfo;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.util.ImageLoadHelper;
import im.prefs.ImPreferences;

/**
 * Letter-sorted contact rows. The mode is the screen's title view type: 1 friends, 2 phone
 * contacts, 3 search results (these two show the add button by status), 4 create group, 5 add to
 * group, 6 remove from group (these three show the selection mark, set by the pinned flag).
 */
public class ContactsListAdapter extends BaseAdapter {

    public static final int MODE_FRIENDS = 1;
    public static final int MODE_PHONE = 2;
    public static final int MODE_SEARCH = 3;
    /**
     * Modes 4 and 5 have no constant here; bind treats every mode above MODE_SEARCH as a selection
     * mode.
     */
    public static final int MODE_REMOVE = 6;

    private final Context context;
    private final int mode;
    /**
     * Never null, because setContacts replaces null with an empty list, so getCount and bind use
     * it without checks.
     */
    private List<UserInfo> contacts = new ArrayList<UserInfo>();
    private ViewClickListener buttonListener;
    /**
     * Read only in bind, and only when the mode is MODE_REMOVE.
     */
    private boolean disableModel;

    public ContactsListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Both setters write the same field, so the listener set last handles avatar and button taps
     * alike.
     */
    public void setOnItemButtonListener(ViewClickListener listener) {
        this.buttonListener = listener;
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.buttonListener = listener;
    }

    /** With the disable model on (remove screen), owner and managers (type 1, 4) cannot be picked. */
    public void setDisableModel(boolean disableModel) {
        this.disableModel = disableModel;
    }

    public void setContacts(List<UserInfo> list) {
        // The caller's list object is kept, not copied, so removeItem and updateItem change the
        // same list the caller holds.
        contacts = list == null ? new ArrayList<UserInfo>() : list;
        notifyDataSetChanged();
    }

    public List<UserInfo> getContacts() {
        return contacts;
    }

    /**
     * Matches by uid with TextUtils.equals, so two null uids also match; only the first match is
     * removed, and the list is redrawn even when nothing matched.
     */
    public void removeItem(UserInfo user) {
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(contacts.get(i).uid, user.uid)) {
                contacts.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /** Puts the user at the position and redraws that row only, when it is on screen. */
    public void updateItem(ListView listView, int position, UserInfo user) {
        // An out-of-range position changes nothing and triggers no redraw.
        if (position < 0 || position >= contacts.size()) {
            return;
        }
        contacts.set(position, user);
        refreshItem(listView, position, user);
    }

    public void refreshItem(ListView listView, int position, UserInfo user) {
        // Converts an adapter position into a child index. For example, with first visible
        // position 5 and one header, first is 4, so position 6 is child 2. An off-screen position
        // gives a null child, and that leads to a full notify.
        int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        View row = listView.getChildAt(position - first);
        // The tag check skips child views not built by getView, such as headers, and sends them to
        // a full refresh instead.
        if (row != null && row.getTag() instanceof SelectedContactHolder) {
            bind((SelectedContactHolder) row.getTag(), position, user);
        } else {
            notifyDataSetChanged();
        }
    }

    /** The first position whose sort letter is the given one, or -1. */
    public int getPositionForSection(char section) {
        // Linear scan that uppercases only the stored letter, so a lowercase section never
        // matches; null or empty sort letters are skipped.
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).sortLetter;
            if (letter != null && letter.length() > 0 && Character.toUpperCase(letter.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < contacts.size() ? contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectedContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.listview_contacts_item, parent, false);
            holder = new SelectedContactHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled row having been tagged at inflation.
            holder = (SelectedContactHolder) convertView.getTag();
        }
        bind(holder, position, contacts.get(position));
        return convertView;
    }

    private void bind(SelectedContactHolder holder, final int position, UserInfo user) {
        String letter = user.sortLetter == null ? "#" : user.sortLetter;
        String previous = position == 0 ? null : contacts.get(position - 1).sortLetter;
        // The letter header shows only on the first row of each run of equal letters, with null
        // letters counted as "#". For example, letters A, A, B show headers on rows 0 and 2. This
        // relies on the list already being sorted by letter.
        boolean first = position == 0 || !letter.equals(previous == null ? "#" : previous);
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        holder.nick.setText(user.getDisplayName());
        ImageLoadHelper.displayRoundedImage(user.avatar, DrawableIds.ic_avatar_gold, holder.avatar);
        // A new listener is made on each bind, so a recycled row reports its current position and
        // not an old one.
        holder.avatar.setOnClickListener(new RowClick(position));
        if (mode == MODE_PHONE || mode == MODE_SEARCH) {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setOnClickListener(new RowClick(position));
            // Only status 0 (add) and 2 (invite) are tappable. Status 1 shows added and 3 shows
            // requested, both disabled. Any other status shows the add text but stays disabled.
            holder.button.setEnabled(user.status == 0 || user.status == 2);
            if (user.status == 1) {
                holder.button.setText(StringIds.im_added);
            } else if (user.status == 2) {
                holder.button.setText(StringIds.im_invite);
            } else if (user.status == 3) {
                holder.button.setText(StringIds.im_requested);
            } else {
                holder.button.setText(StringIds.im_add);
            }
        } else {
            holder.button.setVisibility(View.GONE);
        }
        if (mode > MODE_SEARCH) {
            // Outside the remove mode, only blocked users lose their mark.
            boolean selectable = !user.blocked;
            if (mode == MODE_REMOVE) {
                // In the remove mode the blocked flag is ignored. The signed-in user is never
                // selectable, and with the disable model on, types 1 and 4 are not selectable
                // either.
                selectable = !TextUtils.equals(user.uid, ImPreferences.getUserId(context))
                        && !(disableModel && (user.type == 1 || user.type == 4));
            }
            // INVISIBLE keeps the mark's space in the layout, so rows stay aligned whether or not
            // they can be picked.
            holder.mark.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
            // The checkbox image follows pinned even when the mark is hidden.
            holder.mark.setImageResource(user.pinned ? DrawableIds.ic_checkbox_selected
                    : DrawableIds.ic_checkbox_unselected);
        } else {
            holder.mark.setVisibility(View.GONE);
        }
    }

    /** A tap on a row's avatar or button, handed to the screen with the row's position. */
    private class RowClick implements View.OnClickListener {
        private final int position;

        RowClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (buttonListener != null) {
                buttonListener.onItemClick(v, position);
            }
        }
    }
}
