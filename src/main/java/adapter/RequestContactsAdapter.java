/*
 * Adapter that fills listview_request_item rows from a list of UserInfo. getView inflates or
 * reuses a row and sets the avatar, nick and remark. It then uses the status to choose between the
 * two buttons and the outcome text. Both buttons report to one listener with the row's position,
 * and the listener tells them apart by the view it receives. removeContact drops a row by uid.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.callback.ViewClickListener;
import app.model3.UserInfo;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.ImageLoadHelper;

/**
 * Friend request rows: the requester, the remark, and accept / reject buttons while the request
 * is open; an accepted (status 1) or rejected (status 10) request shows its outcome instead.
 */
public class RequestContactsAdapter extends BaseAdapter {

    private final Context context;
    private List<UserInfo> contacts = new ArrayList<UserInfo>();
    private ViewClickListener listener;

    public RequestContactsAdapter(Context context) {
        this.context = context;
    }

    public void setViewClickListener(ViewClickListener listener) {
        this.listener = listener;
    }

    public void setContacts(List<UserInfo> list) {
        // The caller's list is kept by reference, so removeContact changes it too.
        contacts = list == null ? new ArrayList<UserInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * Only the first entry with an equal uid is removed, and null uids match each other; the list
     * is redrawn even when no entry matched.
     */
    public void removeContact(UserInfo user) {
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(contacts.get(i).uid, user.uid)) {
                contacts.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.listview_request_item, parent, false);
        }
        UserInfo user = contacts.get(position);
        ImageLoadHelper.displayRoundedImage(user.avatar, DrawableIds.ic_avatar_gold,
                (ImageView) convertView.findViewById(ViewIds.iv_avatar));
        ((TextView) convertView.findViewById(ViewIds.tv_nick)).setText(user.getDisplayName());
        ((TextView) convertView.findViewById(ViewIds.tv_remark)).setText(user.remark);
        View accept = convertView.findViewById(ViewIds.btn_accept);
        View reject = convertView.findViewById(ViewIds.btn_reject);
        TextView result = (TextView) convertView.findViewById(ViewIds.tv_tip);
        // Every status other than 1 and 10 counts as open. For example, status 0 shows both
        // buttons, status 1 shows the added text, and status 10 shows the rejected text.
        boolean open = user.status != 1 && user.status != 10;
        accept.setVisibility(open ? View.VISIBLE : View.GONE);
        reject.setVisibility(open ? View.VISIBLE : View.GONE);
        result.setVisibility(open ? View.GONE : View.VISIBLE);
        // The text is set even on open rows, where it reads rejected but stays hidden.
        result.setText(user.status == 1 ? StringIds.im_added : StringIds.im_rejected);
        // Listeners are set even when the buttons are hidden, and new ones are made on each bind,
        // so a recycled row reports its current position.
        accept.setOnClickListener(new ButtonClick(position));
        reject.setOnClickListener(new ButtonClick(position));
        return convertView;
    }

    private class ButtonClick implements View.OnClickListener {
        private final int position;

        ButtonClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }
    }
}
