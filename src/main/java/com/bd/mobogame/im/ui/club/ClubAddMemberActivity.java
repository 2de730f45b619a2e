/*
 * Raises a club's member limit in steps of 10, paid in idou. onCreate needs an intent with the
 * club id, the user's idou balance and the current limit, then bindTitleView sets the stepper
 * range and the first cost. The submit button checks the balance against the cost and either shows
 * a top-up confirm dialog or posts the raise to the server. A top-up result with request code 1
 * refreshes the shown balance.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.CommonUtil;
import app.util.NetworkUtils;
import im.prefs.ImPreferences;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.custom.AddAndSubView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部扩容
 * 
 */
public class ClubAddMemberActivity extends IMBaseActivity implements View.OnClickListener {

	/**
	 * 日志tag
	 */
	private static final String logTag = "ClubAddMemberActivity";

	/**
	 * 当前俱乐部ID
	 */
	private String clubId;

	/**
	 * 当前用户剩余乐币
	 */
	private int idouRest;

	/**
	 * 乐币剩余视图
	 */
	private TextView idouRestView;

	/**
	 * 所需乐币视图
	 */
	TextView needIdouView;
	/**
	 * 所需乐币值
	 */
	int needIdou = 0;
	/**
	 * 扩容步长
	 */
	private static final int STEP = 10;

	/**
	 * 加减控件
	 */
	private AddAndSubView addSubView;

	/**
	 * 当前俱乐部总人数
	 */
	int totalCount = 0;
	/**
	 * 俱乐部扩容后上限
	 */
	private static final int MAX_MEMBER_COUNT = 1000;

	/**
	 * 最大可扩容
	 */
	private static final int MAX_ADD_LIMIT = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without an intent the page closes before any layout or view is set.
		if (intent == null) {
			finish();
			return;
		}

		clubId = intent.getStringExtra("club_id");
		idouRest = intent.getIntExtra("idou_rest", 0);
		totalCount = intent.getIntExtra("total_count", 0);

		setContentView(LayoutIds.activity_club_add_member);

		bindTitleView();

	}

	/**
	 * 绑定视图
	 */
	protected void bindTitleView() {

		setTitle(StringIds.title_club_member_max);

		idouRestView = (TextView) findViewById(ViewIds.tv_club_idou_rest);
		needIdouView = (TextView) findViewById(ViewIds.tv_need_idou);
		addSubView = (AddAndSubView) findViewById(ViewIds.view_add);

		// The stepper starts one step above the current limit and is capped at 1000.
		addSubView.setStep(STEP);
		addSubView.setMin(totalCount + STEP);
		addSubView.setMax(MAX_ADD_LIMIT);
		// With totalCount 990 the first step reaches 1000, which is allowed, so the cost starts at
		// 1000 and submit is wired; with 995 the step would give 1005, so the stepper shows 995,
		// the cost is 0 and the button is disabled.
		if (totalCount + STEP <= MAX_MEMBER_COUNT) {// 小于等于最大允许范围
			addSubView.setNum(totalCount + STEP);
			addSubView.setOnNumChangeListener(new AddAndSubChangeListener(this));
			needIdou = MAX_ADD_LIMIT;
			findViewById(ViewIds.bn_add_member).setOnClickListener(this);
		} else {
			addSubView.setNum(totalCount);
			needIdou = 0;
			findViewById(ViewIds.bn_add_member).setEnabled(false);
		}

		idouRestView.setText(CommonUtil.formatCount(idouRest));
		needIdouView.setText(String.valueOf(needIdou));
	}

	@Override
	public void onClick(View v) {
			if (v.getId() == ViewIds.bn_add_member) {
				// If the balance is below the cost, a confirm dialog is shown instead of
				// submitting; its two buttons go to the separate confirm and cancel listener
				// objects.
				if(idouRest < needIdou){//需要充值
					NetworkUtils.showConfirmDialog(ClubAddMemberActivity.this, StringIds.dialog_title, StringIds.dialog_chip_poor_tips,
							StringIds.dialog_confirm, StringIds.dialog_cancel, new AddMemberDialogListener(this), new AddMemberCancelListener(this));
				}else{//直接扩容
					submitAddMember();
				}
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with an "idou" extra updates the balance, shown in formatted form.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			int rest = data.getIntExtra("idou", 0);
			idouRest = rest;
			idouRestView.setText(CommonUtil.formatCount(rest));
		}

	}

	/**
	 * 提交扩容
	 * 
	 */
	private void submitAddMember() {
		String userId = ImPreferences.getUserId(getApplicationContext());
		String url = ApiUrls.clubUpdateLimitUrl();
		JSONObject body = new JSONObject();
		try {
			body.put("club_id", clubId);
			body.put("user_id", userId);
			// The added count is derived from the cost, 10 members per 1000 idou, for example 3000
			// idou gives 30; integer division drops any remainder below 1000.
			body.put("num", (needIdou / MAX_ADD_LIMIT) * STEP);
			body.put("idou", needIdou);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// Progress is shown before the POST and the reply goes to AddMemberCallback with this
		// activity.
		showProgress();
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setListener(new AddMemberCallback(this));
		params.setJsonBody(body);
		DataFetcher.getInstance(this).post(params);
	}
}
