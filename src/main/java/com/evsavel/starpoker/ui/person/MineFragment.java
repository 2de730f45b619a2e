/*
 * Profile tab that fills its views from the shared user-info map and routes taps to the store,
 * spectrum records, profile editing, settings, feedback, server switching and the daily chip
 * reward. Views are bound in onViewCreated, after which the refresh methods read
 * AppHelper.getUserInfo() keys such as chips, idou, nick, sex and personal_sign, and refreshAll
 * reruns them all. Profile editing goes through startActivityForResult, and onActivityResult
 * refreshes only the parts whose change flags are set. A failed reward request calls
 * updateRewardState, which may show a dialog that the weak-referencing DialogDismissHandler closes
 * two seconds later. onResume requests fresh data through the listener given to setHttpListener.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.login.CountrySelectDialog;
import com.evsavel.starpoker.ui.record.RecordSpectrumActivity;

import app.http2.HttpListener;
import app.request.HttpTaskListener;
import app.util2.DeviceInfo;
import app.util2.ServerConfig;

import com.melsaro.net.PokerRequests;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

public class MineFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "MineFragment";

	/**
	 * Local asset page; onClick appends lan and uid query parameters before opening it in a web
	 * view.
	 */
	public static String FEEDBACK_URL = "file:///android_asset/feedback/feedback.html";

	/**
	 * Set only when the host activity is a MainActivity; while it is null, most navigation in
	 * onClick is skipped.
	 */
	private MainActivity mainActivity;

	private TextView chipView;

	private TextView goldView;

	private TextView signView;

	/**
	 * Label whose text and icon updateRewardState changes for each reward state.
	 */
	private TextView rewardFlagView;

	private ImageView headView;

	TextView spectrumCountView;

	private TextView nameView;

	/**
	 * Gets the click listener only while everyday_chip is not "1"; updateRewardState later removes
	 * the listener or disables the view.
	 */
	private View freeChipView;

	/**
	 * Built on first use and set back to null by the dismiss handler, so a dialog shown after a
	 * dismissal is rebuilt with the layout for the current state.
	 */
	private Dialog rewardDialog;

	/**
	 * Must be set before onResume, otherwise the refresh request is skipped and an error is
	 * logged.
	 */
	private HttpTaskListener httpListener;

	/**
	 * Plain handler passed along with the reward request.
	 */
	private Handler handler = new Handler();

	/**
	 * Holds this fragment weakly, so a pending dismiss message does not keep the fragment alive.
	 */
	DialogDismissHandler dismissHandler = new DialogDismissHandler(this);

	/**
	 * Reward states passed to updateRewardState; any value other than the first two is handled
	 * like STATE_UNAVAILABLE.
	 */
	public static final int STATE_CLAIMED = 0;

	public static final int STATE_DISABLED = 1;

	public static final int STATE_UNAVAILABLE = 2;

	/**
	 * Only its failure path acts, calling updateRewardState with STATE_UNAVAILABLE and a dialog.
	 */
	private HttpListener rewardCallback = new RewardCallback(this);

	public void setHttpListener(HttpTaskListener httpListener) {
		this.httpListener = httpListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Other host types leave mainActivity null.
		if (activity instanceof MainActivity) {
			mainActivity = (MainActivity) activity;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_mine, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getView() returns the view that onCreateView just produced, so these lookups work at
		// this point.
		chipView = (TextView) getView().findViewById(R.id.mine_chip);

		goldView = (TextView) getView().findViewById(R.id.mine_gold);

		rewardFlagView = (TextView) getView().findViewById(R.id.rewards_flag);

		signView = (TextView) getView().findViewById(R.id.personal_sign);

		headView = (ImageView) getView().findViewById(R.id.user_head);

		nameView = (TextView) getView().findViewById(R.id.user_name);

		getView().findViewById(R.id.app_server_switch).setOnClickListener(this);

		getView().findViewById(R.id.shop_store).setOnClickListener(this);
		getView().findViewById(R.id.app_setting).setOnClickListener(this);
		getView().findViewById(R.id.feedback).setOnClickListener(this);

		freeChipView = getView().findViewById(R.id.free_chip);

		getView().findViewById(R.id.edit_profile).setOnClickListener(this);

		spectrumCountView = ((TextView) getView().findViewById(
				R.id.show_all_spectrum));
		spectrumCountView.setOnClickListener(this);
		// The refresh calls must come after the findViewById lookups, because they write into
		// these views.
		refreshSpectrumCount();

		refreshNickAndSex();

		refreshHead();

		refreshSign();

		// An everyday_chip value of "1" disables the reward entry at once, with no dialog; any
		// other value, or none, lets the entry take clicks.
		if (AppHelper.getUserInfo().get("everyday_chip") != null
				&& AppHelper.getUserInfo().get("everyday_chip")
						.toString().equals("1")) {
			updateRewardState(STATE_DISABLED, false);
		} else {
			freeChipView.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shop_store:
			// Navigation is skipped when the host is not a MainActivity, but imConnect still
			// reports the click.
			if (mainActivity != null) {
				startActivity(new Intent(mainActivity, StoreActivity.class));
			}
			BaseActivity.imConnect("mine_shop_store_click");
			break;
		case R.id.show_all_spectrum:
			if (mainActivity != null) {
				Intent intent = new Intent(mainActivity,
						RecordSpectrumActivity.class);
				intent.putExtra("room_id", 0);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			BaseActivity.imConnect("mine_collect_card_click");
			break;
		case R.id.edit_profile:
			if (mainActivity != null) {
				// Started for a result so onActivityResult can refresh the changed fields under
				// REQUEST_EDIT_PROFILE.
				startActivityForResult(new Intent(mainActivity,
						PersonalDataActivity.class), REQUEST_EDIT_PROFILE);
			}
			BaseActivity.imConnect("mine_edit_profile_click");
			break;
		case R.id.app_setting:
			if (mainActivity != null) {
				startActivity(new Intent(mainActivity, SettingActivity.class));
			}
			BaseActivity.imConnect("mine_setting_click");
			break;
		case R.id.app_server_switch:
			showServerDialog();
			break;
		case R.id.feedback:
			// Produces FEEDBACK_URL?lan=<device language>&uid=<AppHelper.getLastStatus()>.
			StringBuilder sb = new StringBuilder(FEEDBACK_URL)
					.append("?lan=" + DeviceInfo.getLanguage())
					.append("&uid=" + AppHelper.getLastStatus());
			WebViewActivity.launch(mainActivity, sb.toString(),
					getString(R.string.feedback), 2, 0);
			BaseActivity.imConnect("mine_feedback_click");
			break;
		case R.id.free_chip:
			// The outcome arrives on rewardCallback, and a success changes nothing on this screen.
			PokerRequests.sendTaskLogin(mainActivity, handler,
					rewardCallback);
			BaseActivity.imConnect("mine_reward_receive_click");
			break;
		default:
			break;
		}

	}

	// Maps a server environment name to its display name.
	private String getServerName(String env) {

		// Returns null when env matches no entry. server_list and server_env_name_list are read as
		// parallel arrays, so when envs[2] equals env the result is shows[2].
		String name = null;

		String[] shows = getActivity().getResources().getStringArray(
				R.array.server_list);

		String[] envs = getActivity().getResources().getStringArray(
				R.array.server_env_name_list);

		for (int i = 0; i < shows.length; i++) {

			if (env.equals(envs[i])) {

				name = shows[i];

				break;
			}

		}

		return name;
	}

	// Maps a server display name to its environment name.
	final String getServerEnvName(String showName) {

		// Reverse of getServerName over the same parallel arrays; returns null when showName is
		// not listed.
		String envName = null;

		String[] shows = getActivity().getResources().getStringArray(
				R.array.server_list);

		String[] envs = getActivity().getResources().getStringArray(
				R.array.server_env_name_list);

		for (int i = 0; i < shows.length; i++) {
			if (showName.equals(shows[i])) {

				envName = envs[i];

				break;
			}
		}

		return envName;
	}

	private void showServerDialog() {

		CountrySelectDialog dialog = new CountrySelectDialog(getActivity());

		// Preselects the display name of the current environment, which is null when that
		// environment is not in the list.
		dialog.selectCountry(getActivity().getResources().getStringArray(
				R.array.server_list), getServerName(ServerConfig
				.getServerEnv()));

		// The listener closes the dialog and, if a different environment is picked, logs out and
		// exits the process.
		dialog.setCallback(new ServerSelectListener(this, dialog));

		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (httpListener != null) {
			// Each resume asks for fresh data through the registered listener.
			PokerRequests.sendSimpleRequest32(mainActivity, httpListener);
		} else {
			Log.e(TAG, "httpListener == null!");
		}

	}

	private void refreshChips() {

		// Skipped when chips is absent; a present value must parse as an int, or valueOf throws.
		if (AppHelper.getUserInfo().get("chips") != null) {

			String formatChipCount = formatChipCount(Integer
					.valueOf(AppHelper.getUserInfo().get("chips")
							.toString()));
			chipView.setText(formatChipCount);

		}

	}

	/**
	 * STATE_CLAIMED refreshes chips and removes the click listener, STATE_DISABLED disables the
	 * view, and any other state only clears the label. When isDialogShow is true and the host is a
	 * MainActivity, it also shows the reward dialog and schedules its dismissal.
	 */
	public void updateRewardState(int state, boolean isDialogShow) {
		if (state == STATE_CLAIMED) {
			refreshChips();
			rewardFlagView.setCompoundDrawables(null, null, null, null);
			rewardFlagView.setText(getString(R.string.rewards_already));
			freeChipView.setOnClickListener(null);
		} else if (state == STATE_DISABLED) {
			rewardFlagView.setCompoundDrawables(null, null, null, null);
			rewardFlagView.setText(getString(R.string.rewards_already));
			freeChipView.setEnabled(false);
		} else {
			rewardFlagView.setText("");
		}

		if (mainActivity != null && isDialogShow) {

			if (rewardDialog == null) {
				rewardDialog = new Dialog(mainActivity,
						R.style.no_brackground_dialog);
				rewardDialog.setContentView(R.layout.dialog_get_rewards);
				// The success layout is the default, and other states switch to the failed layout.
				// The choice is made only when the dialog is built, so a dialog still open from an
				// earlier call keeps its layout.
				if (state != STATE_CLAIMED) {
					rewardDialog.findViewById(R.id.layout_success).setVisibility(View.GONE);
					rewardDialog.findViewById(R.id.layout_failed).setVisibility(View.VISIBLE);
				}
			}
			rewardDialog.show();

			// After 2000 ms the handler dismisses rewardDialog and sets it to null, whatever the
			// message code.
			dismissHandler.sendEmptyMessageDelayed(10000, 2000);
		}

	}

	private void refreshNickAndSex() {

		if (AppHelper.getUserInfo().get("nick") != null) {

			String nick = AppHelper.getUserInfo().get("nick").toString();
			nameView.setText(nick);
		}

		// A missing sex defaults to 0, which shows the male icon; every other value shows the
		// female icon.
		int sex = 0;

		if (AppHelper.getUserInfo().get("sex") != null) {

			sex = Integer.valueOf(AppHelper.getUserInfo().get("sex")
					.toString());

		}

		Drawable drawable;
		
		if (sex == 0) {
			drawable = getResources().getDrawable(R.drawable.male);
			
		} else {
			drawable = getResources().getDrawable(R.drawable.female);
			
		}

		// setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
		// size.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());

			nameView.setCompoundDrawables(null, null, drawable, null);
		}
	}

	public void refreshHead() {

		// Skipped until the fragment is attached to a MainActivity and its views are bound.
		if (mainActivity != null && headView != null) {

			DeviceInfo.loadUserAvatar(mainActivity, headView);
		}

	}

	private void refreshGold() {

		// An empty user-info map means nothing is loaded yet; otherwise idou has to be present and
		// numeric.
		if (AppHelper.getUserInfo().size() == 0) {
			return;
		}
		String formatChipCount = formatChipCount(Integer.valueOf(AppHelper
				.getUserInfo().get("idou").toString()));

		goldView.setText(formatChipCount);

	}

	private void refreshSign() {

		// Nothing changes until user-info is loaded, and a missing personal_sign leaves the
		// current text as it is.
		if (AppHelper.getUserInfo().size() == 0) {
			return;
		}

		Object sign = AppHelper.getUserInfo().get("personal_sign");

		if (sign != null) {
			String signText = sign.toString();

			signView.setText(signText);
		}

	}

	// Counts above 10000 are shown in thousands with one decimal, e.g. "12.3k".
	public String formatChipCount(int count) {

		String num = "";

		// Exactly 10000 is not abbreviated. The tenths digit is count % 1000 / 100, truncated
		// rather than rounded: 12045 gives t = 0 and "12k", and 12999 gives t = 9 and "12.9k".
		if (count > 10000) {

			int t = count % 1000 / 100;

			if (t > 0) {
				num = count / 1000 + "." + t + "k";
			} else {
				num = count / 1000 + "k";
			}
		} else {
			num = count + "";
		}

		return num;

	}

	/**
	 * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
	 */
	public static int REQUEST_EDIT_PROFILE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_EDIT_PROFILE) {

			// Each change flag defaults to true, so a result with no extras refreshes everything.
			if (resultCode == Activity.RESULT_OK) {
				boolean nickChange = data.getBooleanExtra("nickChange", true);
				boolean sexChange = data.getBooleanExtra("sexChange", true);
				if (nickChange || sexChange) {
					refreshNickAndSex();
				}

				boolean picChange = data.getBooleanExtra("picChange", true);
				// When the picture is unchanged, a sex change still refreshes the head, but only
				// if head_pic_name is "0", "1" or "-1".
				if (picChange) {
					refreshHead();
				} else if (sexChange
						&& AppHelper.getUserInfo().get("head_pic_name") != null) {
					String headPicName = AppHelper.getUserInfo()
							.get("head_pic_name").toString();
					if (headPicName.equals("0") || headPicName.equals("1")
							|| headPicName.equals("-1")) {
						refreshHead();
					}
				}

				if (data.getBooleanExtra("personalSignChange", true)) {
					refreshSign();
				}

			}

		}
	}

	/**
	 * Rereads every user-info field. Unlike onViewCreated, it can only disable the reward entry
	 * and never attaches its click listener.
	 */
	public void refreshAll() {
		refreshChips();

		refreshGold();

		refreshSign();

		refreshNickAndSex();

		refreshHead();

		refreshSpectrumCount();

		if (AppHelper.getUserInfo().get("everyday_chip") != null
				&& AppHelper.getUserInfo().get("everyday_chip")
						.toString().equals("1")) {
			updateRewardState(STATE_DISABLED, false);
		}

	}

	public void refreshSpectrumCount() {

		// A missing spectrum_count is shown as 0.
		if (spectrumCountView != null
				&& AppHelper.getUserInfo().get("spectrum_count") != null) {

			spectrumCountView
					.setText(getString(
							R.string.mine_collect_spectrum,
							Integer.valueOf(AppHelper.getUserInfo()
									.get("spectrum_count").toString())));

		} else {
			spectrumCountView.setText(getString(R.string.mine_collect_spectrum,
					0));
		}

	}

	/**
	 * Does nothing once the fragment has been collected or the dialog is already gone.
	 */
	static class DialogDismissHandler extends Handler {

		private final WeakReference<MineFragment> fragmentRef;

		private DialogDismissHandler(MineFragment f) {
			fragmentRef = new WeakReference<MineFragment>(f);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			MineFragment fragment = fragmentRef.get();
			if (fragment != null) {
				if (fragment.rewardDialog != null) {
					fragment.rewardDialog.dismiss();
					fragment.rewardDialog = null;
				}
			}

		}
	}

	/**
	 * Posts the same dismiss message through dismissHandler when a timer runs it.
	 */
	TimerTask dialogTimer = new DialogDismissTask(this);

}
