/*
 * Grid adapter for one page of emoji icons, with an extra remove cell at the end. getView reuses
 * rows through a ViewHolder stored as the view tag and attaches a new click listener on every
 * bind. Icon cells get an EmojiClickListener and the last cell gets a RemoveClickListener; both
 * call the package-visible listener field.
 */
package im.ui.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.resources.AppResources;

import im.ui.emoji.EmojiUtil.EmojiTable;

public class EmojiAdapter extends BaseAdapter {

	private Context context;
	OnEmojiClickListener listener;
	
	/**
	 * Page index into EmojiTable. An out-of-range page yields zero icons, which leaves only the
	 * remove cell.
	 */
	int emojiPage = 0;

	public EmojiAdapter(Context context, int page, OnEmojiClickListener listener) {
		this.context = context;
		this.emojiPage = page;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Accounting for the Remove button
		return EmojiTable.getPageSize(emojiPage) + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.im_emoji_item, parent, false);

			holder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.im_emoji_item_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The last position is always the remove cell. Page 0 has 17 icons, so the count is 18 and
		// position 17 shows the remove icon.
		if (position == getCount() - 1) {
			holder.icon.setImageResource(AppResources.DrawableIds.im_emoji_remove);
			holder.icon.setOnClickListener(new RemoveClickListener(this));
		} else {

			// Positions below the last map straight to EmojiTable indexes on this page.
			holder.icon.setImageResource(EmojiTable.getEmojiResId(emojiPage, position));
			holder.icon.setOnClickListener(new EmojiClickListener(this, position));
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView icon;
	}

	public interface OnEmojiClickListener {
		void onRemoveClick();

		void onEmojiClick(int position, int iconPage, int resId, String tag);
	}

}
