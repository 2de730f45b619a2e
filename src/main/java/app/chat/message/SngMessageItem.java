/*
 * Renders a chat bubble for an SNG-game-created message. bindMessage sets the avatar, then parses
 * the JSON after the "[tip:sng_game_created:" marker to fill in the room name, a player-count and
 * game-type label, and a chip line. onCreateView must run first to cache those views.
 * onViewCreated wires SngItemClickListener, so a click runs openRoom and posts roomId on the
 * EventBus. SngMessageRecvItem changes only the layout.
 */
package app.chat.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model2.TaggedValue;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.ImageLoadHelper;
import app.util.LogUtil;
import app.resources.ImChatManager;
import com.bd.mobogame.im.ui.chat.ConversationItem;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SngMessageItem extends ChatMessageItem {

    protected TextView roomNameView;
    protected TextView typeView;
    protected TextView chipView;

    protected View contentContainer;


    /**
     * Set from the last message bound and read by openRoom. If a later message fails to parse,
     * this is reset to 0.
     */
    private int roomId = 0;

    @Override
    public void bindData(ConversationItem data) {
        bindMessage((ConversationItem) data);
    }

    public void bindMessage(ConversationItem item) {
        updateSendStatus(item);
        // A positive contentType is used directly as the avatar drawable. Otherwise the avatar URL
        // comes from user info or ImChatManager and is loaded with ic_avatar_gold as the fallback.
        if (item.contentType > 0) {
            avatar.setImageResource(item.contentType);
        } else {
            if (item.isReceivedState()) {
                UserInfo info = null;
                try {
                    info = fetchUserInfo(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    item.addressee = info.avatar;
                }
            } else if (item.isSendable()) {
                item.addressee = ImChatManager.getInstance().getAvatar();
            }
            ImageLoadHelper.displayRoundedImage(item.addressee, AppResources.DrawableIds.ic_avatar_gold, avatar);
        }

        // The views and roomId are written only when the marker is found. With empty text or no
        // marker, they keep the values left by the previous bind.
        String text = item.getRawText();
        if (!TextUtils.isEmpty(text)) {
            String TAG = "[tip:sng_game_created:";
            int start = text.indexOf(TAG);
            if (start != -1) {
                String infoCode = text.substring(start + TAG.length());
                try {
                    JSONObject json = new JSONObject(infoCode);
                    // Keys here are snake_case (room_id, room_name), unlike the roomId and
                    // roomName read from game_created payloads.
                    roomId = json.optInt("room_id");
                    String roomName = json.optString("room_name");
                    int type = json.optInt("type");
                    int chip = json.optInt("chip");

                    int player_count = json.optInt("player_count");
                    // Both labels read as player_count, then the match-type string, a space and
                    // the game-kind string. Type 1 picks the standard game text; any other type,
                    // including a missing one (0), gets the quick game text.
                    String quick = String.format("%d%s %s",
                            player_count,
                            getItemView().getResources().getString(AppResources.StringIds.sng_pending_match_type),
                            getItemView().getResources().getString(AppResources.StringIds.sng_setting_quick_game));
                    String standard = type == 1 ?
                            String.format("%d%s %s",
                                    player_count,
                                    getItemView().getResources().getString(AppResources.StringIds.sng_pending_match_type),
                                    getItemView().getResources().getString(AppResources.StringIds.sng_setting_standard_game))
                            : quick;

                    roomNameView.setText(roomName);
                    typeView.setText(standard);
                    // The chip line shows chip plus a tenth of it, rounded down by integer
                    // division: chip 1500 gives "1500+150", and chip 15 gives "15+1".
                    chipView.setText(String.format("%d+%d", chip, chip / 10));

                    // A state of 7 selects the send bubble background; any other state selects the
                    // receive one.
                    if (item.state == 7) {
                        contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_send_selector);
                    } else {
                        contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_recv_selector);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    roomId = 0;
                    roomNameView.setText("");
                    typeView.setText("");
                    chipView.setText("");
                }
            }
        }
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Inflates whatever getLayoutId returns, so the subclass chooses its layout, and caches
        // the views that bindMessage fills.
        View view = inflater.inflate(getLayoutId(), parent, false);
        bindViews(view);
        contentContainer = view.findViewById(AppResources.ViewIds.content_container);
        roomNameView = (TextView) view.findViewById(AppResources.ViewIds.txt_group_name);
        typeView = (TextView) view.findViewById(AppResources.ViewIds.txt_type);
        chipView = (TextView) view.findViewById(AppResources.ViewIds.txt_chip);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        view.setOnClickListener(new SngItemClickListener(this));
    }


    public void openRoom() {
        LogUtil.debug("IMChatGameMessageItem", "clicked game room:" + roomId);
        // Posts roomId as a string with tag 3 on the default EventBus; the game-room item uses tag
        // 1.
        EventBus.getDefault().post(new TaggedValue(String.valueOf(roomId), 3));
    }


    public int getLayoutId() {
        // Sending-side layout; SngMessageRecvItem overrides it.
        return AppResources.LayoutIds.chat_sng_msg_send;
    }
}
