/*
 * List adapter that shows ClubMember entries as avatar cells, reusing recycled rows through an
 * AvatarViewHolder kept in each view's tag.
 */
package app.club.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.club.model.ClubMember;
import app.resources.AppResources;

import com.bd.mobogame.im.ui.base.BaseListAdapter;

public class ChatSettingAdapter extends BaseListAdapter<ClubMember> {
    public ChatSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder holder;

        // A fresh row gets its holder built once and stored in its tag. A recycled row takes its
        // holder back from the tag, so the view lookups are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.LayoutIds.chat_setting_avatar, null);

            holder = new AvatarViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (AvatarViewHolder) convertView.getTag();
        }

        ClubMember member = items.get(position);

        holder.bind(context, member);

        return convertView;
    }
}
