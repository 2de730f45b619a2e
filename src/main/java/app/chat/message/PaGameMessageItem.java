/*
 * Renders a chat message that announces a created game room of the kind marked pa_game_created,
 * using the shared game-message layouts. onCreateView inflates the row, runs bindViews and caches
 * the detail views. bindData updates send status and the avatar, then parses the JSON after the
 * marker into room name, small blind and duration. The parsed roomId is kept so that a row tap,
 * routed through PaItemClickListener, posts it on the EventBus with tag 8.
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

public class PaGameMessageItem extends ChatMessageItem {

    protected View insuranceView;

    protected TextView anteText;

    protected View contentContainer;

    protected TextView groupNameText;

    protected TextView blindText;

    protected TextView timeText;

    /**
     * Starts at 0, is reset to 0 when parsing fails, and is only replaced when the marker is found
     * in the text.
     */
    private int roomId = 0;

    @Override
    public void bindData(ConversationItem data) {
        bindGameMessage(data);
    }

    public void bindGameMessage(ConversationItem item) {
        updateSendStatus(item);
        // A positive contentType is treated as a drawable id. Otherwise the avatar comes from the
        // sender's profile for received messages, or from the current user for sendable ones, with
        // ic_avatar_gold as the placeholder.
        if (item.contentType > 0) {
            avatar.setImageResource(item.contentType);
        } else {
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
            int index = rawText.indexOf("[tip:pa_game_created:");
            if (index != -1) {
                // The remainder after the marker, such as {"roomId":7,"small_blind":10,"time":30},
                // is parsed as JSON. Missing keys come back as 0 or an empty string.
                String json = rawText.substring(index + "[tip:pa_game_created:".length());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    roomId = jsonObject.optInt("roomId");
                    String groupName = jsonObject.optString("roomName");
                    int smallBlind = jsonObject.optInt("small_blind");
                    int ts = jsonObject.optInt("time");
//                    ante
                    jsonObject.optInt("ante");
//                    insurance
                    jsonObject.optInt("insuranceMode");
                    groupNameText.setText(groupName);
                    // Only the small blind is shown: small_blind 10 is displayed as "10".
                    blindText.setText(smallBlind + "");
                    timeText.setText(getItemView().getResources().getString(
                            ts > 0 ? AppResources.StringIds.txt_running_min : AppResources.StringIds.txt_running_unlimited, ts));
                    // Ante and insurance views are hidden whatever the payload contains.
                    anteText.setVisibility(View.GONE);
                    insuranceView.setVisibility(View.GONE);
                    // state 11 selects the send bubble selector, and any other state selects the
                    // receive selector.
                    if (item.state == 11) {
                        contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_send_selector);
                    } else {
                        contentContainer.setBackgroundResource(AppResources.DrawableIds.im_msg_recv_selector);
                    }
                } catch (JSONException e) {
                    // On malformed JSON only the three text fields are blanked and roomId is
                    // reset; visibility and background keep their earlier values.
                    e.printStackTrace();
                    roomId = 0;
                    groupNameText.setText("");
                    blindText.setText("");
                    timeText.setText("");
                }
            }
        }
    }

    @Override
    public View onCreateView(Context ctx, LayoutInflater inflater, ViewGroup viewGroup) {
        // Ante and insurance are found inside contentContainer, and the other views in the whole
        // row. The label is set to pa_setting_tab_name.
        View view = inflater.inflate(getLayoutId(), viewGroup, false);
        bindViews(view);
        contentContainer = view.findViewById(AppResources.ViewIds.content_container);
        insuranceView = contentContainer.findViewById(AppResources.ViewIds.txt_insurance);
        anteText = (TextView) contentContainer.findViewById(AppResources.ViewIds.txt_ante);
        groupNameText = (TextView) view.findViewById(AppResources.ViewIds.txt_group_name);
        blindText = (TextView) view.findViewById(AppResources.ViewIds.txt_blind);
        timeText = (TextView) view.findViewById(AppResources.ViewIds.txt_group_time);
        ((TextView) view.findViewById(AppResources.ViewIds.txt_group_omaha_label)).setText(AppResources.StringIds.pa_setting_tab_name);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        view.setOnClickListener(new PaItemClickListener(this));
    }

    public void onItemClick() {
        LogUtil.debug("IMChatGameMessageItem", "clicked game room:" + roomId);
        // The room id is posted as a decimal string tagged 8, for example "7".
        EventBus.getDefault().post(new TaggedValue(String.valueOf(roomId), 8));
    }

    public int getLayoutId() {
        // Subclass PaGameRecvItem swaps this for the received layout.
        return AppResources.LayoutIds.chat_game_msg_send;
    }
}
