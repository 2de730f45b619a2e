/*
 * Caches the views of one club list row and fills them from a Club: name, number, online count,
 * area, logo, the text of a category title, and a status marker. Whether the category title is
 * visible is decided by ClubListAdapter, not here.
 */
package app.club.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.club.model.Club;
import app.resources.AppResources;
import app.util.ImageLoadHelper;

/**
 * 俱乐部ViewHolder
 *
 */
public class ClubViewHolder {
    public ImageView clubLogoView;
    public TextView clubNameView;
    public TextView clubNumberView;
    public TextView clubCountView;
    public TextView clubAreaView;
    public TextView clubStatusView;
    public TextView categoryTitleView;

    /**
     * Set only when the constructor got a real view. Without it, bind returns early.
     */
    private boolean bound = false;

    public ClubViewHolder(View view) {
        if (view != null) {
            categoryTitleView = (TextView) view.findViewById(AppResources.ViewIds.tv_category_title);
            clubNameView = (TextView) view.findViewById(AppResources.ViewIds.tv_club_name);
            clubCountView = (TextView) view.findViewById(AppResources.ViewIds.tv_club_count);
            clubNumberView = (TextView) view.findViewById(AppResources.ViewIds.tv_club_number);
            clubStatusView = (TextView) view.findViewById(AppResources.ViewIds.tv_club_status);
            clubLogoView = (ImageView) view.findViewById(AppResources.ViewIds.iv_club_logo);
            clubAreaView = (TextView) view.findViewById(AppResources.ViewIds.tv_club_area);

            bound = true;
        }
    }

    public void bind(Club club) {
        if (!bound) return;

        clubNameView.setText(club.name);
        // The show id is passed through the club's stripClubPrefix method and then prefixed with
        // "NO.".
        clubNumberView.setText("NO." + club.stripClubPrefix(club.showId));
        // The count reads online over total. For example, 3 online of 20 shows "3/20".
        clubCountView.setText(club.onlineCount + "/" + club.totalCount);
        clubAreaView.setText(club.areaName);

        ImageLoadHelper.displayRoundedImage(club.header, AppResources.DrawableIds.icon_club, clubLogoView);

        // Type 1 gets the created-club heading. Every other type gets the joined-club heading,
        // which is why the adapter can group types 2 and 4 under one header.
        if (club.type == 1) {
            categoryTitleView.setText(AppResources.StringIds.label_create_club);
        } else {
            categoryTitleView.setText(AppResources.StringIds.label_join_club);
        }

        // Only status 2 shows the status view. Every other status hides it, which also clears it
        // on recycled rows.
        if (club.status == 2) {
            clubStatusView.setVisibility(View.VISIBLE);
        } else {
            clubStatusView.setVisibility(View.GONE);
        }

    }
}
