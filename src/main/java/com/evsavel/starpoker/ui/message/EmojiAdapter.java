/*
 * Supplies a grid of emoji images for either the pineapple table or the poker table. getCount and
 * getView take the cell count and the drawable for each cell from EmojiResources. Each image gets
 * an EmojiClickListener, which later reads this adapter's type and layer fields to send the chosen
 * emoji. Each constructor fills only one of the two layer fields, so type decides which one is
 * read.
 */
package com.evsavel.starpoker.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pineapple.PineappleControlLayer;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;

public class EmojiAdapter extends BaseAdapter {

	/**
	 * Must be 1 only when the pineapple constructor was used, because the other constructor leaves
	 * pineappleLayer null.
	 */
	int type;
	PineappleControlLayer pineappleLayer;
	ControlLayer pokerLayer;
	public EmojiAdapter(ControlLayer layer1, int type) {
		this.pokerLayer = layer1;
		this.type = type;
	}
	
	public EmojiAdapter(PineappleControlLayer layer2, int type) {
		this.pineappleLayer = layer2;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return EmojiResources.getEmojiCount();
	}

	@Override
	public Object getItem(int position) {
		// Items have no backing object; the position alone identifies the emoji.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		EmojiViewHolder viewHolder = null;
		View view = null;
		// Only new cells are inflated and searched for their image; a recycled cell already
		// carries its holder in its tag.
		if (convertView == null) {
			viewHolder = new EmojiViewHolder();
			// type 1 belongs to the pineapple table, anything else to the poker table
			if (type == 1) {
				view = LayoutInflater.from(pineappleLayer.getActivity()).inflate(R.layout.im_emoji_item, null);
			} else {
				view = LayoutInflater.from(pokerLayer.getActivity()).inflate(R.layout.im_emoji_item, null);
			}
			viewHolder.image = (ImageView) view.findViewById(R.id.im_emoji_item_content);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (EmojiViewHolder) view.getTag();
		}
		viewHolder.image.setImageResource(EmojiResources.findGameEmojiRes(position));
		// A new listener is set on every bind, so a recycled image reports its current position
		// and not the one it was first drawn for.
		viewHolder.image.setOnClickListener(new EmojiClickListener(this, position));
		return view;
	}

	public final class EmojiViewHolder {
		public ImageView image;
	}
}
