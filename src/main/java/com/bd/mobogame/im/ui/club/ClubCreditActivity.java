/*
 * Lists the members' credit values for one club and links to the credit settings, the operation
 * record and a help page. onCreate needs a non-empty club id, wires the keyword filter, the list,
 * its item and touch listeners and the header buttons, then loadCredits fetches the credit detail
 * URL into a ClubCreditInfoCallback. ClubCreditItemView renders each member row through a weak
 * reference to the activity. The settings page is started for a result, and an OK result for any
 * of the three request codes reloads the list.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.club.model.ClubMember;
import app.dialog.HelpDialog;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.ImageLoadHelper;
import im.prefs.ImPreferences;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 俱乐部福利设置页面
 * 
 */
public class ClubCreditActivity extends IMBaseActivity implements View.OnClickListener {

	/** 请求码 */
	private static final int REQUEST_CODE_ONE = 1;
	/** 请求码 福利设置返回 */
	private static final int REQUEST_CODE_TWO = 2;
	/** 请求码 */
	private static final int REQUEST_CODE_THREE = 3;

	/** club id */
	String clubId;

	/** 列表适配器 */
	AdapterCreators<ClubMember> creditAdapter;
	/** 列表数据 */
	List<ClubMember> creditList;

	/** 搜索关键字 */
	EditText keywordInput;

	/** 正在搜索 */
	boolean searching = false;

	/** 福利状态 */
	int creditStatus = 0;
	/** 当前福利数额 */
	int currentCredit = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			clubId = intent.getStringExtra("club_id");
		}

		// An empty or missing club id closes the page before the layout is set.
		if (TextUtils.isEmpty(clubId)) {
			finish();
			return;
		}
		setContentView(LayoutIds.activity_club_credit);

		keywordInput = (EditText) findViewById(ViewIds.et_keyword);
		// keywordWatcher and itemClickListener are field initializers, so they are already built
		// when onCreate runs, even though they are declared further down.
		keywordInput.addTextChangedListener(keywordWatcher);
		keywordInput.setOnClickListener(this);

		ListView listView = (ListView) findViewById(ViewIds.list_view);
		creditAdapter = new AdapterCreators<ClubMember>(this, 1, null, new ClubCreditViewFactory(this));
		listView.setAdapter(creditAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// 列表触摸监听
		listView.setOnTouchListener(new ClubCreditTouchListener(this));

		setTitle(StringIds.label_club_credit);
		setRightButtonTextRes(StringIds.label_credit_operator_record);
		findViewById(ViewIds.img_help).setOnClickListener(this);
		findViewById(ViewIds.tv_club_credit).setOnClickListener(this);
		// rightButton is inherited and shows the operation record label set just above.
		rightButton.setOnClickListener(this);

		loadCredits();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any of the three request codes with RESULT_OK reloads the list; this class itself starts
		// only REQUEST_CODE_TWO for a result.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& (requestCode == REQUEST_CODE_ONE || requestCode == REQUEST_CODE_TWO || requestCode == REQUEST_CODE_THREE)) {
			// 重新加载会员福利列表
			loadCredits();
		}
	}

	/**
	 * 加载福利列表
	 */
	private void loadCredits() {
		String userId = ImPreferences.getUserId(this);
		// Without a logged-in user id nothing is requested and no progress is shown.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		String url = ApiUrls.clubCreditDetailUrl(userId, clubId);
		showProgress();
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setListener(new ClubCreditInfoCallback(this));
		// The fetcher gets the application context, while the callback still holds this activity.
		DataFetcher.getInstance(getApplicationContext()).get(params);
	}

	/** 搜索文字监听器 */
	private TextWatcher keywordWatcher = new ClubCreditFilterWatcher(this);

	/**
	 * 列表项视图
	 * 
	 */
	public static class ClubCreditItemView extends ChatItemHolder {

		/** activity */
		private WeakReference<ClubCreditActivity> activityRef;

		/** avatar */
		private ImageView avatarView;
		/** name */
		private TextView nameView;
		/** 默认福利 */
		private TextView defaultCreditView;
		/** 当前福利 */
		private TextView currentCreditView;
		/** 福利状态 */
		private View statusView;

		ClubCreditItemView(ClubCreditActivity activity) {
			super();
			// A weak reference keeps a recycled row from holding the activity after it is gone.
			activityRef = new WeakReference<ClubCreditActivity>(activity);
		}

		@Override
		public void bindData(Object data) {
			ClubMember member = (ClubMember) data;
			bindItem(member);
		}

		public void bindItem(ClubMember member) {
			ClubCreditActivity activity = activityRef.get();
			// Rows bound after the activity has been collected are left unchanged.
			if (activityRef == null || activity == null) {
				return;
			}
			ImageLoadHelper.displayRoundedImage(member.avatar, DrawableIds.ic_avatar_gold,
					avatarView);
			nameView.setText(member.nick);
			// Status 0 shows the unlimited text in both columns; any other status formats the
			// initial and current credit numbers into the two labels.
			if (member.status == 0) {
				defaultCreditView.setText(activity.getString(StringIds.txt_credit_unlimit));
				currentCreditView.setText(activity.getString(StringIds.txt_credit_unlimit));
			} else {
				defaultCreditView.setText(activity.getString(StringIds.label_credit_default_value, member.initialCredit));
				currentCreditView.setText(activity.getString(StringIds.label_credit_cnrrent_value, member.currentCredit));
			}
			// The status marker is visible only when clearStatus is true.
			statusView.setVisibility(member.clearStatus ? View.VISIBLE : View.GONE);
		}

		@Override
		public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
			// attachToRoot is false, so the adapter, not the inflater, adds the row to the list.
			View view = inflater.inflate(LayoutIds.club_credit_list_item, parent, false);
			avatarView = (ImageView) view.findViewById(ViewIds.img_avatar);

			nameView = (TextView) view.findViewById(ViewIds.txt_name);
			defaultCreditView = (TextView) view.findViewById(ViewIds.txt_default_credit);
			currentCreditView = (TextView) view.findViewById(ViewIds.txt_current_credit);

			statusView = view.findViewById(ViewIds.tv_club_status);

			return view;
		}
	}

	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ClubCreditItemClickListener(this);

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.tv_club_credit) {
			// 福利设置
			Intent settingIntent = new Intent(this, ClubCreditSetActivity.class);
			settingIntent.putExtra("club_id", clubId);
			// The settings page gets the current status and amount so it can start from them; its
			// OK result triggers a reload.
			settingIntent.putExtra("credit_status", creditStatus);
			settingIntent.putExtra("current_credit", currentCredit);
			startActivityForResult(settingIntent, REQUEST_CODE_TWO);

		} else if (id == ViewIds.right_btn) {
			// 操作记录
			Intent opstRecordIntent = new Intent(this, ClubCreditOptRecordActivity.class);
			opstRecordIntent.putExtra("club_id", clubId);
			opstRecordIntent.putExtra("credit_status", creditStatus);
			opstRecordIntent.putExtra("current_credit", currentCredit);
			startActivity(opstRecordIntent);
			recordEvent("club_option_record_click");

		} else if (id == ViewIds.img_help) {
			// 福利规则说明
			new HelpDialog(ClubCreditActivity.this, getString(StringIds.website) + "/app/credit_help.html?lan="
					+ Locale.getDefault().getLanguage(), -1).show();
			recordEvent("club_credit_des_click");

		} else if (id == ViewIds.et_keyword) {
			// 搜索会员
			if (!searching) {
				// 获得焦点
				searching = true;
				recordEvent("club_credit_search_member");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag when the page stops lets the next visit record the search event again.
		searching = false;
	}

}
