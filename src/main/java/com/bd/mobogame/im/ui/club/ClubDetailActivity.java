/*
 * Shows a club's details and lets the user act on them according to their role in the club.
 * onCreate reads the club id, requests the detail through loadDetail, and registers an event
 * listener with ClubManager; onDestroy removes that listener. bindDetail takes a loaded
 * ClubDetail, stores the role and counters, and builds the role's view through bindTitleView only
 * once. It then fills the texts and the member grid through showMembers. Clicks open other screens
 * by view id, and onActivityResult either reloads the detail or updates single fields when those
 * screens return. Setting changes are posted through postSetting.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.club.ClubManager;
import app.club.model.ClubDetail;
import app.club.model.ClubMember;
import app.club.ui.ChatSettingAdapter;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ImageLoadHelper;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import app.util.TripleCallback;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.ClubBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubDetailActivity extends ClubBaseActivity implements View.OnClickListener {
	// 请求常量
		public static final int REQUEST_INVITE = 101;					//新增成员
		public static final int REQUEST_REFRESH = 102;					//刷新成员
		public static final int REQUEST_EDIT_NAME = 103;				//修改小队名称
		public static final int REQUEST_EDIT_DESC = 104;				//修改小队介绍
		public static final int REQUEST_MEMBERS = 105;					//所有成员列表
		public static final int REQUEST_RECHARGE = 106;					//充值页面
		public static final int REQUEST_ADD_MEMBER = 107;				//小队人数设定页面
		public static final int REQUEST_SETTLE_CREDIT = 108;			//请求点数结算
		private static final String TAG = "ClubDetailActivity";		
		/**
		 * Read from the intent and sent with every request this screen makes.
		 */
		String clubId;
		private String clubCode;
		/**
		 * memberRole 1 and 4 get the editable layouts and the two extra grid items; any other
		 * value gets the plain member layout. The value is replaced by the type in each loaded
		 * detail.
		 */
		int memberRole = 2;							//默认为成员身份
		/**
		 * Guards against adding the role layout twice when loadDetail runs again after another
		 * screen returns.
		 */
		private boolean detailShown = false;			//详情页面是否已经显示
		private boolean creditSettled = false;			//是否已经结算过
		private int idouRest = 0;
		int totalCount = 0;
		
		private TextView nameView;
		private TextView descView;
		private TextView areaView;
		private ToggleButton createSwitch;
		
		private ChatSettingAdapter memberAdapter;
		
		/* page views*/
		View loadingLayout;
		View emptyLayout;
		private TripleCallback<Integer, String, Object> eventListener = new ClubDetailEventListener(this);
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent intent = getIntent();
			if(intent != null ) {
				clubId =  intent.getStringExtra("club_id");
			} else {
				// With no intent the screen closes before any layout, request or listener is set
				// up.
				finish();
				return;
			}
			setContentView(AppResources.LayoutIds.activity_club_detail);
			emptyLayout = findViewById(AppResources.ViewIds.rl_empty_layout);
			loadingLayout = findViewById(AppResources.ViewIds.rl_loading_layout);
			memberAdapter = new ChatSettingAdapter(this);
			//title bar
			setTitle(AppResources.StringIds.title_club_detail);
			
			loadDetail();
			ClubManager.getInstance(this).addEventListener(eventListener);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			ClubManager.getInstance(this).removeEventListener(eventListener);
		}
		
		/**
		 * The layout is chosen from memberRole as it stands at the first bind; a later role change
		 * does not inflate a new one. The content is inserted at index 1 of fragment_container.
		 */
		protected void bindTitleView() {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = null;
			if(memberRole == 1) {
				view = inflater.inflate(AppResources.LayoutIds.fragment_club_detail_ower,null)
									.findViewById(AppResources.ViewIds.sv_club_content); 
			} else if (memberRole == 4) {								//如果自己是经理
				view = inflater.inflate(AppResources.LayoutIds.fragment_club_detail_manager,null)
						.findViewById(AppResources.ViewIds.sv_club_content);
			} else {
				view = inflater.inflate(AppResources.LayoutIds.fragment_club_detail,null)
									.findViewById(AppResources.ViewIds.sv_club_content);
			}
			((ViewGroup)findViewById(AppResources.ViewIds.fragment_container)).addView(view, 1);
			bindAvatarViews();
			areaView = (TextView)findViewById(AppResources.ViewIds.tv_club_area);
			nameView = (TextView)findViewById(AppResources.ViewIds.tv_club_name);
			descView = (TextView)findViewById(AppResources.ViewIds.tv_describle);
			
			// Owner and manager share the name, description, fund, credit and member-count rows.
			// Only role 1 gets the dissolve button and the create switch, while the other roles
			// get the quit button. Roles other than 1 and 4 get the fund-request and
			// settle-request rows instead.
			if( memberRole ==1){
				findViewById(AppResources.ViewIds.bn_dissolve_club).setOnClickListener(this);
				findViewById(AppResources.ViewIds.layout_club_name).setOnClickListener(this);
				findViewById(AppResources.ViewIds.layout_club_describle).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_fund).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_credit).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_add_member).setOnClickListener(this);
				// createSwitch is assigned only here, so it stays null for every other role;
				// bindDetail checks for null before using it.
				createSwitch = (ToggleButton)findViewById(AppResources.ViewIds.tb_create_switch);
				createSwitch.setOnClickListener(this);
			}else if(memberRole == 4) {				//经理
				findViewById(AppResources.ViewIds.bn_quit_club).setOnClickListener(this);
				findViewById(AppResources.ViewIds.layout_club_name).setOnClickListener(this);
				findViewById(AppResources.ViewIds.layout_club_describle).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_fund).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_credit).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_add_member).setOnClickListener(this);
			}else {
				findViewById(AppResources.ViewIds.bn_quit_club).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_fund_req).setOnClickListener(this);
				findViewById(AppResources.ViewIds.rl_club_settle_credit_req).setOnClickListener(this);
			}
			findViewById(AppResources.ViewIds.rl_club_members).setOnClickListener(this);
			// Shows the code without its prefix, so "club_123" is displayed as "123".
			if( !TextUtils.isEmpty(clubCode)) {
				((TextView)findViewById(AppResources.ViewIds.tv_club_id)).setText(clubCode.replace("club_", ""));
			} 
		}
		
		void bindDetail(ClubDetail info) {
			// A null detail or a detail with no club is logged and ignored, and the screen keeps
			// what it already shows.
			if( info == null || info.club == null ) {
				Log.d(TAG, "initClubDetail : invaildate params");
				return;
			}
			clubCode = info.club.id;
			memberRole = info.club.type;
			idouRest = info.club.idou;
			totalCount = info.club.totalCount;
			creditSettled = info.club.clearStatus;
			
			// Turns off avatarEnabled for roles other than 1 and 4.
			if( this.memberRole != 1 && this.memberRole != 4) {
				this.avatarEnabled = false;
			}
			if( !detailShown) {
				detailShown = true;
				// Must run before the lines below, because nameView, descView and areaView are
				// only found inside bindTitleView.
				bindTitleView();
			}
			TextView fundView = (TextView)findViewById(AppResources.ViewIds.tv_club_fund);
			// findViewById returns null when the inflated layout has no fund view.
			if( fundView != null ) {
				fundView.setText(String.valueOf(info.club.fund));
			}
			nameView.setText(String.valueOf(info.club.name));
			((TextView)findViewById(AppResources.ViewIds.tv_club_member)).setText(String.valueOf(info.club.onlineCount + "/" + info.club.totalCount));
			// An empty description leaves the previous text in place.
			if( !TextUtils.isEmpty(info.club.desc) ) {
				descView.setText(String.valueOf(info.club.desc));
			}
			areaView.setText(info.club.areaName);								//小队区域
			/*show club's avatar.*/
			if( !TextUtils.isEmpty(info.club.header) && !info.club.header.equals("-1")) {
				// An empty header or "-1" leaves the current avatar. Otherwise the header is
				// treated as a path and appended to IMAGE_BASE_URL.
				ImageLoadHelper.displayRoundedImage(
						ApiUrls.IMAGE_BASE_URL + info.club.header,
						AppResources.DrawableIds.ic_avatar_gold,avatarView);
			}
			if( createSwitch != null ) {
				// Any nonzero switchState shows the switch as on.
				createSwitch.setChecked(info.club.switchState != 0 );
			}
			showMembers(info.members);
		}
		
		@Override
		public void onClick(View v) {
			// Every click goes to the base class first, and is then dispatched here by view id.
			super.onClick(v);
			int id = v.getId();
			if( id == AppResources.ViewIds.layout_club_name ) {		//修改小队名称
				Intent intent = new Intent(this, ClubEditNameActivity.class);
				intent.putExtra("club_id", clubId);
				intent.putExtra("club_name", nameView.getText().toString());
				startActivityForResult(intent, REQUEST_EDIT_NAME);
				recordEvent("club_name_click");
			}else if (id == AppResources.ViewIds.layout_club_describle ) {			//修改小队介绍
				Intent intent = new Intent(this, ClubEditBriefActivity.class);
				intent.putExtra("club_id", clubId);
				intent.putExtra("club_desc", descView.getText().toString());
				startActivityForResult(intent, REQUEST_EDIT_DESC);
			} else if( id == AppResources.ViewIds.bn_dissolve_club ) {  	//解散小队
				recordEvent("club_dismiss_click");
				confirmDissolve();
			} else if( id == AppResources.ViewIds.bn_quit_club){			//退出小队
				confirmQuit();
				recordEvent("club_quit_club_click");
			} else if (id == AppResources.ViewIds.tb_create_switch){
				updateCreateSwitch();
			} else if (id == AppResources.ViewIds.rl_club_members || id == AppResources.ViewIds.ll_more_members) {
				Intent intent = new Intent(this, ClubMembersActivity.class);
				intent.putExtra("club_id", clubId);
				intent.putExtra("model_type", memberRole);
				startActivityForResult(intent, REQUEST_MEMBERS);
			} else if (id == AppResources.ViewIds.rl_club_fund){			//小队基金
				Intent intent = new Intent(this, ClubFundDetailActivity.class);
				intent.putExtra("club_id", clubId);
				startActivityForResult(intent, 0);
				recordEvent("club_fund_click");
			}else if(id == AppResources.ViewIds.rl_club_fund_req){			//小队充值
				Intent intent = new Intent(this, ClubMemberRechargeActivity.class);
				intent.putExtra("club_id", clubId);
				intent.putExtra("model_type", memberRole);
				startActivityForResult(intent, REQUEST_RECHARGE);
			} else if(id == AppResources.ViewIds.rl_club_credit) {			//点数管理
				Intent intent = new Intent(this, ClubCreditActivity.class);
				intent.putExtra("club_id", clubId);
				startActivity(intent);
				recordEvent("club_credit_line_click");
			} else if (id == AppResources.ViewIds.rl_club_add_member) {		//小队人数设定
				Intent intent = new Intent(this, ClubAddMemberActivity.class);
				intent.putExtra("club_id", clubId);
				intent.putExtra("idou_rest", idouRest);
				intent.putExtra("total_count", totalCount);
				startActivityForResult(intent, REQUEST_ADD_MEMBER);
				recordEvent("club_update_people_click");
			} else if (id == AppResources.ViewIds.rl_club_settle_credit_req) {			//点数结算
				// Once settled, the done screen opens instead, and its result is not awaited.
				if (!creditSettled) {
					Intent intent = new Intent(this, ClubRequestSettleCreditActivity.class);
					intent.putExtra("club_id", clubId);
					startActivityForResult(intent, REQUEST_SETTLE_CREDIT);
				} else {
					startActivity(new Intent(this, ClubRequestSettleCreditDoneActivity.class));
				}
			}
		}
		
		private void updateCreateSwitch(){
			showProgress();
			// A ToggleButton flips its state before its click listener runs, so this is the new
			// state. It is sent as "1" or "0" under the key "switch".
			boolean checked = createSwitch.isChecked();
			recordEventValue("club_master_switch",checked ?1:0);
			postSetting("switch",
					String.valueOf(checked ? 1 : 0), new ClubModifyCallback(this));
		}
		
		//加载小队详情
		private void loadDetail() {
			// Sends a GET for this club's detail; the reply goes to ClubDetailLoadCallback.
			String url = ApiUrls.clubViewUrl(ImPreferences.getUserId(getApplicationContext()),
					clubId);
			RequestParams params = new RequestParams();
			params.setUrl(url);
			params.setListener(new ClubDetailLoadCallback(this));
			DataFetcher.getInstance(this).get(params);
		}
		
		//退出小队
		private void confirmQuit() {
			// The quit itself is left to the confirm listener, which is built with this activity.
			NetworkUtils.showConfirmDialog(
					this,
					AppResources.StringIds.dialog_title,
					AppResources.StringIds.dialog_quit_club,
					AppResources.StringIds.dialog_confirm ,
					AppResources.StringIds.dialog_cancel,
					new ClubLeaveDialogClickListener(this),
					new ClubDialogCancelListener(this));
		}
		
		//解散小队
		private void confirmDissolve() {
			NetworkUtils.showConfirmDialog(this,
					AppResources.StringIds.dialog_title,
					AppResources.StringIds.dialog_dissolve_club,
					AppResources.StringIds.dialog_confirm,
					AppResources.StringIds.dialog_cancel,
					new ClubDisbandDialogClickListener(this),
					new DismissDialogListener(this));
		}
		
		private void showMembers(List<ClubMember> list) {
			boolean haveAddButton = false;
			boolean haveRemoveButton = false;
			boolean trimLastSpace = false;
			// The grid holds 24 cells. Roles 1 and 4 reserve 2 of them for extra items, which
			// leaves room for at most 22 members.
			int maxShowSpace = 24;
			// An empty or null list leaves the grid untouched.
			if (list == null || list.isEmpty())
				return;
			
			final GridView gridView = (GridView)findViewById(AppResources.ViewIds.grid_members);
			// A fully transparent selector hides the press highlight on grid cells.
			Drawable d = new ColorDrawable(0x00000000);
			gridView.setSelector(d);
			
			if(this.memberRole == 1 || this.memberRole ==4){
				haveAddButton = true;
				haveRemoveButton = true;
				maxShowSpace -= 2;
			}
			List<ClubMember> arrayList = new ArrayList<ClubMember>();
			ClubMember info;
			for (int i = 0; i < list.size() && i < maxShowSpace; i++) {
				info = list.get(i);
				// Copies only uid, type, avatar and nick into new objects for the adapter.
				ClubMember memberInfo = new ClubMember();
				memberInfo.uid = info.uid;
				memberInfo.type = info.type;
				memberInfo.avatar = info.avatar;
				memberInfo.nick = info.nick;
				arrayList.add(memberInfo);
			}
			// realSize counts members only, before the placeholder items are added.
			int realSize = arrayList.size();
			
			if(this.memberRole == 1 || this.memberRole ==4){//如果自己是小队主或经理
				// Appends a placeholder with rank 1, then one with rank 2. Both are added under
				// the same role check that sets haveAddButton and haveRemoveButton.
				ClubMember memberInfo = new ClubMember();
				memberInfo.rank = 1;
				arrayList.add(memberInfo);
			}
			if(haveRemoveButton ){
				ClubMember memberInfo = new ClubMember();
				memberInfo.rank = 2;
				arrayList.add(memberInfo);
			}
			
			memberAdapter.setItems(arrayList);

			gridView.setAdapter(memberAdapter);
			// Four cells per row. For example, 22 members plus 2 placeholders make 24 items, which
			// is 6 rows. Height is rows × (line height + vertical space) plus one padding.
			int rowCount = (int) Math.ceil(arrayList.size() / 4f);
			int height = getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_line_height) * rowCount
					+ getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_ver_space)* rowCount
					+ getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_line_padding);
			// Traces: an owner with 8 members gives leftNum 0 and trims one vertical space. An
			// owner with 7 gives leftNum 3 and trims one as well. A plain member with 8 has no
			// buttons, so nothing is trimmed.
			int leftNum = realSize % 4;
			if (leftNum == 0) {
				if (haveAddButton || haveRemoveButton)
					trimLastSpace = true;
			} else if (leftNum == 3) {
				if (haveAddButton && haveRemoveButton) 
					trimLastSpace = true;
			}
			if(trimLastSpace) {
				height -= getResources().getDimensionPixelOffset(AppResources.DimenIds.im_setting_grid_ver_space);
			}
			gridView.getLayoutParams().height = height;
			gridView.requestLayout();
			
			// Tests the full list size, not the number of cells shown.
			if (list.size() >= 24) {//如果人数达到最大显示空间。显示更多
				View moreFrame = findViewById(AppResources.ViewIds.ll_more_members);
				moreFrame.setVisibility(View.VISIBLE);
				moreFrame.setOnClickListener(this);
			}
			gridView.setOnItemClickListener(new MemberItemClickListener(this));
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any result other than RESULT_OK is ignored.
			if(RESULT_OK !=resultCode) {
				return;
			}
			// A return from the members or add-member screen reloads the whole detail with
			// progress shown. A settle result only sets the flag, so the next tap opens the done
			// screen.
			if(requestCode == REQUEST_MEMBERS || requestCode == REQUEST_ADD_MEMBER) {
				showProgress();
				loadDetail();
			} else if (requestCode == REQUEST_SETTLE_CREDIT) {
				creditSettled = true;
			} else  if (null!= data) {
				switch (requestCode) {
					case 12:
						uploadAvatar();	
						break;
					case REQUEST_INVITE:
						ToastUtil.show(getApplicationContext(), AppResources.StringIds.toast_invite_to_club, Toast.LENGTH_LONG);
						break;
					case REQUEST_REFRESH:
						showProgress();
						loadDetail();
						break;
					case REQUEST_EDIT_NAME:
						String name = data.getStringExtra("club_name");
						nameView.setText(name);
						break;
					case REQUEST_EDIT_DESC:
						String desc = data.getStringExtra("club_desc");
						descView.setText(desc);
						break;
				}
			}
		}
		
		/**
		 * Parses uid as an int: empty gives -1, and non-numeric text throws NumberFormatException.
		 * It sets nick on the first grid item with that uid, then refreshes the adapter whenever
		 * the list is not null, even if nothing matched.
		 */
		void updateMemberField(String uid ,String title) {
			int targetUid = -1;
			if( !TextUtils.isEmpty(uid)) {
				targetUid = Integer.valueOf(uid);
			}
			List<ClubMember> list =  memberAdapter.getItems();
			if(  list != null) {
				for(int i=0;i<list.size();++i) {
					if( list.get(i).uid == targetUid) {
						list.get(i).nick = title;
						break;
					}
				}
				memberAdapter.notifyDataSetChanged();
			}
			
		}

		/**
		 * avatarChanged comes from the base class. When it is false, a toast is shown and no
		 * request is sent; otherwise a GET goes out with AvatarUploadCallback. Both paths return
		 * false.
		 */
		private boolean uploadAvatar() {
			if( !avatarChanged) {
				ToastUtil.show(getApplicationContext(), AppResources.StringIds.tips_upload_avatar_failed,
						Toast.LENGTH_LONG);
				return false;
			}
			showProgress();
			String url = ApiUrls.customerHeadUrl(
					ImPreferences.getUserId(getApplicationContext()));
			RequestParams params = new RequestParams();
			params.setUrl(url);
			params.setListener(new AvatarUploadCallback(this));
			DataFetcher.getInstance(this).get(params);
			return false;
		}
		
		/**
		 * Posts user_id, club_id, key and value to the club update URL, with value always sent as
		 * a string. A JSONException is printed, and the request is still sent with whatever fields
		 * were added.
		 */
		final void postSetting(String key,String value,ResponseListener listener) {
			String url = ApiUrls.clubUpdateUrl();
			JSONObject jsonbody = new JSONObject();
			try {
				jsonbody.put("user_id", ImPreferences.getUserId(getApplicationContext()));
				jsonbody.put("club_id", clubId);
				jsonbody.put("key", key);
				jsonbody.put("value", value);
			} catch( JSONException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.setUrl(url);
			params.setJsonBody(jsonbody);
			params.setListener(listener);
			DataFetcher.getInstance(this).post(params);
		}
		
}
