/*
 * Fills a list widget with one row per player, showing an avatar and a nickname. getCount comes
 * from the source's count(), while getView reads the parallel heads and nickNames lists at the
 * same position. Those two lists must therefore hold at least count() entries. Rows are recycled,
 * and each row's PlayerViewHolder is kept in the view tag. Avatars come only from the
 * HeadImgLoader cache; a placeholder id or a cache miss shows the default drawable.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import app.request.MttPlayerListRequest;
import app.util2.HeadImgLoader;

public class MttPlayerAdapter extends BaseAdapter{
    private static final String TAG = "MttManagePlayerAdapter";
    private MttPlayerListRequest.PlayerList playerSource;
    private LayoutInflater inflater;
    /**
     * Caches the two child views of one row so recycled rows skip findViewById.
     */
    public static class PlayerViewHolder {
        public PlayerViewHolder(View view) {
            headView = (ImageView) view.findViewById(R.id.mtt_manage_player_head_pic);
            nicknameView = (TextView) view.findViewById(R.id.mtt_manage_player_nickname);
        }

        ImageView headView;
        TextView nicknameView;
    }

    public MttPlayerAdapter(Context context, MttPlayerListRequest.PlayerList source) {
        inflater = LayoutInflater.from(context);
        playerSource = source;
    }


    @Override
    public int getCount() {
        return playerSource.count();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read playerSource directly rather than
        // use getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View curView;
        PlayerViewHolder curViewHolder;
        // A new row is inflated and given a holder once; a recycled convertView brings its holder
        // back through getTag.
        if (convertView == null) {
            curView = inflater.inflate(R.layout.mtt_manage_player_list_item, null);
            curViewHolder = new PlayerViewHolder(curView);

            curView.setTag(curViewHolder);
        } else {
            curView = convertView;
            curViewHolder = (PlayerViewHolder) curView.getTag();
        }
        return bindPlayer(curViewHolder,curView,playerSource.heads.get(position), playerSource.nickNames.get(position));
    }

    private View bindPlayer(PlayerViewHolder pvh, View view, String pic, String nick)
    {
        String headId = pic;
        // Null, empty, "-1", "0" and "1" all count as having no custom head.
        if (headId == null || headId.isEmpty()
                || headId.equals("-1")
                || headId.equals("0") || headId.equals("1")) {
            pvh.headView.setImageResource(R.drawable.avatar);
        } else {
            // On a cache miss the row shows the default avatar, and this method sets the image
            // again only when getView next runs for that position.
            Bitmap cachedHead = HeadImgLoader.getCachedHead(headId);
            if (cachedHead != null) {
                pvh.headView.setImageBitmap(cachedHead);
            } else {
                // The image must be set on this path too, or a recycled row would keep the
                // previous player's bitmap.
                pvh.headView.setImageResource(R.drawable.avatar);
            }
        }

        pvh.nicknameView.setText(nick);

        return view;
    }
}
