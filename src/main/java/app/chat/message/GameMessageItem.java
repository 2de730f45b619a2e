/*
 * Renders a chat bubble for a game-room-created message. bindMessage sets the avatar, clears the
 * room fields, then parses the JSON after the "[tip:game_created:" marker in the raw text to fill
 * in room name, blinds, time, ante and insurance. onCreateView inflates the layout from
 * getLayoutId and caches the views that bindMessage writes to. onViewCreated attaches a
 * GameItemClickListener, whose clicks call openRoom to post the stored roomId on the EventBus.
 * GameMessageRecvItem changes only the layout.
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

/**
 * 游戏房间创建消息
 */
public class GameMessageItem extends ChatMessageItem {

    /**
     * Both views are looked up inside contentContainer and are hidden at the start of every bind.
     * They show only when the payload has a nonzero insuranceMode or a positive ante.
     */
    protected View insuranceView;
    protected TextView anteView;

    protected TextView groupNameView;
    protected TextView blindView;
    protected TextView timeView;

    protected View contentContainer;


    /**
     * Set from the last message bound and read by openRoom. If a new message has no tag or bad
     * JSON, this is reset to 0.
     */
    private int roomId = 0;

    @Override
    public void bindData(ConversationItem data) {
        bindMessage((ConversationItem) data);
    }

    public void bindMessage(ConversationItem item) {
        updateSendStatus(item);
        // A positive contentType is used directly as the drawable resource for the avatar.
        // Otherwise an avatar URL is resolved and loaded with ic_avatar_gold as the fallback.
        if (item.contentType > 0) {
            avatar.setImageResource(item.contentType);
        } else {
            if (item.isReceivedState()) {
                UserInfo info = null;
                // Lookup failures are only printed. With no info, item.addressee keeps whatever
                // value it already had.
                try {
                    info = fetchUserInfo(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null) {
                    item.addressee = info.avatar;
                }
            } else if (item.isSendable()) {
                // When isSendable holds, the avatar comes from the one stored in ImChatManager.
                item.addressee = ImChatManager.getInstance().getAvatar();
            }
            ImageLoadHelper.displayRoundedImage(item.addressee, AppResources.DrawableIds.ic_avatar_gold, avatar);
        }

        // Clears every field first, so a recycled view never shows the previous message's room
        // when this message has no marker or bad JSON.
        roomId = 0;
        groupNameView.setText("");
        blindView.setText("");
        timeView.setText("");
        anteView.setVisibility(View.GONE);
        insuranceView.setVisibility(View.GONE);
        String text = item.getRawText();
        if (!TextUtils.isEmpty(text)) {
            String TAG = "[tip:game_created:";
            int start = text.indexOf(TAG);
            if (start != -1) {
                // All text after the marker, to the end of the string, goes to JSONObject. optInt
                // and optString give 0 or an empty string for missing keys.
                String infoCode = text.substring(start + TAG.length());
                try {
                    JSONObject json = new JSONObject(infoCode);
                    roomId = json.optInt("roomId");
                    String roomName = json.optString("roomName");
                    int blindSmall = json.optInt("small_blind");
                    int time = json.optInt("time");
                    int ante = json.optInt("ante");
                    int insurance = json.optInt("insuranceMode");

                    groupNameView.setText(roomName);
                    // The second number is twice the small blind: small_blind 25 gives "25/50",
                    // and a missing key gives "0/0".
                    String blindText = blindSmall + "/" + blindSmall * 2;
                    blindView.setText(blindText);
                    // A positive time uses the minutes string. Zero or a negative value uses the
                    // unlimited string, which is still passed the value as a format argument.
                    if (time > 0) {
                        timeView.setText(getItemView().getResources().getString(AppResources.StringIds.txt_running_min, time));
                    } else {
                        timeView.setText(getItemView().getResources().getString(AppResources.StringIds.txt_running_unlimited, time));
                    }


                    if (ante > 0) {
                        anteView.setVisibility(View.VISIBLE);
                        anteView.setText(getItemView().getResources().getString(AppResources.StringIds.txt_chips, ante));
                    } else {
                        anteView.setVisibility(View.GONE);
                    }
                    if (insurance != 0) {
                        insuranceView.setVisibility(View.VISIBLE);
                    } else {
                        insuranceView.setVisibility(View.GONE);
                    }
                    if (ante > 0 || insurance != 0) {
                        // A state of 4 selects the send bubble background; any other state selects
                        // the receive one.
                        if (item.state == 4) {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_send_selector);
                        } else {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_recv_selector);
                        }
                    } else {
                        if (item.state == 4) {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_send_selector);
                        } else {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_recv_selector);
                        }
                    }
                } catch (JSONException e) {
                    // If the payload is malformed, the text views stay cleared.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Inflates whatever getLayoutId returns, so subclasses pick their layout there. It also
        // caches the views that bindMessage writes, so it must run before any bind.
        View view = inflater.inflate(getLayoutId(), parent, false);
        bindViews(view);
        contentContainer = view.findViewById(AppResources.ViewIds.content_container);
        insuranceView = contentContainer.findViewById(AppResources.ViewIds.txt_insurance);
        anteView = (TextView) contentContainer.findViewById(AppResources.ViewIds.txt_ante);

        groupNameView = (TextView) view.findViewById(AppResources.ViewIds.txt_group_name);
        blindView = (TextView) view.findViewById(AppResources.ViewIds.txt_blind);
        timeView = (TextView) view.findViewById(AppResources.ViewIds.txt_group_time);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // A click anywhere on the item view reaches openRoom through GameItemClickListener.
        view.setOnClickListener(new GameItemClickListener(this));
    }


    public void openRoom() {
        LogUtil.debug("IMChatGameMessageItem", "clicked game room:" + roomId);
        // Posts roomId as a string tagged 1 on the default EventBus; the SNG item uses tag 3. With
        // no parsed payload the id sent is "0".
        EventBus.getDefault().post(new TaggedValue(String.valueOf(roomId), 1));
    }


    /**
     * Sending-side layout; GameMessageRecvItem overrides it.
     */
    public int getLayoutId() {
        return AppResources.LayoutIds.chat_game_msg_send;
    }
}
