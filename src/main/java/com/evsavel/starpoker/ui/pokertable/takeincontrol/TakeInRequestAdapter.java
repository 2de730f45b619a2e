/*
 * Keeps the take-in requests in a list and shows them as checkable rows. The observer changes the
 * list through the TakeInRequestList methods, and the fragment reads selection state and removes
 * selected rows. Every change issues the matching notify call, which reaches the fragment's data
 * observer and so refreshes its controls. Clicking a row toggles its permitted flag and tells the
 * item check listener. Expired rows are shown with a mark, cannot be toggled and never count as
 * selected.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.util.LinkedList;

public class TakeInRequestAdapter extends RecyclerView.Adapter implements TakeInRequestList {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateViewHolder.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface ItemCheckListener {
        void onCheckChanged(int index, boolean isChecked);
    }

    private LayoutInflater inflater;

    private ItemCheckListener listener;

    /**
     * Newest requests sit at index 0, since the observer inserts there.
     */
    private LinkedList<TakeInRequest> requests = new LinkedList<>();

    public TakeInRequestAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    public String getFirstUserUid() {
        // Null when the list is empty.
        return requests.isEmpty() ? null : requests.getFirst().userUid;
    }

    /**
     * Removes every non-expired, permitted row. It walks backwards so removing index i does not
     * shift the rows still to be checked, and each notifyItemRemoved position matches the list at
     * that moment.
     */
    public void removeSelected() {
        for (int i = requests.size() - 1; i >= 0; --i) {
            TakeInRequest r = requests.get(i);
            if (!r.expired && r.permitted) {
                requests.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void removeByUids(String[] uids) {
        // Walks backwards for the same index reason as removeSelected; the inner break stops
        // checking uids once the row is gone.
        for (int i = requests.size() - 1; i >= 0; --i) {
            TakeInRequest r = requests.get(i);
            for (String uid : uids) {
                if (r.userUid.equals(uid)) {
                    requests.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * Sets permitted on every non-expired row and notifies only rows whose flag actually changes;
     * expired rows keep their flag.
     */
    public void selectAll(boolean select) {
        for (int i = 0; i < requests.size(); ++i) {
            TakeInRequest r = requests.get(i);
            if (!r.expired && r.permitted != select) {
                r.permitted = select;
                notifyItemChanged(i);
            }
        }
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.take_in_request_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(requests.get(position));
    }

    /**
     * Binds one request to a row and toggles its selection when clicked; the request field is
     * replaced on each bind as the view is recycled.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View expireMark;

        CheckBox checkBox;

        TextView userName;

        TextView chips;

        TakeInRequest request;

        public ItemViewHolder(View view) {
            super(view);

            expireMark = view.findViewById(R.id.expireMark);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            userName = (TextView) view.findViewById(R.id.userName);
            chips = (TextView) view.findViewById(R.id.chips);
        }

        public void bind(TakeInRequest r) {
            request = r;

            userName.setText(r.userNick);
            chips.setText(String.valueOf(r.takeInChips));

            // Expired rows show the mark instead of the checkbox, and their row view is disabled.
            expireMark.setVisibility(request.expired ? View.VISIBLE : View.INVISIBLE);
            checkBox.setVisibility(request.expired ? View.INVISIBLE : View.VISIBLE);
            // The checkbox shows the effective selection, so an expired request appears unchecked
            // even if permitted is set.
            checkBox.setChecked(!request.expired && request.permitted);
            itemView.setEnabled(!r.expired);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks on expired rows are ignored; otherwise the flag and checkbox flip together
            // before the listener is told.
            if (!request.expired) {
                request.permitted = !request.permitted;
                checkBox.setChecked(request.permitted);

                if (listener != null) {
                    listener.onCheckChanged(getAdapterPosition(), request.permitted);
                }
            }
        }
    }

    @Override
    public void insert(int atIndex, TakeInRequest request) {
        // Adds at the given index and notifies that single position.
        requests.add(atIndex, request);
        notifyItemInserted(atIndex);
    }

    @Override
    public void removeExpired() {
        // Walks backwards so removals do not shift rows still to be checked.
        for (int i = requests.size() - 1; i >= 0; --i) {
            if (requests.get(i).expired) {
                requests.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void clear() {
        requests.clear();
        // A full change notification, since every position is gone.
        notifyDataSetChanged();
    }

    @Override
    public void markExpired(String[] uids) {
        for (String uid : uids) {
            for (int i = 0; i < requests.size(); ++i) {
                if (requests.get(i).userUid.equals(uid)) {
                    requests.get(i).expired = true;
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Joins the uids of selected rows in list order. Example: selected "a" and "c" among "a", "b",
     * "c" with "@%" give "a@%c"; with no selection the result is empty.
     */
    public String joinSelectedUids(String spliter) {
        StringBuilder result = new StringBuilder();

        for (TakeInRequest r : requests) {
            if (!(r.expired || !r.permitted)) {
                if (result.length() != 0) {
                    result.append(spliter);
                }

                result.append(r.userUid);
            }
        }

        return result.toString();
    }

    /**
     * True only when at least one non-expired row exists and all non-expired rows are permitted.
     * Example: rows (expired), (permitted) give true; an empty list or only expired rows give
     * false.
     */
    public boolean isAllSelected() {
        boolean result = false;

        if (!requests.isEmpty()) {
            for (TakeInRequest r : requests) {
                if (r.expired) {
                    continue;
                }

                if (!r.permitted) {
                    result = false;
                    break;
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * True as soon as one non-expired, permitted row is found; false for an empty list.
     */
    public boolean hasSelectedItem() {
        boolean result = false;

        if (!requests.isEmpty()) {
            for (TakeInRequest r : requests) {
                if (r.expired || !r.permitted) {
                    continue;
                }

                result = true;
                break;
            }
        }

        return result;
    }
}
