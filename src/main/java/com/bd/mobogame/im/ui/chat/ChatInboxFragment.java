package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.club.SngSingupMessageActivity;
import com.bd.mobogame.im.ui.club.CtrlManagerActivity;
import com.bd.mobogame.im.ui.club.ClubRequestActivity;
import com.bd.mobogame.im.ui.contacts.IMRequestContactsActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.ui.base.IMBaseFragment;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import app.club.ClubManager;
import app.club.model.ClubRequest;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model.Conversation;
import app.model.IMMessage;
import app.model3.GroupInfo;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.ImChatManager;
import com.evsavel.starpoker.R;
import app.util.ActionListener;
import app.util.DateUtil;
import app.util.ImageLoadHelper;
import app.util.LogUtil;
import app.util.NetworkUtils;
import app.util.PairCallback;
import app.util.TripleCallback;
import app.util.ValueCallback;
import app.util2.ThreadUtil;
import chat.ChatMessageParser;
import types.AddresseeType;
import app.enums.ConnectionState;
import im.prefs.ImPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatInboxFragment extends IMBaseFragment implements AdapterView.OnItemClickListener, AdapterView
		.OnItemLongClickListener, ImChatManager.InboxListener, ImChatManager.UserStatusListener {

	private static final String TAG = "IMChatInboxFragment";
	private ListView listView;
	AdapterCreators<InboxItem> adapter;
	List<InboxItem> items = new ArrayList<InboxItem>();
	private PairCallback<String, Integer> clickListener;
	int unreadChatCount;
	int friendRequestCount;
	int clubRequestCount;
	UnreadCountListener unreadCountListener;
	InboxItem clubRequestItem;
	private SystemMessageListener systemListener;
	private TripleCallback<Integer, String, Object> conversationListener = new
			InboxDataListener(this);

	private ActionListener friendListener = new ReloadCallback(this);
	private ValueCallback<String> messageListener = new StringCallback(this);
	private PairCallback<Integer, String> groupListener = new GroupChangeListener(this);

	HashMap<String, InboxItem>
			itemsByAddressee = new HashMap<String, InboxItem>();
	private HashSet<String> syncedGroupIds = new HashSet<String>();
	private InboxItem ctrlItem;
	private InboxItem singupItem;
	private int ctrlUnreadCount;
	int ctrlMsgCount;
	private int singupUnreadCount;
	int singupMsgCount;
	private InboxItem friendRequestItem;

	public ChatInboxFragment () {}

	public void setUnreadCountListener (UnreadCountListener unreadCountListener) {this
			.unreadCountListener = unreadCountListener;}

	public void setClickListener (PairCallback<String, Integer> clickListener) {this.clickListener =
			clickListener;}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
		listView = (ListView)view.findViewById(R.id.list_view);
		listView.setOnItemLongClickListener(this);

		initAdapter(view);

		return view;
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerListeners();
	}

	public void registerListeners () {
		ImChatManager.getInstance().addConnectionListener(this);
		ImChatManager.getInstance().setInboxListener(this);
		FriendManager.getInstance(getActivity().getApplicationContext()).addChangeListener(friendListener);
		FriendManager.getInstance(getActivity().getApplicationContext()).addResultListener(messageListener);
		GroupManager.getInstance(getActivity().getApplicationContext()).addListener(groupListener);

		addClubItem(getActivity().getString(R.string.friend_request_sub_title));

		syncGroups();

		ClubManager.getInstance(getActivity()).addMessageListener(clubRequestListener);
		ClubManager.getInstance(getActivity()).addEventListener(conversationListener);
		EventBus.getDefault().register(this);
		// the answers to the user's sign-ups still unread (3022), for the sign-up row
		EventBus.getDefault().post(Message.obtain(null, 3021, 0, 1));
	}

	public void unregisterListeners () {
		ImChatManager.getInstance().removeConnectionListener(this);
		ImChatManager.getInstance().setInboxListener(null);
		FriendManager.getInstance(getActivity()).clearSyncListener();
		FriendManager.getInstance(getActivity().getApplicationContext()).removeChangeListener(friendListener);
		FriendManager.getInstance(getActivity().getApplicationContext()).removeResultListener(messageListener);
		GroupManager.getInstance(getActivity().getApplicationContext()).removeListener(groupListener);
		ClubManager.getInstance(getActivity()).removeMessageListener(clubRequestListener);
		ClubManager.getInstance(getActivity()).removeEventListener(conversationListener);
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
		unregisterListeners();
	}

	public void loadItems (final List<ChatListItem> inboxList) {
		ThreadUtil.post(new ApplyListRunnable(this, inboxList));
	}

	void buildItems (List<ChatListItem> inboxList) {
		removeGameItems();
		if (inboxList == null || inboxList.size() == 0) {
			refreshList(true);
			return;
		}

		HashMap<String, InboxItem> newItemsByAddressee = new HashMap<String, InboxItem>();

		for (ChatListItem model : inboxList) {

			InboxItem item = itemsByAddressee.get(model.title);
			if (item == null) {
				item = new InboxItem();
				item.gameStatus = model.unreadCount;
				if (model.type == 3 || model.type == 4) {
					item.type = ChatInboxFragment.InboxItem.TYPE_SNG_GAME;
					item.content = model.unreadCount == InboxItem.STATUS_PREPARE ? getString(R.string.im_game_status_prepare_tip_sng)
																				 : getString(R.string.im_game_status_playing_tip);
				} else if(model.type == 5 || model.type == 6){
					item.type = ChatInboxFragment.InboxItem.TYPE_OMAHA_GAME;
					item.content = model.unreadCount == InboxItem.STATUS_PREPARE ? getString(R.string.im_game_status_prepare_tip_omaha)
																				 : getString(R.string.im_game_status_playing_tip);
                }  else if(model.type == 7 || model.type == 8){
                    item.type = ChatInboxFragment.InboxItem.TYPE_OFCP_GAME;
                    item.content = model.unreadCount == InboxItem.STATUS_PREPARE ? getString(R.string.im_game_status_prepare_tip_pineapple)
                            : getString(R.string.im_game_status_playing_tip);
                }else {
					item.type = ChatInboxFragment.InboxItem.TYPE_GAME;
					item.content = model.unreadCount == InboxItem.STATUS_PREPARE
								   ? getString(R.string.im_game_status_prepare_tip)
								   : getString(R.string.im_game_status_playing_tip);
				}
				item.title = model.uid;
				item.sendTime = System.currentTimeMillis();
				item.key = model.title;
			} else if (item.gameStatus != model.unreadCount) {
				item.gameStatus = model.unreadCount;
				item.sendTime = System.currentTimeMillis();

			}

			newItemsByAddressee.put(item.key, item);
			items.add(0, item);
		}
		itemsByAddressee.clear();
		itemsByAddressee = newItemsByAddressee;
		refreshList(true);
	}

	public void refreshList (boolean reverse) {
		if (reverse) {
			Collections.sort(items, new ConversationComparator(this));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private InboxItem findSystemItem () {
		for (InboxItem messageModel : items) {
			if (messageModel.type == InboxItem.TYPE_SYSTEM) {
				return messageModel;
			}
		}
		return null;
	}

	public void setSystemMessage (Context context, String content, String extra, String time) {
		if (items.size() > 0) {
			InboxItem oldModel = findSystemItem();
			if (oldModel != null) {
				oldModel.setRawContent(content);
				oldModel.extra = extra;
				oldModel.timeText = time;
				oldModel.iconRes = R.drawable.ic_system_message;
				refreshList(true);
				LogUtil.debug(TAG, "setSystemMessage update :" + content + " tid:" + Thread.currentThread().getId());
				return;
			}
		}
		InboxItem model = new InboxItem();
		model.content = content;
		model.extra = extra;
		model.timeText = time;
		model.title = context.getString(R.string.system_message);
		model.type = InboxItem.TYPE_SYSTEM;
		model.iconRes = R.drawable.ic_system_message;
		items.add(0, model);
		LogUtil.debug(TAG, "setSystemMessage add :" + content + " tid:" + Thread.currentThread().getId());
		refreshList(true);
	}

	@Override
	public void onResume () {
		super.onResume();
		ImChatManager.getInstance().cancelNotifications();
		// the request list takes the one sync slot while shown; the inbox takes it back
		syncGroups();
	}

	private void initAdapter (View view) {
		adapter = new AdapterCreators<InboxItem>(getActivity(), InboxItem.TYPE_COUNT,
										new ConversationKeyExtractor(this),
										new ConversationHolderFactory(this));
		adapter.setItems(items);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		if (friendRequestCount > 0) {
			addFriendRequestItem(true);
		} else if(getActivity() != null) {
			FriendManager.getInstance(getActivity()).syncFriends(false,
					new NonEmptyListCallback(this));
		}

		// 控码管
		addCtrlItem(true);
		addSingupItem(true);
	}

	@Override
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		InboxItem item = adapter.getItem(position);

		if (item.type == InboxItem.TYPE_CONTACT
			|| item.type == InboxItem.TYPE_GROUP) {

			if (TextUtils.isEmpty(ImChatManager.getInstance().getUserId())) {
				Log.i(TAG, "no userID");
				Toast.makeText(getActivity(), R.string.im_service_error_tip, Toast.LENGTH_SHORT).show();
				return;
			}

			boolean isClub = item.addresseeId.contains("club_");
			boolean isOwner = false;
			if (!TextUtils.isEmpty(item.groupType)) {
				isOwner = GroupManager.getInstance(getActivity()).isCurrentUser(item.groupType);
			}
			IMChatActivity.start(getActivity(), item.addresseeId, item.addresseeName, item.type == InboxItem.TYPE_GROUP, isClub ? 1 : 0, isOwner);
		}
		else if (item.type == InboxItem.TYPE_SYSTEM) {
			if (systemListener != null) {
				systemListener.onSystemMessageClick(item.title, item.extra);
			}
		}
		else if (item.type == InboxItem.TYPE_GAME && clickListener != null) {
			clickListener.accept(item.key, 0);
		}
		else if (item.type == InboxItem.TYPE_SNG_GAME && clickListener != null) {
			clickListener.accept(item.key, 1);
		}
		else if (item.type == InboxItem.TYPE_OMAHA_GAME && clickListener != null) {
			clickListener.accept(item.key, 2);
		}
		else if (item.type == InboxItem.TYPE_OFCP_GAME && clickListener != null) {
			clickListener.accept(item.key, 3);
		}
		else if (item.type == InboxItem.TYPE_FRIEND_REQUEST) {

			startActivity(new Intent(getActivity(), IMRequestContactsActivity.class));

			if (null != friendRequestItem) {
				friendRequestCount = 0;
				friendRequestItem.unreadCount = 0;
				refreshList(true);

				if (unreadCountListener != null) {
					unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
															 clubRequestCount + ctrlMsgCount + singupMsgCount);
				}
			}
		}
		else if (item.type == InboxItem.TYPE_CLUB_REQUEST) {
			startActivity(new Intent(getActivity(), ClubRequestActivity.class));

			clubRequestCount = 0;
			clubRequestItem.unreadCount = 0;
			refreshList(true);

			if (unreadCountListener != null) {
				unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
														 clubRequestCount + ctrlMsgCount + singupMsgCount);
			}
		}
		else if (item.type == InboxItem.TYPE_CTRL) {
			ctrlMsgCount = 0;
			ctrlItem.unreadCount = 0;
			refreshList(true);

			if (unreadCountListener != null) {
				unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
														 clubRequestCount + ctrlMsgCount + singupMsgCount);
			}
			startActivity(new Intent(getActivity(), CtrlManagerActivity.class));
		}
		else if (item.type == InboxItem.TYPE_SINGUP) {
			singupMsgCount = 0;
			singupItem.unreadCount = 0;
			refreshList(true);

			if (unreadCountListener != null) {
				unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
														 clubRequestCount + ctrlMsgCount + singupMsgCount);
			}
			startActivity(new Intent(getActivity(), SngSingupMessageActivity.class));
		}
	}

	public void setFriendRequestCounts (int clubRequestNum, int friendRequestNum, boolean refresh) {
		clubRequestCount = clubRequestNum;
		friendRequestCount = friendRequestNum;
		if (refresh && friendRequestCount > 0) {
			addFriendRequestItem(true);
		}
	}

	public void setCtrlUnreadCount (int count, boolean refresh) {
		ctrlMsgCount = count;
		ctrlUnreadCount = count;
		if (ctrlMsgCount > 0) {
			addCtrlItem(refresh);
			if (unreadCountListener != null) {
				unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
														 clubRequestCount + ctrlMsgCount + singupMsgCount);
			}
		}
	}

	public void setSingupCounts (int totalMsgCount, int unReadMsgCount, boolean refresh) {
		singupUnreadCount = totalMsgCount;
		singupMsgCount = unReadMsgCount;
		if (singupUnreadCount > 0 || singupMsgCount > 0) {
			addSingupItem(refresh);
			if (unreadCountListener != null) {
				unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
														 clubRequestCount + ctrlMsgCount + singupMsgCount);
			}
		}
	}


	private ValueCallback<ClubRequest> clubRequestListener
			= new ClubRequestListener(this);

	@Override
	public void onUserStatusChanged (ConnectionState status) {
		LogUtil.debug(TAG, "onUserStatusChanged:" + status);
	}

	final void removeChatItems () {
		List<InboxItem> removed = new ArrayList<InboxItem>();
		for (ChatInboxFragment.InboxItem item : items) {
			if (item.type == ChatInboxFragment.InboxItem.TYPE_CONTACT
				|| item.type == ChatInboxFragment.InboxItem.TYPE_GROUP) {
				removed.add(item);
			}
		}
		items.removeAll(removed);
	}

	private void removeGameItems () {
		List<InboxItem> removed = new ArrayList<InboxItem>();
		for (ChatInboxFragment.InboxItem item : items) {
			if (item.type == ChatInboxFragment.InboxItem.TYPE_GAME) {
				removed.add(item);
			}
			else if (item.type == ChatInboxFragment.InboxItem.TYPE_SNG_GAME) {
				removed.add(item);
			}
			else if (item.type == ChatInboxFragment.InboxItem.TYPE_OMAHA_GAME) {
				removed.add(item);
			}
			else if (item.type == ChatInboxFragment.InboxItem.TYPE_OFCP_GAME) {
				removed.add(item);
			}
		}
		items.removeAll(removed);
	}

	private void checkIsFirstGroupMessage (IMMessage message) {

		LogUtil.debug(TAG, "check is first group message:" + message);
		if (message.getAddresseeType() == AddresseeType.GROUP && message.getMessageID() == 0) {
			String groupId = message.getAddresseeID();
			GroupInfo model = GroupManager.getInstance(getActivity()).findGroup(groupId);
			LogUtil.debug(TAG, "checkIsFirstGroupMessage groupId:" + groupId + " model:" + model);
			if (model == null && !syncedGroupIds.contains(groupId)) {
				LogUtil.debug(TAG, "checkIsFirstGroupMessage notify GroupManager sync");
				GroupManager.getInstance(getActivity()).fetchGroups(null);
				syncedGroupIds.add(groupId);
			}
		}
	}

	@Override
	public void onInboxLoaded (List<Conversation> inboxs) {
		if (inboxs == null || inboxs.size() == 0) {
			ThreadUtil.post(new ReloadRunnable(this));
			return;
		}
		int totalUnreadCount = 0;
		List<ChatInboxFragment.InboxItem> newItems = new ArrayList<ChatInboxFragment.InboxItem>(inboxs.size());
		for (Conversation item : inboxs) {

			IMMessage message = item.getLastMessage();

			if (message != null) {
				if (ChatMessageParser.isZeroText(item.getAddresseeID())) {

					// ignore system message
					LogUtil.debug(TAG, "ignore system message entry");
					continue;
				}

				if (ImChatManager.isTempGroupId(item.getAddresseeID())) {

					// ignore temp group message
					LogUtil.debug(TAG, "ignore temp group:" + item.getAddresseeID());
					continue;
				}

				ChatMessageParser.TipTag tipTag = ChatMessageParser.TipTag.parse(message.getCompatibleText());
				if (tipTag != null) {
					if (tipTag.isGroupDismiss()) {
						LogUtil.debug(TAG, "ignore dismissed group entry");
						continue;
					}

					// if remove self, delete this group
					if (tipTag.isRemoveMember() && ImChatManager.getInstance().containsSelf(tipTag.removedMembers)) {
						ImChatManager.getInstance().dismissGroupChat(tipTag.groupId);
					}
				}

				checkIsFirstGroupMessage(message);

				String text = message.getCompatibleText();

				if (tipTag != null) {
					String tipText = ChatMessageParser.TipTag.buildTipText(getActivity(), tipTag);
					if (tipText != null) {
						text = tipText;
					}
				}

				InboxItem model = new InboxItem();
				model.title = item.getAddresseeID();
				model.addresseeId = item.getAddresseeID();
				model.addresseeName = model.title;
				model.unreadCount = item.getUnreadCount();
				model.addresserId = message.getAddresserID();
				model.addresserName = message.getAddresserName();
				model.type = item.getAddresseeType() == AddresseeType.GROUP ? InboxItem
						.TYPE_GROUP : InboxItem.TYPE_CONTACT;
				if (model.type == InboxItem.TYPE_GROUP) {
					if (model.addresseeId.contains("club_")) {
						model.iconRes = R.drawable.icon_club;
					}
					else {
						model.iconRes = R.drawable.ic_group_message;
					}

					if (GroupManager.getInstance(getActivity()).findGroup(item.getAddresseeID()) == null) {
						// not in groups
						continue;
					}
				}
				model.setContent(getActivity(), TextUtils.isEmpty(text) ? "" : text);
				long sendTime = message.getSendTime();
				if (DateUtil.isSameDay(sendTime)) {
					model.timeText = DateUtil.formatTime(sendTime, "HH:mm");
				}
				else {
					model.timeText = DateUtil.formatTime(sendTime, "MM-dd");
				}
				model.sendTime = sendTime;

				newItems.add(model);
				totalUnreadCount += item.getUnreadCount();
				Log.d(TAG, model.title + " getUnreadCount = " + totalUnreadCount);
			}
		}
		ThreadUtil.post(new AddItemsRunnable(this, newItems, totalUnreadCount));
	}

	@Override
	public boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id) {
		InboxItem item = adapter.getItem(position);
		if (null == item) {
			return true;
		}
		if (item.type != InboxItem.TYPE_SYSTEM
			&& item.type != InboxItem.TYPE_GAME
			&& item.type != InboxItem.TYPE_SNG_GAME
			&& item.type != InboxItem.TYPE_OMAHA_GAME
			&& item.type != InboxItem.TYPE_OFCP_GAME
			&& item.type != InboxItem.TYPE_CLUB_REQUEST
			&& item.type != InboxItem.TYPE_FRIEND_REQUEST) {
			showDeleteDialog(item);
		}
		return true;
	}

	private void showDeleteDialog (final InboxItem item) {
		NetworkUtils.showConfirmDialog(getActivity(), R.string.dialog_title, R.string.im_delete_history_comfirm, R.string
				.dialog_confirm, R.string.dialog_cancel, new DeleteHistoryClickListener
				(this, item), new CancelClickListener        (
				this));
	}

	public void setSystemListener (SystemMessageListener systemListener) {
		this.systemListener = systemListener;
	}

	private void syncGroups () {
		FriendManager.getInstance(getActivity()).setSyncListener(new
				InboxRefreshCallback(this));
	}

	public void addFriendRequestItem (boolean refresh) {
		if (!isAdded()) {
			return;
		}

		boolean isAdd = false;
		if (friendRequestItem == null) {
			friendRequestItem = new InboxItem();
			isAdd = true;
		}
		friendRequestItem.content = getActivity().getString(R.string.friend_request_sub_title);
		friendRequestItem.timeText = NetworkUtils.formatCurrentTime("HH:mm");
		friendRequestItem.unreadCount = friendRequestCount;
		friendRequestItem.title = getActivity().getString(R.string.friend_request_message);
		friendRequestItem.type = InboxItem.TYPE_FRIEND_REQUEST;
		friendRequestItem.iconRes = R.drawable.ic_friends_request_message;
		friendRequestItem.sendTime = System.currentTimeMillis();

		if (isAdd) {
			items.add(0, friendRequestItem);
		}

		if (refresh) {
			refreshList(true);
		}
	}

	private void addCtrlItem (boolean refresh) {
		if (!isAdded() || ctrlUnreadCount <= 0) {
			Log.d(TAG, "setCtrlIntoRequestMessage: !isAdded() || mCtrlIntoUnReadMsgCount <= 0");
			return;
		}
		Log.d(TAG, "setCtrlIntoRequestMessage : mCtrlIntoUnReadMsgCount = " + ctrlMsgCount);

		boolean isAdd = false;
		if (ctrlItem == null) {
			ctrlItem = new InboxItem();
			isAdd = true;
		}

		ctrlItem.content = getActivity().getString(R.string.ctrl_manager_home_item_text, ctrlUnreadCount);
		ctrlItem.timeText = NetworkUtils.formatCurrentTime("HH:mm");
		ctrlItem.unreadCount = ctrlMsgCount;
		ctrlItem.title = getActivity().getString(R.string.ctrl_manager_home_item_title);
		ctrlItem.type = InboxItem.TYPE_CTRL;
		ctrlItem.iconRes = R.drawable.icon_sng_game;
		ctrlItem.sendTime = System.currentTimeMillis();

		if (isAdd) {
			items.add(0, ctrlItem);
		}

		if (refresh) {
			refreshList(true);
		}
	}

	public void addSingupItem (boolean refresh) {
		if (!isAdded() || singupUnreadCount <= 0) {
			Log.d(TAG, "setSingupRequestMessage: !isAdded() || mSingupTotalMsgCount <= 0");
			return;
		}
		Log.d(TAG, "setSingupRequestMessage : mSingupUnReadMsgCount = " + singupMsgCount);

		boolean isAdd = false;
		if (singupItem == null) {
			singupItem = new InboxItem();
			isAdd = true;
		}

		singupItem.content = getActivity().getString(R.string.sing_up_home_item_text);
		singupItem.timeText = NetworkUtils.formatCurrentTime("HH:mm");
		singupItem.unreadCount = singupMsgCount;
		singupItem.title = getActivity().getString(R.string.sing_up_home_item_title);
		singupItem.type = InboxItem.TYPE_SINGUP;
		singupItem.iconRes = R.drawable.icon_sng_game;
		singupItem.sendTime = System.currentTimeMillis();

		if (isAdd) {
			items.add(0, singupItem);
		}

		if (refresh) {
			refreshList(true);
		}
	}

	void addClubItem (String assist) {
		if (!isAdded()) {
			return;
		}

		boolean isAdd = false;
		if (clubRequestItem == null) {
			clubRequestItem = new InboxItem();
			isAdd = true;
		}

		if (!TextUtils.isEmpty(assist)) {
			clubRequestItem.content = assist;
		}

		clubRequestItem.timeText = NetworkUtils.formatCurrentTime("HH:mm");
		clubRequestItem.unreadCount = clubRequestCount;
		clubRequestItem.title = getActivity().getString(R.string.club_request_message);
		clubRequestItem.type = InboxItem.TYPE_CLUB_REQUEST;
		clubRequestItem.iconRes = R.drawable.ic_club_message;
		clubRequestItem.sendTime = System.currentTimeMillis();

		if (isAdd) {
			items.add(0, clubRequestItem);
		}

		refreshList(true);
	}

	final void fetchInboxNotice () {
		String userId = ImPreferences.getUserId(getActivity());
		if (!TextUtils.isEmpty(userId)) {
			try {
				String urlString = ApiUrls.unreadMsgUrl(userId);
				RequestParams requestParams = new RequestParams();
				requestParams.setUrl(urlString);
				requestParams.setListener(new UnreadCountResponseHandler(this));
				DataFetcher.getInstance(getActivity()).get(requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDetach () {
		super.onDetach();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessage (Message event) {
		switch (event.what) {
			case 3000:
				Object object = event.obj;
				onCtrlMessage(object);
				break;
			case 3008:
				boolean isCountChanged = ctrlUnreadCount != event.arg1;
				if (event.arg1 == 0) {
					ctrlUnreadCount = 0;
					items.remove(ctrlItem);
					ctrlItem = null;
					adapter.notifyDataSetChanged();
				} else if (isCountChanged) {
					ctrlUnreadCount = event.arg1;
					addCtrlItem(true);
				}
				break;
			case 3020:
				onSingupMessage(event.obj.toString());
				break;
			case 3022:
				setSingupCounts(event.arg1, event.arg1, true);
				break;
			default:
				break;
		}
	}

	private void onCtrlMessage (Object object) {
		try {
			if (object == null) {
				return;
			}
			JSONObject jsonObject = new JSONObject(object.toString());
			if (!jsonObject.isNull("uid")) {
				++ctrlMsgCount;
				++ctrlUnreadCount;
				addCtrlItem(true);
				if (unreadCountListener != null) {
					unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
															 clubRequestCount + ctrlMsgCount + singupMsgCount);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onSingupMessage (String msg) {
		try {
			JSONObject jsonObject = new JSONObject(msg);
			if (!jsonObject.isNull("uid")) {
				++singupMsgCount;
				++singupUnreadCount;
				addSingupItem(true);
				if (unreadCountListener != null) {
					unreadCountListener.onUnreadCountChanged(unreadChatCount + friendRequestCount +
															 clubRequestCount + ctrlMsgCount + singupMsgCount);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class InboxItem {
		public static int TYPE_SYSTEM = 0;
		public static int TYPE_GROUP = 1;
		public static int TYPE_CONTACT = 2;
		public static int TYPE_GAME = 3;
		public static int TYPE_FRIEND_REQUEST = 4;
		public static int TYPE_CLUB_REQUEST = 5;
		public static int TYPE_CTRL = 6;
		public static int TYPE_SINGUP = 7;
		public static int TYPE_SNG_GAME = 8;
		public static int TYPE_OMAHA_GAME = 9;
		public static int TYPE_OFCP_GAME = 10;
		public static int TYPE_COUNT = 11;

		public static int STATUS_PREPARE = ChatListItem.TYPE_SINGLE;
		public static int STATUS_PLAYING = ChatListItem.TYPE_GROUP;
		public int type = TYPE_CONTACT;
		public String avatarUrl = "";
		public String title = "";
		public String timeText = "";
		public String addresseeId;
		public String addresseeName;
		public String addresserId;
		public String addresserName;
		public int unreadCount;
		public String key;
		public String extra;
		public int gameStatus = STATUS_PREPARE;
		public long sendTime;
		public int reserved;
		public String groupType;
		private CharSequence content;
		public int iconRes;

		public CharSequence getContent () {return content;}

		public void setContent (Context context, String content) {
			this.content = ChatMessageParser.EmojiTag.replaceEmojis(context, content, R.dimen
					.im_chat_input_emoji_size_small);
		}

		public void setAvatarUrl (String avatarUrl) {
			this.avatarUrl = avatarUrl;
			if (this.avatarUrl == null) {
				this.avatarUrl = "";
			}
		}

		public void setRawContent (String content) {
			this.content = content;
		}
	}

	public interface UnreadCountListener {
		void onUnreadCountChanged (int unreadCount);
	}

	public interface SystemMessageListener {
		void onSystemMessageClick (String title, String extra);
	}

	public static class ChatInboxViewHolder extends ChatItemHolder {
		TextView nameView;
		TextView subtitleView;
		ImageView iconView;
		TextView centerTimeView;
		TextView topTimeView;
		TextView unreadView;
		ImageView gameCoverView;

		@Override
		public void bindData (Object _data) {
			bind((ChatInboxFragment.InboxItem)_data);
		}

		@Override
		public View onCreateView (Context context, LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.chat_inbox_item, parent, false);
			nameView = (TextView)view.findViewById(R.id.txt_title);
			subtitleView = (TextView)view.findViewById(R.id.txt_subtitle);
			iconView = (ImageView)view.findViewById(R.id.img_icon);
			centerTimeView = (TextView)view.findViewById(R.id.txt_time_center);
			topTimeView = (TextView)view.findViewById(R.id.txt_time_top);
			unreadView = (TextView)view.findViewById(R.id.txt_unread_count);
			gameCoverView = (ImageView)view.findViewById(R.id.game_cover);
			if (((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_GAME) {
				gameCoverView.setImageResource(R.drawable.im_ic_game_cover);
				gameCoverView.setVisibility(View.VISIBLE);
				topTimeView.setVisibility(View.GONE);
			}
			else if(((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_SNG_GAME){
				gameCoverView.setImageResource(R.drawable.flag_sng);
				gameCoverView.setVisibility(View.VISIBLE);
				topTimeView.setVisibility(View.GONE);
			}
			else if(((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_OMAHA_GAME){
				gameCoverView.setImageResource(R.drawable.flag_omaha);
				gameCoverView.setVisibility(View.VISIBLE);
				topTimeView.setVisibility(View.GONE);
			}
			else if(((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_OFCP_GAME){
				gameCoverView.setImageResource(R.drawable.flag_ofcp);
				gameCoverView.setVisibility(View.VISIBLE);
				topTimeView.setVisibility(View.GONE);
			}
			else {
				gameCoverView.setVisibility(View.GONE);
				centerTimeView.setVisibility(View.GONE);
			}
			return view;
		}

		public void bind (ChatInboxFragment.InboxItem item) {

			String name = item.title;
			String gameMsg = item.getContent().toString();

			Context appContext = getContext().getApplicationContext();

			String text = gameMsg;

			if (item.type == ChatInboxFragment.InboxItem.TYPE_CONTACT) {
				try {
					UserInfo friend = FriendManager.getInstance(appContext).getFriend(item.addresseeId);
					name = friend.getDisplayName();
					LogUtil.debug(TAG, "contact displayName:" + name + "for :" + item.addresseeId + " avatar:" + friend.avatar);
					item.avatarUrl = friend.avatar;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.debug(TAG, "getContact exp:" + e.getMessage() + " addresseeId:" + item.addresseeId);
				}
				gameCoverView.setVisibility(View.GONE);
			} else if (item.type == ChatInboxFragment.InboxItem.TYPE_GROUP) {
				try {
					GroupInfo group = GroupManager.getInstance(appContext).findGroup(item.addresseeId);
					if (group != null) {
						name = group.name;
						item.groupType = group.type;
						if(TextUtils.isEmpty(group.logo) || group.logo.equals("-1")){
							boolean isClub = item.addresseeId.contains("club_");
							item.iconRes = isClub?R.drawable.icon_club:R.drawable.ic_group_message;
							if (isClub) {
								gameCoverView.setImageResource(R.drawable.flag_club);
								gameCoverView.setVisibility(View.VISIBLE);
							} else {
								gameCoverView.setImageResource(0);
								gameCoverView.setVisibility(View.GONE);
							}
						} else {
							item.avatarUrl = group.logo;
							item.iconRes = 0;
						}
					}

					if (ChatMessageParser.isZeroText(item.addresserId)) {
						text = context.getString(R.string.im_system_addresser_name) + ":" + text;
					} else {
						UserInfo addresser = FriendManager.getInstance(appContext).getFriend(item.addresserId);
						if (addresser == null) {
							text = item.addresserName + ":" + text;
						} else {
							text = addresser.nick + ":" + text;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.debug(TAG, "getGroup exp:" + e.getMessage() + " addresseeId:" + item.addresseeId);
				}
			} else if(item.type == ChatInboxFragment.InboxItem.TYPE_CTRL || item.type == ChatInboxFragment.InboxItem.TYPE_SINGUP){
				gameCoverView.setImageResource(R.drawable.flag_sng);
				gameCoverView.setVisibility(View.VISIBLE);
			}
			nameView.setText(name);
			subtitleView.setText(text);

			if (((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_GAME
				|| ((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_SNG_GAME
				|| ((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_OMAHA_GAME
				|| ((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_OFCP_GAME) {
				centerTimeView.setText(((ChatInboxFragment.InboxItem)data).gameStatus == ChatInboxFragment.InboxItem.STATUS_PREPARE
									   ? context.getString(R.string.im_game_status_prepare)
									   : context.getString(R.string.im_game_status_playing));
				centerTimeView.setBackgroundResource(((ChatInboxFragment.InboxItem)data).gameStatus == ChatInboxFragment.InboxItem.STATUS_PREPARE
													 ? R.drawable.im_bg_game_status_prepare
													 : R.drawable.im_bg_game_status_playing);
				if(((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_SNG_GAME){
					gameCoverView.setImageResource(R.drawable.flag_sng);
					item.iconRes = R.drawable.icon_sng_game;
				} else if(((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_OMAHA_GAME){
					gameCoverView.setImageResource(R.drawable.flag_omaha);
					item.iconRes = R.drawable.icon_omaha_game;
                } else if(((ChatInboxFragment.InboxItem)data).type == ChatInboxFragment.InboxItem.TYPE_OFCP_GAME){
                    gameCoverView.setImageResource(R.drawable.flag_ofcp);
                    item.iconRes = R.drawable.icon_omaha_game;
                }else {
					gameCoverView.setImageResource(R.drawable.im_ic_game_cover);
				}
				gameCoverView.setVisibility(View.VISIBLE);
			} else {
				topTimeView.setText(item.timeText);
			}

			if (item.unreadCount > 0) {
				unreadView.setVisibility(View.VISIBLE);
				unreadView.setText(String.valueOf(item.unreadCount));
			} else {
				unreadView.setVisibility(View.GONE);
			}
			if (item.iconRes > 0) {
				iconView.setImageResource(item.iconRes);
			} else {
				ImageLoadHelper.displayRoundedImage(item.avatarUrl, R.drawable.ic_avatar_gold, iconView);
			}
		}
	}
}
