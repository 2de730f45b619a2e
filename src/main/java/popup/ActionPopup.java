package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu shown under a view (the title bar's right button): a list of ActionItems; a tap
 * closes it and hands the item and its position to the listener.
 */
public class ActionPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    /** Gets the tapped item and its position. */
    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private final ArrayAdapter<CharSequence> adapter;
    private OnItemClickListener listener;

    public ActionPopup(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xff333333));
        adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    public void addItem(ActionItem item) {
        items.add(item);
        adapter.add(item.title);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(items.get(position), position);
        }
    }
}
