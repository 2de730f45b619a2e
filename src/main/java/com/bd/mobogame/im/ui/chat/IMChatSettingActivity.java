package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.contacts.IMCreateGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMAddContactsToGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMRemoveContactsFromGroupActivity;
import com.bd.mobogame.im.ui.contacts.IMGroupAllMemberActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import app.friend.FriendManager;
import app.friend.GroupManager;
import types.AddresseeType;
import app.model3.GroupInfo;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.resources.ImChatManager;
import app.util.ImageLoadHelper;
import app.util.LogUtil;
import app.util.NetworkUtils;
import stats.SystemUtils;
import app.util.ToastUtil;
import im.prefs.ImPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings screen for one chat. KEY_IS_GROUP picks group or one-to-one mode, and KEY_ADDRESSEE_ID
 * holds the group id or the other user's id.
 */
public class IMChatSettingActivity extends IMBaseActivity implements View.OnClickListener {

	private static final String TAG = "IMChatSettingActivity";
	public static final int RESULT_GROUP_CREATED = 101;
	public static final int RESULT_GROUP_EXITED = 103;
	public static final int REQUEST_CODE_100 = 100;
	public static final int REQUEST_CREATE_GROUP = 201;
	public static final int REQUEST_ADD_MEMBERS = 202;
	public static final int REQUEST_REMOVE_MEMBERS = 203;

	public static final String KEY_IS_GROUP = "is_group";
	public static final String KEY_ADDRESSEE_ID = "addressee_id";

	private TextView deleteHistoryText;
	private ImageView alertSwitch;
	private TextView groupNameText;
	private GridView memberGrid;
	private Button dismissButton;
	private MemberAdapter adapter;
	private String ownerId;
	private TextView groupNameRightText;
	String groupId;
	boolean isGroup;
	private TextView allMemberText;
	private boolean isOwner;
	private boolean alertEnabled;
	private View allMemberDivider;
	private View groupDivider;
	private View groupNameContainer;

	/**
	 * Opens for a result. The caller gets RESULT_GROUP_CREATED with the new group id, or
	 * RESULT_GROUP_EXITED after leaving or dismissing a group.
	 */
	public static void start(Activity context, String addresseeId, boolean isGroup, int code) {
		Intent i = new Intent(context, IMChatSettingActivity.class);
		i.putExtra(KEY_IS_GROUP, isGroup);
		i.putExtra(KEY_ADDRESSEE_ID, addresseeId);
		context.startActivityForResult(i, code);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.activity_chat_setting);
		allMemberText = (TextView) findViewById(AppResources.ViewIds.txt_all_member);
		memberGrid = (GridView) findViewById(AppResources.ViewIds.grid_members);
		deleteHistoryText = (TextView) findViewById(AppResources.ViewIds.txt_delete_history);
		alertSwitch = (ImageView) findViewById(AppResources.ViewIds.alert_switch);
		groupNameText = (TextView) findViewById(AppResources.ViewIds.txt_group_name);
		groupDivider = findViewById(AppResources.ViewIds.goroup_divider);
		dismissButton = (Button) findViewById(AppResources.ViewIds.btn_dismiss_group);
		groupNameRightText = (TextView) findViewById(AppResources.ViewIds.txt_group_name_right);
		allMemberDivider = findViewById(AppResources.ViewIds.all_member_divider);
		groupNameContainer = findViewById(AppResources.ViewIds.group_name_container);

		deleteHistoryText.setOnClickListener(this);
		alertSwitch.setOnClickListener(this);
		groupNameText.setOnClickListener(this);
		allMemberText.setOnClickListener(this);
		dismissButton.setOnClickListener(this);
		adapter = new MemberAdapter();
		memberGrid.setAdapter(adapter);

		// Order matters. handleIntent sets isGroup and groupId, bindTitleView derives ownerId and
		// isOwner from them, and loadMembers needs all of these to fill and size the grid.
		handleIntent(getIntent());
		loadAlertState();
		bindTitleView();
		loadMembers();
	}

	/**
	 * isOwner is true whenever getGroupOwner returns a non-empty id. The button then reads dismiss
	 * instead of exit.
	 */
	public void bindTitleView() {
		if (isGroup) {
			ownerId = GroupManager.getInstance(this).getGroupOwner(groupId);
			isOwner = !TextUtils.isEmpty(ownerId);
			LogUtil.debug(TAG, "check owner:" + ownerId + " gid:" + groupId);
			dismissButton.setVisibility(View.VISIBLE);
			dismissButton.setText(isOwner ? AppResources.StringIds.im_dismiss_group:
				AppResources.StringIds.im_exit_group);
		}
		else {
			dismissButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the grid. It also runs again after members are added or removed.
	 */
	public void loadMembers() {
		LogUtil.debug(TAG, "loadUsers : " + groupId + " isGroup:" + isGroup);
	    if (isGroup) {
			final List<UserInfo> users = GroupManager.getInstance(this).getGroupMembers(groupId);
			
			// A null member list closes the screen. An empty list goes on and shows no cells.
			if (users == null) {
				finish();
				return;
			}
			
			// Sorts a new list so the list returned by GroupManager keeps its order.
			final List<UserInfo> us = new ArrayList<UserInfo>(users);
			
		    Collections.sort(us,new OwnerFirstComparator(ownerId));	    
		    members.clear();
		    // At most 6 members show for the owner and 7 for others, so with the action cells the
		    // grid holds 6+2 or 7+1 = 8 cells.
		    int size = isOwner ? 6 : 7;
		    for (UserInfo c : us) {
                if (members.size() >= size) {
                    break;
                }
                MemberInfo m = new MemberInfo();
                m.userId = c.uid;
                m.displayName = c.getDisplayName();
                m.avatarUrl = c.avatar;
	            members.add(m);
            }
            // The label counts the whole group, not just the members shown.
            allMemberText.setText(getString(AppResources.StringIds.im_all_member) + " ( " + us.size() + " ) ");
			loadGroupName();
			// One row when members are at most 2 for the owner (3 otherwise), else two. Example:
			// owner with 3 members gives 2 rows, so 2 × line height + 2 × vertical space +
			// padding.
			int row = 2;
			int maxCountInLine = isOwner ? 2:3;
			if (members.size() <= maxCountInLine) {
				row = 1;
			}
			int height = getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_line_height) * row
		            + row * getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_ver_space) 
		            + getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_line_padding);
		    memberGrid.getLayoutParams().height = height;
		    memberGrid.requestLayout();
        }
	    else {
	    	// In a one-to-one chat groupId holds the other user's id, so that user is the only
	    	// member.
	    	MemberInfo c = new MemberInfo();
	    	c.userId = groupId;
            resolveMember(c,true);
	    	members.add(c);
	    }
	    adapter.notifyDataSetChanged();
	}

	private void loadGroupName() {
		GroupInfo group = GroupManager.getInstance(this).findGroup(groupId);
		if (group != null) {
			groupNameRightText.setText(group.name);
		}
	}

	/**
	 * Fills name, avatar and contact from the friend record. Any exception is printed and ignored,
	 * and the user id becomes the name when none was found.
	 */
	public void resolveMember(MemberInfo c, boolean isOnline) {
	    if (c == null || TextUtils.isEmpty(c.userId)) {
	    	return;
	    }
	    if (isOnline) {
		    try {
				UserInfo member = FriendManager.getInstance(this).getFriend(c.userId);
				c.displayName = member.getDisplayName();
				c.avatarUrl = member.avatar;
				c.contact = member;
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    if (TextUtils.isEmpty(c.displayName)) {
	    	c.displayName = c.userId;
	    }
    }

	/**
	 * A null intent closes the screen. Missing extras give isGroup false and a null groupId.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			LogUtil.info(TAG, "handleIntent, null intent");
			finish();
			return;
		}
		isGroup = intent.getBooleanExtra(KEY_IS_GROUP, false);
		updateViewsForMode(isGroup);
		groupId = intent.getStringExtra(KEY_ADDRESSEE_ID);
	}

	private void updateViewsForMode(boolean isGroup) {
		allMemberText.setVisibility(isGroup ? View.VISIBLE : View.GONE);
		groupNameContainer.setVisibility(isGroup ? View.VISIBLE:View.GONE);
		groupDivider.setVisibility(isGroup ? View.VISIBLE:View.GONE);
		allMemberDivider.setVisibility(isGroup ? View.VISIBLE:View.GONE);
		if (!isGroup) {
			// In a one-to-one chat the grid wraps its content, since only the member and the add
			// cell show.
			memberGrid.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			memberGrid.requestLayout();
			setTitleText(getString(AppResources.StringIds.im_single_setting_title));
		}
		else {
			setTitleText(getString(AppResources.StringIds.im_group_setting_title));
		}
	}

	private void loadAlertState() {
		alertEnabled = ImPreferences.isNotificationEnabled(this);
		updateAlertSwitch();
	}

	private void updateAlertSwitch() {
		alertSwitch.setImageResource(alertEnabled ? AppResources.DrawableIds.ic_switch_on : AppResources.DrawableIds.ic_switch_off);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.ViewIds.txt_delete_history) {
			confirmDeleteHistory();
		} else if (id == AppResources.ViewIds.alert_switch) {
			toggleAlert();
		} else if (id == AppResources.ViewIds.txt_group_name) {
			editGroupName();
		}
		else if (id == AppResources.ViewIds.txt_all_member) {
			openAllMembers();
		}
		else if (id == AppResources.ViewIds.btn_dismiss_group) {
			dismissOrExitGroup();
		}
	}

	/**
	 * Deletes this chat's local history before reporting RESULT_GROUP_EXITED and closing.
	 */
	final void doExitOrDismissGroup() {
		LogUtil.debug(TAG, "doExitOrDismissGroup");
		deleteHistory();
		setResult(RESULT_GROUP_EXITED);
		finish();
	}

	/**
	 * The owner dismisses the whole group and others only quit. The progress shown here is not
	 * hidden in this method.
	 */
	private void dismissOrExitGroup() {
		showProgress();
		if (isOwner) {
			DismissGroupCallback callback = new DismissGroupCallback(this);
			GroupManager.getInstance(this).dismissGroup(ownerId,groupId, callback);
		}
		else {
			ExitGroupCallback callback = new ExitGroupCallback(this);
			GroupManager.getInstance(this).quitGroup(groupId, callback);
		}
	}

	private void openAllMembers() {
		Intent i = new Intent(this, IMGroupAllMemberActivity.class);
		i.putExtra("ext_group_Id", groupId);
		// REQUEST_ADD_MEMBERS makes a RESULT_OK return with data reload the grid.
		startActivityForResult(i, REQUEST_ADD_MEMBERS);
    }

	private void editGroupName() {
		Intent i = new Intent(this,IMChatEditFieldActivity.class);
		i.putExtra("gid",groupId);
		// Request code 0 matches no case, so only result code 1000 from this screen refreshes the
		// name.
		startActivityForResult(i,0);		
    }

	final void deleteHistory() {
		long time = System.currentTimeMillis();
		// The type decides whether groupId is read as a group id or a user id.
		final AddresseeType type = isGroup ? AddresseeType.GROUP:AddresseeType.USER;
		ImChatManager.getInstance().deleteHistory(type,groupId);		
		time = System.currentTimeMillis() - time;
		LogUtil.debug(TAG, "deleteHistory take:" + time + " ms");
	}

	private void confirmDeleteHistory() {
		NetworkUtils.showConfirmDialog(this, AppResources.StringIds.dialog_title, AppResources.StringIds.im_delete_history_comfirm, 
				AppResources.StringIds.dialog_confirm, AppResources.StringIds.dialog_cancel, 
				new ExitGroupConfirmListener(this), new CancelDialogListener(this));
	}

	/**
	 * The alert setting is read and saved without a chat id, so it is not per chat.
	 */
	private void toggleAlert() {
		alertEnabled = !alertEnabled;
		updateAlertSwitch();
		ImPreferences.setNotificationEnabled(this, alertEnabled);
	}

	static class ViewHolder{
		ImageView avatar;
		TextView nameText;
	}
	
	public static class MemberInfo {
		public String userId;
		public String displayName;
		public String avatarUrl;
		public UserInfo contact;
	}
	
	List<MemberInfo> members = new ArrayList<MemberInfo>();

	/**
	 * Member cells come first, then the action cells at the end.
	 */
	class MemberAdapter extends BaseAdapter {

		static final int VIEW_TYPE_MEMBER = 0;
		static final int VIEW_TYPE_ADD = 1;
		static final int VIEW_TYPE_REMOVE = 2;

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		// members, then an add button, plus a remove button for the group owner
		@Override
		public int getCount() {
			// With no members the grid is empty, action cells included.
			int n = members.size();
			if(n==0)
				return 0;
			else{
				if (isGroup) {
					return isOwner ? members.size() + 2 : members.size() + 1;
				}
				return members.size() + 1;
			}
		}

		@Override
		public Object getItem(int position) {
			return getMember(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Valid only for member positions. Action positions lie past the end of members and throw
		 * IndexOutOfBoundsException.
		 */
		public MemberInfo getMember(int position) {
			return members.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    int viewType = getItemViewType(position);
		    ViewHolder holder = null;
		    // Both cell kinds inflate the same layout. The tag is a ViewHolder for members and the
		    // Integer view type for action cells.
		    if (convertView == null) {
		    	if (viewType == VIEW_TYPE_MEMBER) {
		    		convertView = LayoutInflater.from(IMChatSettingActivity.this).inflate(AppResources.LayoutIds.chat_setting_avatar, parent, false);
		    		holder = new ViewHolder();
		    		holder.avatar = (ImageView) convertView.findViewById(AppResources.ViewIds.img_avatar);
		    		holder.nameText = (TextView)convertView.findViewById(AppResources.ViewIds.txt_name);
		    		convertView.setTag(holder);
		    		convertView.setOnClickListener(new MemberItemClickListener(this,position));
		    	}
		    	else if(viewType == VIEW_TYPE_ADD || viewType == VIEW_TYPE_REMOVE){
		    		convertView = LayoutInflater.from(IMChatSettingActivity.this).inflate(AppResources.LayoutIds.chat_setting_avatar, parent, false);
		    		ImageView avatar = (ImageView) convertView.findViewById(AppResources.ViewIds.img_avatar);
		    		avatar.setBackgroundDrawable(null);
		    		// Type 1 is VIEW_TYPE_ADD, and anything else here is the remove cell.
		    		avatar.setImageResource(viewType == 1 ? AppResources.DrawableIds.im_sel_ic_add:AppResources.DrawableIds.im_sel_ic_remove);
		    		convertView.setTag(viewType);
		    		convertView.setOnClickListener(new MemberActionClickListener(this));
		    	}
		    }
		    else {
		    	if (viewType == VIEW_TYPE_MEMBER) {
		    		holder = (ViewHolder) convertView.getTag();
		    	}
		    }
		    if (viewType == VIEW_TYPE_MEMBER) {
		    	final MemberInfo c = members.get(position);
		    	holder.nameText.setText(c.displayName);
		    	ImageLoadHelper.displayRoundedImage(c.avatarUrl,AppResources.DrawableIds.ic_avatar_gold,holder.avatar);
		    }
		    return convertView;
		}
		
		/**
		 * The last cell is remove for the group owner and add otherwise. The one before it is add
		 * only for the owner. Example: owner with 6 members gives 8 cells, with add at 6 and
		 * remove at 7.
		 */
		@Override
		public int getItemViewType(int position) {
			if(position==getCount()-1){
				return isGroup && isOwner ? VIEW_TYPE_REMOVE : VIEW_TYPE_ADD;
			}
			if(position == getCount()-2){
				return isGroup ? (isOwner ? VIEW_TYPE_ADD : VIEW_TYPE_MEMBER) : VIEW_TYPE_MEMBER;
			}
			return VIEW_TYPE_MEMBER;
		}
	}

	final void openAddMembers() {
		if(!SystemUtils.isNetworkConnected(getApplicationContext())){
			ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
			return;
		}
		// In a one-to-one chat, add opens group creation with the other user's id instead of
		// adding to a group.
		Class<? extends Activity> type = isGroup ? IMAddContactsToGroupActivity.class : IMCreateGroupActivity.class;
		int requestCode = isGroup ? REQUEST_ADD_MEMBERS :REQUEST_CREATE_GROUP;
		Intent i = new Intent(this, type);
		i.putExtra("ext_group_Id", groupId);
		startActivityForResult(i, requestCode);
	}
	
	final void openRemoveMembers() {
		if(!SystemUtils.isNetworkConnected(getApplicationContext())){
			ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
			return;
		}
		Intent i = new Intent(this, IMRemoveContactsFromGroupActivity.class);
		i.putExtra("ext_group_Id", groupId);
		startActivityForResult(i, REQUEST_REMOVE_MEMBERS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checked before RESULT_OK, so result 1000 refreshes the name whatever the request code or
		// data.
		if (resultCode == 1000) {
			loadGroupName();
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CREATE_GROUP:{
			    // This local groupId hides the field and holds the id of the newly created group.
			    String groupId = data.getStringExtra("ext_group_Id");
			    if(TextUtils.isEmpty(groupId)){
			    	ToastUtil.show(getApplicationContext(), AppResources.StringIds.im_create_group_failed, Toast.LENGTH_SHORT);
			    }
			    else {
			    	Intent i = new Intent();
				    i.putExtra("ext_group_Id", groupId);
					setResult(RESULT_GROUP_CREATED,i);
					finish();
	            }
				break;
			}
			case REQUEST_ADD_MEMBERS:
			case REQUEST_REMOVE_MEMBERS:{
				loadMembers();
				break;
			}
		}
	}
}
