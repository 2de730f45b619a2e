/*
 * Lets the user pick a club region, starting from a continent or China. Each region view is wired
 * to onClick through the area layout and opens ChooseClubCityActivity one level down, China at
 * province level and the other regions at country level. onActivityResult reads the chosen id,
 * name, level and special-province flag, and returns id and name to its own caller only when that
 * choice is final.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

/**
 * 俱乐部所在地区选择
 * 
 */
public class ChooseClubAreaActivity extends IMBaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * 中国区域ID
	 */
	public static final int CHINA_AREA_ID = 999;

	/**
	 * 地区Fragment
	 */
	private FragmentChooseClubArea areaFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_choose_area);

		bindTitleView();

	}

	@Override
	public void onClick(View v) {

		int vId = v.getId();

		if (vId == ViewIds.tv_backup) {
			finish();
		} else if (vId == ViewIds.tv_area_china) {
			// 点击中国地区，直接进入下一级ChooseClubCityActivity，加载国家下一级省级
			Intent intent = new Intent(this, ChooseClubCityActivity.class);
			// China skips the country list and opens its provinces directly, using CHINA_AREA_ID
			// as the parent id.
			intent.putExtra(ChooseClubCityActivity.EXTRA_ID, CHINA_AREA_ID);
			intent.putExtra(ChooseClubCityActivity.EXTRA_LEVEL, ChooseClubCityActivity.LEVEL_PROVINCE);
			startActivityForResult(intent, 0);
		} else if (vId == ViewIds.tv_area_asia
				|| vId == ViewIds.tv_area_europe
				|| vId == ViewIds.tv_area_north
				|| vId == ViewIds.tv_area_south
				|| vId == ViewIds.tv_area_pacific
				|| vId == ViewIds.tv_area_africa) {
			// 点击国外地区，直接进入下一级ChooseClubCityActivity，加载国家
			int areaId = Integer.valueOf(v.getTag().toString());
			// The region id was parsed from the clicked view's tag, so each of these views needs a
			// numeric string tag or Integer.valueOf throws.
			Intent intent = new Intent(this, ChooseClubCityActivity.class);
			intent.putExtra(ChooseClubCityActivity.EXTRA_ID, areaId);
			intent.putExtra(ChooseClubCityActivity.EXTRA_LEVEL, ChooseClubCityActivity.LEVEL_COUNTRY);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 处理页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			int areaId = data.getIntExtra(ChooseClubCityActivity.EXTRA_ID, -1);
			int level = data.getIntExtra(ChooseClubCityActivity.EXTRA_LEVEL, -1);
			boolean isSpcProvince = data.getBooleanExtra(ChooseClubCityActivity.EXTRA_IS_SPC_PROVINCE, false);
			String areaName = data.getStringExtra(ChooseClubCityActivity.EXTRA_NAME);
			// A result is final when it is a country found under a non-China region, a special
			// province, or a city. For example a country result with id 5 returns, while a
			// province result without the special flag leaves this page open.
			boolean needBack = level == ChooseClubCityActivity.LEVEL_COUNTRY && areaId != -1 && areaId != CHINA_AREA_ID;
			needBack = needBack || isSpcProvince || level == ChooseClubCityActivity.LEVEL_CITY;

			if (needBack) {
				Intent intent = new Intent();
				intent.putExtra(ChooseClubCityActivity.EXTRA_ID, areaId);
				intent.putExtra(ChooseClubCityActivity.EXTRA_NAME, areaName);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * 绑定标题
	 */
	private void bindTitleView() {
		// Both listener arguments are this activity, so the region views report to this onClick.
		areaFragment = (FragmentChooseClubArea) findViewById(ViewIds.fl_club_area);
		areaFragment.setAreaClickListeners(this,this);
		findViewById(ViewIds.tv_backup).setOnClickListener(this);
		setTitle(StringIds.label_choose_area);
	}
}
