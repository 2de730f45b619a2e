/*
 * Lists the sub-areas under one parent area at country, province or city level and returns or
 * searches with the chosen one. onCreate reads the parent id, level and autoFinish flag, then
 * bindTitleView sets titles and loads items from AreaDatabase into a ClubAreaAdapter, marking
 * listed special provinces through their selected flag. A tap either opens another instance of
 * this activity one level deeper for a result, or ends the choice: with autoFinish it returns the
 * item as a result, without it opens SearchClubResultActivity. onActivityResult passes final
 * results up the chain of these pages in the same way.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.club.AreaDatabase;
import app.club.AreaDatabase.AreaItem;
import app.club.ui.ClubAreaAdapter;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.util.List;

/**
 * 全球俱乐部城市界面
 * 
 */
public class ChooseClubCityActivity extends IMBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Log tag
	 */
	private static final String logTag = "ChooseClubCityActivity";
	/**
	 * 选择结果extra:地区id
	 */
	public static final String EXTRA_ID = "ID";
	/**
	 * 选择结果extra:地区名称
	 */
	public static final String EXTRA_NAME = "NAME";
	/**
	 * 选择结果extra:是否为指定省
	 */
	public static final String EXTRA_IS_SPC_PROVINCE = "IS_SPC_PROVINCE";
	/**
	 * 选择结果extra:级别
	 */
	public static final String EXTRA_LEVEL = "LEVEL";
	/**
	 * autoFinish
	 */
	public static final String EXTRA_AUTO_FINISH = "AUTO_FINISH";
	/**
	 * 地区初始级别：国家
	 */
	public static final int LEVEL_COUNTRY = 0;

	/**
	 * 地区初始级别：省
	 */
	public static final int LEVEL_PROVINCE = 1;

	/**
	 * 地区初始级别：市
	 */
	public static final int LEVEL_CITY = 2;

	/**
	 * 初始地区id
	 */
	private int areaId = -1;
	/**
	 * 初始地区级别
	 */
	private int level = -1;
	/**
	 * 点击列表中的item后是否需要finish自身刷新数据（俱乐部搜索的列表显示）
	 */
	private boolean autoFinish = true;
	/**
	 * 地区适配器
	 */
	private ClubAreaAdapter cityAdapter;

	/**
	 * 北京代号
	 */
	public static final String SPECIAL_CITY_CODE = "BEIJING";

	/**
	 * Not read anywhere in this class.
	 */
	public static final String SPECIAL_CITY_NAME = "北京";

	// 特殊省份地区代码
	public static final int SPECIAL_AREA_ID_1 = 99912;
	/**
	 * With SPECIAL_AREA_ID_1 these seven ids are the provinces bindTitleView flags as selected; a
	 * flagged province is treated as final and never opens a city list.
	 */
	public static final int SPECIAL_AREA_ID_2 = 99934;
	public static final int SPECIAL_AREA_ID_3 = 99936;
	public static final int SPECIAL_AREA_ID_4 = 99941;
	public static final int SPECIAL_AREA_ID_5 = 99942;
	public static final int SPECIAL_AREA_ID_6 = 99943;
	public static final int SPECIAL_AREA_ID_7 = 99944;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_choose_city);

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras keep id and level at -1 and autoFinish at true.
			areaId = intent.getIntExtra(ChooseClubCityActivity.EXTRA_ID, -1);
			level = intent.getIntExtra(ChooseClubCityActivity.EXTRA_LEVEL, -1);
			autoFinish = intent.getBooleanExtra(ChooseClubCityActivity.EXTRA_AUTO_FINISH, true);
		}

		bindTitleView();

	}

	/**
	 * 绑定标题
	 */
	private void bindTitleView() {

		TextView contentTitle = (TextView) findViewById(ViewIds.tv_content_title);
		findViewById(ViewIds.tv_backup).setOnClickListener(this);
		// A level outside 0 to 2 leaves both titles as laid out and loads no items.
		if (level == LEVEL_COUNTRY) {
			setTitle(StringIds.label_choose_country);
			contentTitle.setText(getString(StringIds.label_area_type_country));
		} else if (level == LEVEL_PROVINCE) {
			setTitle(StringIds.label_choose_province);
			contentTitle.setText(getString(StringIds.label_area_type_province));
		} else if (level == LEVEL_CITY){
			setTitle(StringIds.label_choose_city);
			contentTitle.setText(getString(StringIds.label_area_type_city));
		}
		ListView listView = (ListView) findViewById(ViewIds.list_area);
		// The adapter gets the same parent id and level used for the query below.
		cityAdapter = new ClubAreaAdapter(getApplicationContext(), areaId, level);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(this);
		// 显示加载
		showProgress();
		List<AreaItem> items = null;
		if(level == LEVEL_COUNTRY){
			items = AreaDatabase.getInstance().getCountries(areaId);
		} else if(level == LEVEL_PROVINCE){
			items = AreaDatabase.getInstance().getProvinces(areaId);
			// Only the province query is null-checked before its loop; a null list hides progress
			// and leaves the list empty.
			if (items == null) {
				// 数据库查询出错
				Log.d(logTag, "query database is empty or error");
				hideProgress();
				return;
			}
			// selected is used here as the special-province flag that onItemClick and the result
			// extras read.
			for(int i=0;i<items.size();i++){
				int id = items.get(i).id;
				// 标记为特殊省份
				if(id == SPECIAL_AREA_ID_1 || id == SPECIAL_AREA_ID_2 || id == SPECIAL_AREA_ID_3 
						|| id == SPECIAL_AREA_ID_4 || id == SPECIAL_AREA_ID_5 || id == SPECIAL_AREA_ID_6
						|| id == SPECIAL_AREA_ID_7){
					items.get(i).selected = true;
				}
			}
		} else if(level == LEVEL_CITY){
			items = AreaDatabase.getInstance().getCities(areaId);
		}

		// A null or empty result leaves the adapter with no items.
		if (items == null || items.isEmpty()) {
			// 没有子地区
		} else {
			cityAdapter.setItems(items);
		}
		hideProgress();
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.tv_backup) {
			finish();
		}
	}

	/**
	 * item点击事件
	 * 
	 * @param parent
	 * @param view
	 *            item view
	 * @param position
	 *            位置
	 * @param id
	 *            虚拟ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item for this position is ignored.
		AreaItem item = (AreaItem) cityAdapter.getItem(position);

		if (item == null) {
			return;
		}

		// Country lists under a non-China region return a country at once. Otherwise a non-special
		// item above city level opens the next level: under China at province level, a normal
		// province opens its cities. A special province or any city ends the choice. With an
		// unknown level, nextLevel stays 0.
		boolean needEnterNextLevel = level == LEVEL_COUNTRY && areaId != -1 && areaId != ChooseClubAreaActivity.CHINA_AREA_ID;
		if (!needEnterNextLevel && !item.selected && level != LEVEL_CITY) {
			// 点击中国或国家，则加载其下一级
			int nextLevel = 0;
			if(level == LEVEL_COUNTRY){
				nextLevel = LEVEL_PROVINCE;
			} else if(level == LEVEL_PROVINCE){
				nextLevel = LEVEL_CITY;
			}
			Intent intent = new Intent(this, ChooseClubCityActivity.class);
			intent.putExtra(ChooseClubCityActivity.EXTRA_ID, item.id);
			intent.putExtra(ChooseClubCityActivity.EXTRA_LEVEL, nextLevel);
			// The flag is passed down so the deepest page picks the same ending, a result or a
			// search.
			intent.putExtra(ChooseClubCityActivity.EXTRA_AUTO_FINISH, autoFinish);
			startActivityForResult(intent, 0);
		} else {
			// The result carries the item's level, so the previous page can tell whether the
			// choice is final.
			if (autoFinish) {
				// 从区划选择界面返回
				Intent intent = new Intent();
				intent.putExtra(ChooseClubCityActivity.EXTRA_ID, item.id);
				intent.putExtra(ChooseClubCityActivity.EXTRA_NAME, item.name);
				intent.putExtra(ChooseClubCityActivity.EXTRA_IS_SPC_PROVINCE, item.selected);
				intent.putExtra(ChooseClubCityActivity.EXTRA_LEVEL, level);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent(this, SearchClubResultActivity.class);
				// Searches by area id instead of by keyword.
				intent.putExtra("VALUE", String.valueOf(item.id));
				intent.putExtra("SEARCH_BY_KEY", false);
				startActivity(intent);
			}
		}
	}

	/**
	 * 处理页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The same finality rule as in onItemClick decides whether a child's result ends this page
		// too; non-final results keep this list open.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			int areaId = data.getIntExtra(ChooseClubCityActivity.EXTRA_ID, -1);
			int level = data.getIntExtra(ChooseClubCityActivity.EXTRA_LEVEL, -1);
			boolean isSpcProvince = data.getBooleanExtra(ChooseClubCityActivity.EXTRA_IS_SPC_PROVINCE, false);
			String areaName = data.getStringExtra(ChooseClubCityActivity.EXTRA_NAME);
			boolean needBack = level == ChooseClubCityActivity.LEVEL_COUNTRY && areaId != -1 && areaId != ChooseClubAreaActivity.CHINA_AREA_ID;
			needBack = needBack || isSpcProvince || level == ChooseClubCityActivity.LEVEL_CITY;

			if (needBack) {
				// With autoFinish the result is forwarded as received, so it climbs through every
				// page to the first caller; without it the search opens from here and this page
				// stays.
				if (autoFinish) {
					Intent intent = new Intent();
					intent.putExtra(ChooseClubCityActivity.EXTRA_ID, areaId);
					intent.putExtra(ChooseClubCityActivity.EXTRA_NAME, areaName);
					intent.putExtra(ChooseClubCityActivity.EXTRA_IS_SPC_PROVINCE, isSpcProvince);
					intent.putExtra(ChooseClubCityActivity.EXTRA_LEVEL, level);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(this, SearchClubResultActivity.class);
					intent.putExtra("VALUE", String.valueOf(areaId));
					intent.putExtra("SEARCH_BY_KEY", false);
					startActivity(intent);
				}
			}
		}
	}
}
