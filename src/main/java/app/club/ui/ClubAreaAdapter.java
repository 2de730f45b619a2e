/*
 * List adapter for area entries that shows each area's name and, depending on the club type, the
 * area mode and the item's selected flag, a forward-arrow drawable at the end of the row. Both
 * settings are fixed at construction, and each row is looked up again on every bind without a
 * holder.
 */
package app.club.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.club.AreaDatabase;
import app.resources.AppResources;

import com.bd.mobogame.im.ui.base.BaseListAdapter;

/**
 * 俱乐部地区适配器
 *
 */
public class ClubAreaAdapter extends BaseListAdapter<AreaDatabase.AreaItem> {
    private int clubType = -1;
    private int areaMode = -1;
    private boolean arrowHidden = false;

    public ClubAreaAdapter(Context context, int clubType, int areaMode) {
        super(context);
        this.clubType = clubType;
        this.areaMode = areaMode;
        // The arrow is hidden for every row only in mode 0 with a real club type. For example,
        // clubType 5 with areaMode 0 hides it, while clubType -1 or 999 keeps it.
        if (this.areaMode == 0 && this.clubType != -1 && this.clubType != 999) {
            arrowHidden = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaDatabase.AreaItem item = items.get(position);
        if (item == null) return null;

        View view = convertView;

        if (view == null) {
            view = inflater.inflate(AppResources.LayoutIds.club_area_list_item, null);

        }

        TextView title = ((TextView) view.findViewById(AppResources.ViewIds.tv_area));
        title.setText(item.name);
        // Even with the arrow enabled, it is left off selected items and everywhere in mode 2. The
        // else branch clears the drawable so a recycled row does not keep an earlier arrow.
        if (!arrowHidden && !item.selected && areaMode != 2) {
            Drawable vipIcon = context.getResources().getDrawable(AppResources.DrawableIds.selector_forward_btn);
            if (vipIcon != null) {
                // A drawable set through setCompoundDrawables needs explicit bounds, so its
                // minimum size is used.
                vipIcon.setBounds(0, 0, vipIcon.getMinimumWidth(), vipIcon.getMinimumHeight());
                title.setCompoundDrawables(null, null, vipIcon, null);
            }
        } else {
            title.setCompoundDrawables(null, null, null, null);
        }
        return view;
    }
}
