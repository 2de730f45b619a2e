/*
 * Generic base for a chat list row that holds its bound data, list position, owning adapter,
 * context and view. Rows are created through createItemView, which runs onCreateView and then
 * onViewCreated. They are bound through setData, which stores the data field before calling
 * bindData, so subclasses can read either the argument or the field.
 */
package im.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ChatItemHolder<T> {

	/**
	 * Null until setData is first called.
	 */
	public T data;

	public int position;

	public AdapterCreators<T> owner;

	protected View itemView;

	public Context context;

	public void setPosition(int pos) {
		this.position = pos;
	}

	public int getPosition() {
		return position;
	}

	public View getItemView() {
		return itemView;
	}

	public Context getContext() {
		return context;
	}

	public void setData(T data) {
		this.data = data;
		bindData(data);
	}
	
	abstract public void bindData(T data);

	/**
	 * Final so that context and itemView are always set before onViewCreated runs. Subclasses
	 * supply the view through onCreateView.
	 */
	public final View createItemView(Context ctx, LayoutInflater inflater, ViewGroup parent) {
		context = ctx;
		itemView = onCreateView(ctx, inflater, parent);
		onViewCreated(itemView);
		return itemView;
	}

	public void onViewCreated(View view) {

	}

	abstract public View onCreateView(Context ctx, LayoutInflater inflater, ViewGroup viewGroup);

}
