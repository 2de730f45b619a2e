/*
 * List adapter for clubs that binds each row through a ClubViewHolder and, when asked to at
 * construction, shows a category header only on the rows where the club type changes from the row
 * before.
 */
package app.club.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.club.model.Club;
import app.resources.AppResources;

import com.bd.mobogame.im.ui.base.BaseListAdapter;

/**
 * 俱乐部列表适配器
 *
 */
public class ClubListAdapter extends BaseListAdapter<Club> {

    private boolean showCategoryTitles = false;

    public ClubListAdapter(Context context, boolean showCategoryTitles) {
        super(context);
        this.showCategoryTitles = showCategoryTitles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutIds.listview_club_item, null);

            holder = new ClubViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ClubViewHolder) convertView.getTag();
        }

        Club club = items.get(position);
        holder.bind(club);

        if (showCategoryTitles) {
            int curType = club.type;
            // The first row compares against 0, so it gets a header unless its own type is 0.
            int prevType = 0;

            if (position - 1 >= 0) {
                Club prevClub = items.get(position -1);
                prevType = prevClub.type;
            }

            // A change from type 2 to type 4 gets no header, so the two are grouped together. For
            // example, types [1, 1, 2, 4] show headers at positions 0 and 2 only.
            if (curType != prevType && !(prevType == 2 && curType == 4)) {
                holder.categoryTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.categoryTitleView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
