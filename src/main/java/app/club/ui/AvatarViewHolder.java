/*
 * Holds the name and avatar views for one cell of the chat-setting member grid and fills them from
 * a ClubMember according to its rank.
 */
package app.club.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.club.model.ClubMember;
import app.resources.AppResources;
import app.util.ImageLoadHelper;

public class AvatarViewHolder {

    public TextView nameText;
    public ImageView avatarImage;

    /**
     * Stays false when the constructor got a null view, which turns bind into a no-op instead of a
     * null dereference.
     */
    private boolean bound = false;

    public AvatarViewHolder(View view) {
        if (view != null) {
            nameText = (TextView) view.findViewById(AppResources.ViewIds.txt_name);
            avatarImage = (ImageView) view.findViewById(AppResources.ViewIds.img_avatar);

            bound = true;
        }
    }

    public void bind(Context context, ClubMember member) {
        if (!bound) return;

        // Rank 0 shows the member's nick and rounded avatar, falling back to a default drawable.
        // Ranks 1 and 2 blank the name and show fixed icon resources. Any other rank leaves the
        // views as they were.
        switch (member.rank) {
            case 0:
                nameText.setText(member.nick);
                ImageLoadHelper.displayRoundedImage(member.avatar, AppResources.DrawableIds.ic_avatar_gold, avatarImage);
                break;
            case 1:
                nameText.setText("");
                avatarImage.setImageResource(AppResources.DrawableIds.im_sel_ic_add);
                break;
            case 2:
                nameText.setText("");
                avatarImage.setImageResource(AppResources.DrawableIds.im_sel_ic_remove);
                break;
        }
    }
}
