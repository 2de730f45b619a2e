package im.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are ChatItemHolders: the creator makes a holder for an item, the holder
 * builds its view once and is rebound (setData) whenever the row shows another item. With a type
 * provider, rows are recycled only within their view type (0 to viewTypeCount - 1).
 */
public class AdapterCreators<T> extends BaseAdapter {

    /** Makes the holder of one row. */
    public interface AdapterCreator<T> {
        ChatItemHolder createHolder(T item);
    }

    /** The view type of an item, 0 to viewTypeCount - 1. */
    public interface ViewTypeProvider<T> {
        int getViewType(T item);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final int viewTypeCount;
    private final ViewTypeProvider<T> typeProvider;
    private final AdapterCreator<T> creator;
    private List<T> items = new ArrayList<T>();

    public AdapterCreators(Context context, int viewTypeCount, ViewTypeProvider<T> typeProvider,
            AdapterCreator<T> creator) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewTypeCount = viewTypeCount < 1 ? 1 : viewTypeCount;
        this.typeProvider = typeProvider;
        this.creator = creator;
    }

    public List<T> getItems() {
        return items;
    }

    /** Shows the list as given (later changes to it show up here); null shows an empty list. */
    public void setItems(List<T> list) {
        setItems(list, false);
    }

    /** With copy, the adapter keeps its own copy of the list. */
    public void setItems(List<T> list, boolean copy) {
        if (list == null) {
            items = new ArrayList<T>();
        } else if (copy) {
            items = new ArrayList<T>(list);
        } else {
            items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        return typeProvider == null ? 0 : typeProvider.getViewType(items.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        ChatItemHolder<T> holder;
        if (convertView != null && convertView.getTag() instanceof ChatItemHolder) {
            holder = (ChatItemHolder<T>) convertView.getTag();
        } else {
            holder = creator.createHolder(item);
            holder.owner = this;
            convertView = holder.createItemView(context, inflater, parent);
            convertView.setTag(holder);
        }
        holder.setPosition(position);
        holder.setData(item);
        return convertView;
    }
}
