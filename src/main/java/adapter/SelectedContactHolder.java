package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one contact row (and of one avatar in the selected-contacts strip): letter header,
 * avatar, nick, action button and the selection mark. Missing views stay null.
 */
public class SelectedContactHolder {

    public TextView letter;
    public ImageView avatar;
    public TextView nick;
    public TextView button;
    public ImageView mark;

    public SelectedContactHolder(View row) {
        letter = (TextView) row.findViewById(app.resources.AppResources.ViewIds.tv_letters);
        avatar = (ImageView) row.findViewById(app.resources.AppResources.ViewIds.iv_avatar);
        nick = (TextView) row.findViewById(app.resources.AppResources.ViewIds.tv_nick);
        button = (TextView) row.findViewById(app.resources.AppResources.ViewIds.btn_add);
        mark = (ImageView) row.findViewById(app.resources.AppResources.ViewIds.cb_item_select);
    }
}
