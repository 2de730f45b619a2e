/*
 * Adapter that fills listview_group_item rows from a list of GroupInfo, showing a rounded logo and
 * the group name. setData swaps in the caller's list, or an empty one for null, and redraws.
 * getView reuses a recycled row when it gets one but looks up its views by id on every call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.model3.GroupInfo;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.ViewIds;
import app.util.ImageLoadHelper;

/**
 * Group rows: logo and name.
 */
public class GroupListAdapter extends BaseAdapter {

    private final Context context;
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GroupInfo> list) {
        // The caller's list is kept by reference, not copied.
        groups = list == null ? new ArrayList<GroupInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list returns null instead of throwing.
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder here, so findViewById runs on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.listview_group_item, parent, false);
        }
        GroupInfo group = groups.get(position);
        ImageLoadHelper.displayRoundedImage(group.logo, DrawableIds.ic_default_group,
                (ImageView) convertView.findViewById(ViewIds.iv_group_logo));
        ((TextView) convertView.findViewById(ViewIds.tv_group_name)).setText(group.name);
        return convertView;
    }
}
