/*
 * List adapter for club requests that binds each row through a ClubRequestViewHolder and passes
 * accept or reject button clicks, with the row position, to a caller-supplied ViewClickListener.
 */
package app.club.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.club.model.ClubRequest;
import app.resources.AppResources;

import com.bd.mobogame.im.ui.base.BaseListAdapter;

import app.callback.ViewClickListener;

public class ClubRequestAdapter extends BaseListAdapter<ClubRequest> {

    /**
     * Read both when rows are bound and when a click happens, so it should be set before the list
     * is shown.
     */
    private ViewClickListener actionListener;

    public ClubRequestAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ViewClickListener listener) {
        actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubRequestViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutIds.listview_club_request_item, null);

            holder = new ClubRequestViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ClubRequestViewHolder) convertView.getTag();
        }

        ClubRequest request = items.get(position);

        holder.bind(context, request);

        // A new listener is made on each bind so a recycled row reports the position it currently
        // shows rather than an earlier one. One listener serves both buttons, and onClick tells
        // them apart by view id.
        ActionClickListener listener = new ActionClickListener(position);
        if (actionListener != null) {
            holder.acceptButton.setOnClickListener(listener);
            holder.rejectButton.setOnClickListener(listener);
        }

        return convertView;
    }

    class ActionClickListener implements View.OnClickListener {
        private int position;
        public ActionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The id check keeps the callback limited to the two action buttons. The caller
            // receives the clicked view and uses its id to decide between accepting and rejecting.
            if (v.getId() == AppResources.ViewIds.btn_accept
                    || v.getId() == AppResources.ViewIds.btn_reject) {
                if (actionListener != null) {
                    actionListener.onItemClick(v, position);
                }
            }
        }
    }
}
