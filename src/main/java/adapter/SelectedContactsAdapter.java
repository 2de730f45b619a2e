/*
 * Adapter that shows the avatars of the chosen contacts in listview_group_add_contacts_item cells.
 * It keeps its own copy of the list given to setData or setContacts. getView reuses a cell through
 * its SelectedContactHolder tag and binds only the avatar.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model3.UserInfo;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.util.ImageLoadHelper;

/**
 * The avatars of the contacts picked so far, shown in the horizontal strip above the list.
 */
public class SelectedContactsAdapter extends BaseAdapter {

    private final Context context;
    private List<UserInfo> contacts = new ArrayList<UserInfo>();

    public SelectedContactsAdapter(Context context) {
        this.context = context;
    }

    /** A copy is kept, so later changes to the caller's list show after the next call only. */
    public void setData(List<UserInfo> list) {
        contacts = list == null ? new ArrayList<UserInfo>() : new ArrayList<UserInfo>(list);
        notifyDataSetChanged();
    }

    /**
     * Same as setData, including the copy.
     */
    public void setContacts(List<UserInfo> list) {
        setData(list);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters' getItem, this has no range check, so a position outside the
        // list throws IndexOutOfBoundsException.
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.listview_group_add_contacts_item, parent, false);
            holder = new SelectedContactHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled cells carry the holder set when they were inflated.
            holder = (SelectedContactHolder) convertView.getTag();
        }
        // Only the avatar is bound. The holder's other fields are not touched here.
        ImageLoadHelper.displayRoundedImage(contacts.get(position).avatar, DrawableIds.ic_avatar_gold, holder.avatar);
        return convertView;
    }
}
