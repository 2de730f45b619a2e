/*
 * Renders a chat message that announces a created Omaha game room; the base class uses the send
 * layout. onCreateView inflates the row, runs bindViews and caches the game-detail views. bindData
 * then updates send status and the avatar, and parses a JSON payload that follows a marker in the
 * raw text into room name, blinds, duration, ante and insurance. The parsed roomId is kept in a
 * field, so a tap on the row, routed through OmahaItemClickListener, posts it on the EventBus with
 * tag 6.
 */
package app.chat.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.TaggedValue;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.resources.ImChatManager;
import app.util.ImageLoadHelper;
import app.util.LogUtil;

import com.bd.mobogame.im.ui.chat.ConversationItem;

public class OmahaGameMessageItem extends ChatMessageItem {

    protected View insuranceView;

    protected TextView anteText;

    protected View contentContainer;

    protected TextView groupNameText;

    protected TextView blindText;

    protected TextView timeText;

    /**
     * Starts at 0, is reset to 0 when parsing fails, and is only overwritten when the marker is
     * found. A rebind with text that lacks the marker therefore keeps the previous room.
     */
    private int roomId = 0;

    @Override
    public void bindData(ConversationItem data) {
        bindGameMessage(data);
    }

    public void bindGameMessage(ConversationItem item) {
        updateSendStatus(item);
        // A positive contentType is used directly as a drawable resource id for the avatar;
        // otherwise the avatar address is resolved and loaded from item.addressee.
        if (item.contentType > 0) {
            avatar.setImageResource(item.contentType);
        } else {
            // Received messages take the sender's avatar from fetchUserInfo, and sendable ones
            // take the current user's avatar. If neither case applies, or the lookup returns null,
            // addressee keeps the value it already had. ic_avatar_gold is the placeholder.
            if (item.isReceivedState()) {
                UserInfo info = null;
                try {
                    info = fetchUserInfo(item);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (info != null) {
                    item.addressee = info.avatar;
                }
            } else if (item.isSendable()){
                item.addressee = ImChatManager.getInstance().getAvatar();
            }

            ImageLoadHelper.displayRoundedImage(item.addressee, AppResources.DrawableIds.ic_avatar_gold, avatar);
        }

        String rawText = item.getRawText();

        if (!TextUtils.isEmpty(rawText)) {
            int index = rawText.indexOf("[tip:omaha_game_created:");
            if (index != -1) {
                // Everything after the marker, such as {"roomId":12,"small_blind":25}, is handed
                // to JSONObject. optInt and optString give 0 or an empty string for missing keys
                // instead of throwing.
                String json = rawText.substring(index + "[tip:omaha_game_created:".length());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    roomId = jsonObject.optInt("roomId");
                    String groupName = jsonObject.optString("roomName");
                    int smallBlind = jsonObject.optInt("small_blind");
                    // The big blind is always shown as twice the small blind: small_blind 25 is
                    // displayed as "25/50".
                    int bb = smallBlind * 2;
                    int ts = jsonObject.optInt("time");
                    int ante = jsonObject.optInt("ante");
                    int insuranceMode = jsonObject.optInt("insuranceMode");
                    groupNameText.setText(groupName);
                    blindText.setText(smallBlind + "/" + bb);
                    // A positive time picks the minutes string, and zero or a negative value picks
                    // the unlimited string; ts is passed as the format argument either way.
                    timeText.setText(getItemView().getResources().getString(
                            ts > 0 ? AppResources.StringIds.txt_running_min : AppResources.StringIds.txt_running_unlimited, ts));
                    if (ante > 0) {
                        anteText.setVisibility(View.VISIBLE);
                        anteText.setText(getItemView().getResources().getString(AppResources.StringIds.txt_chips, ante));
                    } else {
                        anteText.setVisibility(View.GONE);
                    }
                    if (insuranceMode != 0) {
                        insuranceView.setVisibility(View.VISIBLE);
                    } else {
                        insuranceView.setVisibility(View.GONE);
                    }
                    // state 9 selects the send bubble selector and every other state selects the
                    // receive selector.
                    if (ante > 0 || insuranceMode != 0) {
                        if (item.state == 9) {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_send_selector);
                        } else {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_recv_selector);
                        }
                    } else {
                        if (item.state == 9) {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_send_selector);
                        } else {
                            contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_recv_selector);
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the text fields are blanked and ante and insurance are
                    // hidden, so a reused row shows no stale details. The avatar and background
                    // set earlier stay as they were.
                    e.printStackTrace();
                    roomId = 0;
                    groupNameText.setText("");
                    blindText.setText("");
                    timeText.setText("");
                    anteText.setVisibility(View.GONE);
                    insuranceView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(Context ctx, LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflates without attaching to the parent. Ante and insurance are looked up inside
        // contentContainer, and the remaining views in the whole row.
        View view = inflater.inflate(getLayoutId(), viewGroup, false);
        bindViews(view);
        contentContainer = view.findViewById(AppResources.ViewIds.content_container);
        insuranceView = contentContainer.findViewById(AppResources.ViewIds.txt_insurance);
        anteText = (TextView) contentContainer.findViewById(AppResources.ViewIds.txt_ante);
        groupNameText = (TextView) view.findViewById(AppResources.ViewIds.txt_group_name);
        blindText = (TextView) view.findViewById(AppResources.ViewIds.txt_blind);
        timeText = (TextView) view.findViewById(AppResources.ViewIds.txt_group_time);
        ((TextView) view.findViewById(AppResources.ViewIds.txt_group_omaha_label)).setText(AppResources.StringIds.omaha_setting_tab_name);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The listener covers the whole row, not a single child view.
        view.setOnClickListener(new OmahaItemClickListener(this));
    }

    public void onItemClick() {
        LogUtil.debug("IMChatGameMessageItem", "clicked game room:" + roomId);
        // The room id is sent as a decimal string, for example "12", tagged 6.
        EventBus.getDefault().post(new TaggedValue(String.valueOf(roomId), 6));
    }

    /**
     * The send layout by default; OmahaGameRecvItem overrides only this method to use the received
     * layout.
     */
    public int getLayoutId() {
        return AppResources.LayoutIds.chat_game_msg_send;
    }
}
