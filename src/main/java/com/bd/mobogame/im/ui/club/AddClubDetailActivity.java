/*
 * Shows the details of a club the user may join and lets them send a join request. onCreate reads
 * the club id and the member limit from the intent, binds the views, then fetches the club view
 * URL through DataFetcher with an AddClubDetailCallback that holds this activity. showClubDetail
 * fills the texts, avatar and join button, then calls showMembers, which records memberCount and
 * fills the member grid. The join button checks memberCount against totalCount before it opens
 * JoinClubDialog, whose buttons report to an AddClubDetailDialogListener. The creator row opens
 * the contact detail page for the club creator.
 */
package com.bd.mobogame.im.ui.club;

import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.club.model.ClubDetail;
import app.club.model.ClubMember;
import app.club.ui.ChatSettingAdapter;
import app.friend.FriendManager;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.StyleIds;
import app.resources.AppResources.ViewIds;
import app.util.ImageLoadHelper;
import app.util.ToastUtil;
import app.util2.ThreadUtil;
import im.prefs.ImPreferences;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.evsavel.starpoker.commonview.WrappedGridView;

import java.util.List;

/**
 * 将要加入俱乐部详情页
 * 
 */
public class AddClubDetailActivity extends IMBaseActivity implements View.OnClickListener {

	/**
	 * Log tag
	 */
	private static final String logTag = "AddClubDetailActivity";

	/**
	 * 俱乐部id
	 */
	String clubId;

	/**
	 * 俱乐部地区
	 */
	private String clubAreaId = "";
	/**
	 * 总数量上限
	 */
	private int totalCount = 0;

	/** 加载界面 */
	View loadingLayout;
	/** 空界面 */
	View emptyLayout;
	/** 头像 */
	private ImageView avatarView;

	/** 滚动布局 */
	ScrollView scrollView;

	/** 俱乐部详情 */
	ClubDetail clubDetail;

	/** 地区视图 */
	private TextView areaView;
	/** 描述视图 */
	private TextView descriptionView;
	/** 俱乐部成员数量 */
	private int memberCount;

	/** 加入俱乐部提交按钮 */
	private View addButton;

	/** 加入俱乐部信息弹框 */
	JoinClubDialog joinDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_club_add);

		// Both extras come from the launching intent; without "total_count" the limit stays 0, and
		// the join check in onClick compares against that value.
		clubId = getIntent().getStringExtra("club_id");
		totalCount = getIntent().getIntExtra("total_count", 0);

		bindTitleView();
		// Views must be bound first, because showClubDetail and showMembers write into the fields
		// that bindTitleView sets.
		loadClubDetail();

	}

	/**
	 * 绑定视图
	 */
	protected void bindTitleView() {

		setTitle(StringIds.title_club_detail);

		loadingLayout = findViewById(ViewIds.rl_loading_layout);
		emptyLayout = findViewById(ViewIds.rl_empty_layout);

		avatarView = (ImageView) findViewById(ViewIds.avatar);
		scrollView = (ScrollView) findViewById(ViewIds.scrollview);

		addButton = findViewById(ViewIds.bn_add_club);
		addButton.setOnClickListener(this);

		areaView = (TextView) findViewById(ViewIds.tv_club_area);
		descriptionView = (TextView) findViewById(ViewIds.tv_describle);

		findViewById(ViewIds.rl_club_creator).setOnClickListener(this);
		
		findViewById(ViewIds.tv_avatar).setVisibility(View.GONE);
	}

	/**
	 * 加载俱乐部信息
	 */
	private void loadClubDetail() {
		// The request URL is built from the logged-in user's id and this club's id; the reply goes
		// to the callback object, not to a return value.
		String url = ApiUrls.clubViewUrl(ImPreferences.getUserId(getApplicationContext()), clubId);
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setListener(new AddClubDetailCallback(this));
		DataFetcher.getInstance(this).get(params);
	}

	/**
	 * 显示俱乐部详情
	 * 
	 * @param detail
	 */
	void showClubDetail(ClubDetail detail) {
		// A null detail or a detail without its club object changes no view and is only logged.
		if (detail != null && detail.club != null) {
			clubAreaId = detail.club.areaId;
			String clubIdStr = detail.club.id;
			// The displayed id drops every "club_" part, so "club_123" shows as "123"; an empty or
			// null id leaves that text view as laid out.
			if(!TextUtils.isEmpty(clubIdStr)){
				((TextView) findViewById(ViewIds.tv_club_id)).setText(clubIdStr.replace("club_", ""));
			}
			// details
			((TextView) findViewById(ViewIds.tv_club_name)).setText(String.valueOf(detail.club.name));
			((TextView) findViewById(ViewIds.tv_club_creator)).setText(String.valueOf(detail.club.creator));
			((TextView) findViewById(ViewIds.tv_club_member)).setText(String.valueOf(detail.club.onlineCount + "/" + detail.club.totalCount));
			if (!TextUtils.isEmpty(detail.club.desc)) {
				descriptionView.setText(String.valueOf(detail.club.desc));
			}
			areaView.setText(detail.club.areaName);
			// image
			if (!TextUtils.isEmpty(detail.club.header) && !detail.club.header.equals("-1")) {
				// The avatar loads only when the header path is non-empty and not "-1"; it is
				// appended to the image base URL, with the gold avatar drawable as the
				// placeholder.
				ImageLoadHelper.displayRoundedImage(ApiUrls.IMAGE_BASE_URL + detail.club.header, DrawableIds.ic_avatar_gold,
						avatarView);
			}
			
			// Only a status of exactly 3 makes the join button visible; other values leave it as
			// the layout sets it.
			if (detail.club.status == 3) {
				addButton.setVisibility(View.VISIBLE);
			}
			// Members are shown last, so memberCount is known only after this call.
			showMembers(detail.members);
		} else {
			Log.d(logTag, "initClubDetail : invaildate params");
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ViewIds.bn_add_club) {
			recordEvent("club_add_club_success");
			recordEventText("club_add_club_area", clubAreaId);
			// When the club is full, for example 50 members against a limit of 50, a toast is
			// shown and no dialog opens; both analytics events above are still recorded.
			if (memberCount >= totalCount) {
				ToastUtil.show(getApplicationContext(), StringIds.toast_club_count_limit, Toast.LENGTH_LONG);
				return;
			}
			// The dialog title falls back to the generic join text when clubDetail or its club is
			// null.
			String clubName = getString(StringIds.title_join_club);
			if (clubDetail != null && clubDetail.club != null) {
				clubName = clubDetail.club.name;
			}
			// A new dialog is built on every tap; the listener gets this activity, and the trimmed
			// note stays readable through joinDialog.getBrief().
			joinDialog = new JoinClubDialog(this, StyleIds.style_dialog_dim, clubName, new AddClubDetailDialogListener(this));
			joinDialog.show();
		} else if (v.getId() == ViewIds.rl_club_creator) {
			// 点击俱乐部创建人
			if (clubDetail != null && clubDetail.club != null) {
				// The creator id is turned into a string key for the friend lookup and for the
				// extra.
				String uid = String.valueOf(clubDetail.club.creatorId);
				UserInfo user = FriendManager.getInstance(getApplicationContext()).getFriend(uid);
				Intent intent = new Intent(this, IMContactsDetailActivity.class);
				// The full contact model is attached only when the creator is a known friend; the
				// uid extra is always sent, so the detail page can still find the user by id.
				if (user != null) {
					intent.putExtra("ext_contacts_model", user);
				}
				intent.putExtra("ext_contacts_uid", uid);
				startActivity(intent);
			}
		}

	}

	/**
	 * 显示成员列表
	 * 
	 * @param members
	 */
	private void showMembers(List<ClubMember> members) {
		// A null list leaves the grid and memberCount unchanged from any earlier call.
		if (members == null) {
			return;
		}
		memberCount = members.size();
		final ChatSettingAdapter adapter = new ChatSettingAdapter(this);
		WrappedGridView gridView = (WrappedGridView) findViewById(ViewIds.grid_members);
		// A transparent selector removes the default highlight on grid item presses.
		gridView.setSelector(new ColorDrawable(0));
		adapter.setItems(members);
		gridView.setAdapter(adapter);
		// The scroll runnable is posted 20 ms later through ThreadUtil, after the adapter has been
		// attached, instead of running at once.
		ThreadUtil.postDelayed(new ScrollToTopRunnable(AddClubDetailActivity.this), 20);
		// 成员点击监听器
		gridView.setOnItemClickListener(new AddClubContactClickListener(AddClubDetailActivity.this));
	}

	/**
	 * 申请加入俱乐部弹框
	 */
	static class JoinClubDialog extends Dialog implements View.OnClickListener {

		/**
		 * 俱乐部名称显示
		 */
		private TextView nameView;
		/**
		 * 俱乐部名称
		 */
		private String clubName;
		/** 描述信息显示 */
		private EditText briefInput;
		/** 描述信息 */
		public String brief;

		/**
		 * Set only from the confirm click, just before the listener is told.
		 */
		private void setBrief(String extra) {
			this.brief = extra;
		}

		/**
		 * Holds null until confirm has been pressed at least once.
		 */
		public String getBrief() {
			return brief;
		}

		/**
		 * 确定取消监听器
		 */
		private JoinClubDialogListener listener;

		/**
		 * The name and listener are only stored here; views are bound later in onCreate.
		 */
		public JoinClubDialog(Context context, int theme, String clubName, JoinClubDialogListener listener) {
			super(context, theme);
			this.clubName = clubName;
			this.listener = listener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The no-title feature has to be requested before setContentView, which Android needs
			// for window features.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.dialog_send_club_join_req);
			nameView = (TextView) findViewById(ViewIds.tv_club_name);
			nameView.setText(clubName);
			briefInput = (EditText) findViewById(ViewIds.et_club_brief);
			findViewById(ViewIds.btn_negative).setOnClickListener(this);
			findViewById(ViewIds.btn_positive).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == ViewIds.btn_negative) {
				listener.onCancel();
			} else if (v.getId() == ViewIds.btn_positive) {
				// The note is trimmed and stored before onConfirm runs, so the listener reads the
				// current text through getBrief; cancel does not change the stored note.
				setBrief(briefInput.getText().toString().trim());
				listener.onConfirm();
			}
		}
	}

	/**
	 * 申请加入确定取消回调
	 */
	static interface JoinClubDialogListener {

		/**
		 * 取消
		 */
		void onCancel();

		/**
		 * 确定
		 */
		void onConfirm();
	}

}
