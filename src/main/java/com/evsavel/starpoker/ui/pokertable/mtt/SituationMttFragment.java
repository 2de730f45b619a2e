/*
 * Hosts three child fragments for a tournament's ranking, blind schedule and rewards in one frame,
 * showing one at a time. A tab click shows its fragment and starts a background refresh task,
 * throttled separately per tab. Taps on the hosting views, row taps from the children and short
 * touches all go to a single OnSituationClickListener. After a state restore, onCreate finds the
 * children by tag, hides them and rewires their listeners. Then initUI creates any child still
 * missing and shows tab 0.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;

import app.util2.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class SituationMttFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Minimum gap in milliseconds between two refresh requests from the same tab.
	 */
	private static int CLICK_INTERVAL_MS = 3000;
	OnSituationClickListener listener;
	private Activity activity;
	RankingFragment rankingFragment;
	SituationBlindFragment blindFragment;
	RewardFragment rewardFragment;
	int contentWidth;
	int contentHeight;
	/**
	 * Pointer id recorded on ACTION_DOWN; it is 255 before the first touch.
	 */
	private int activePointerId = 255;
	/**
	 * Y of the press, compared with the release Y to detect a tap.
	 */
	private int touchDownY;
	/**
	 * Per-tab time of the last accepted request, in milliseconds since the epoch. It starts at
	 * zero, so the first click on each tab always passes the throttle.
	 */
	private long lastRankingClickTime;
	private long lastBlindClickTime;
	private long lastRewardClickTime;
	/**
	 * Index into fragments of the tab now shown; selectTab hides this one before showing the next.
	 */
	private int currentTab = 0;
	/**
	 * List order fixes each tab index: 0 ranking, 1 blind, 2 reward.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public interface OnSituationClickListener {
		void onSituationClick(View view);
	}

	public void setListener(OnSituationClickListener listener) {
		this.listener = listener;
	}

	public void setContentSize(int width, int height) {
		this.contentWidth = width;
		this.contentHeight = height;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a restore does the fragment manager still hold children under the situation_mtt_
		// tags. They are hidden here, and initUI shows tab 0 again.
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			rankingFragment = (RankingFragment) getFragmentManager().findFragmentByTag("situation_mtt_0");
			blindFragment = (SituationBlindFragment) getFragmentManager().findFragmentByTag("situation_mtt_1");
			rewardFragment = (RewardFragment) getFragmentManager().findFragmentByTag("situation_mtt_2");
			if (rankingFragment != null) {
				transaction.hide(rankingFragment);
				// A recreated child is a new instance without its listener, so it is wired back to
				// this fragment.
				bindBlindListener();
			}
			if (blindFragment != null) {
				transaction.hide(blindFragment);
				bindRewardListener();
			}
			if (rewardFragment != null) {
				transaction.hide(rewardFragment);
				bindRankingListener();
			}
			transaction.commit();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.situation_mtt, container, false);
		// Taps on the outer view and the frame reach onClick's default branch and go to the
		// listener.
		view.findViewById(R.id.situation_mtt_view).setOnClickListener(this);
		view.findViewById(R.id.situation_mtt_frame).setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
	}

	private void initUI() {
		getView().findViewById(R.id.situation_mtt_tab_ranking).setOnClickListener(this);
		getView().findViewById(R.id.situation_mtt_tab_blind).setOnClickListener(this);
		getView().findViewById(R.id.situation_mtt_tab_reward).setOnClickListener(this);
		Log.e("situtionMtt", "situationFragmentmtt initUI");
		// Children found in onCreate are reused; only missing ones are created and given a
		// listener.
		if (rankingFragment == null) {
			rankingFragment = new RankingFragment();
			bindBlindListener();
		}
		if (blindFragment == null) {
			blindFragment = new SituationBlindFragment();
			bindRewardListener();
		}
		if (rewardFragment == null) {
			rewardFragment = new RewardFragment();
			bindRankingListener();
		}
		// Cleared first because initUI runs on every onViewCreated and would otherwise append the
		// three fragments again.
		fragments.clear();
		fragments.add(rankingFragment);
		fragments.add(blindFragment);
		fragments.add(rewardFragment);
		// Resetting currentTab to 0 makes selectTab(0) hide and show the same ranking fragment.
		currentTab = 0;
		// On first creation, ranking is added under tag situation_mtt_0. When it is already added
		// after a restore, it is shown again through selectTab.
		if (fragments.get(0).isAdded() == false) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.situation_mtt_frame, fragments.get(0), "situation_mtt_0");
			transaction.commit();
		} else {
			selectTab(0);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking drops the pointer-index bits, so multi-touch down and up events still match the
		// base constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(event.getPointerCount() - 1);
			touchDownY = (int) event.getY(event.findPointerIndex(activePointerId));
			break;
		case MotionEvent.ACTION_UP:
			int endY = (int) event.getY(event.findPointerIndex(event.getPointerId(event.getPointerCount() - 1)));
			// A release within a few pixels of the press counts as a tap
			if (endY - touchDownY > -3 && endY - touchDownY < 3) {
				// For example, a press at y 100 and a release at 102 give a difference of 2, which
				// counts as a tap. A release at 103 gives 3 and is ignored.
				if (listener != null) {
					listener.onSituationClick(view);
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

	@Override
	public void onClick(View view) {
		// One timestamp is taken per click and passed to that tab's throttled request.
		long now = System.currentTimeMillis();
		switch (view.getId()) {
		case R.id.situation_mtt_tab_ranking:
			// The tab switches on every click; only the network refresh is throttled.
			selectTab(0);
			requestRanking(now);
			break;
		case R.id.situation_mtt_tab_blind:
			selectTab(1);
			requestBlind(now);
			break;
		case R.id.situation_mtt_tab_reward:
			selectTab(2);
			requestReward(now);
			break;
		// Any other view id, such as the outer view or frame, goes to the listener.
		default:
			if (listener != null) {
				listener.onSituationClick(view);
			}
		}
	}

	/**
	 * Gives the ranking fragment a new SituationClickForwarder pointing back at this fragment.
	 */
	private void bindBlindListener() {
		rankingFragment.setListener(new SituationClickForwarder(this));
	}

	/**
	 * Gives the blind fragment a new MttSessionClickForwarder pointing back at this fragment.
	 */
	private void bindRewardListener() {
		blindFragment.setListener(new MttSessionClickForwarder(this));
	}

	/**
	 * Gives the reward fragment a new MttRewardClickForwarder pointing back at this fragment.
	 */
	private void bindRankingListener() {
		rewardFragment.setListener(new MttRewardClickForwarder(this));
	}

	/**
	 * Hides the current tab and shows the one at index, adding it on its first visit. onPause and
	 * onResume are called by hand because hide and show alone do not run those lifecycle
	 * callbacks. An index outside the list changes nothing.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Fragment currentFragment = fragments.get(currentTab);
				currentFragment.onPause();
				transaction.hide(currentFragment);
				Fragment targetFragment = fragments.get(i);
				if (targetFragment.isAdded()) {
					targetFragment.onResume();
					transaction.show(targetFragment);
				} else {
					// A first visit adds the fragment, tagged with its index after "situation_mtt_" (the seats
					// hold the plain index tags).
					transaction.add(R.id.situation_mtt_frame, targetFragment, "situation_mtt_" + i);
				}
				transaction.commit();
				// Updated after commit so that the next call hides this tab.
				currentTab = i;
			}
		}
	}

	// Requests are throttled to one per CLICK_INTERVAL_MS per tab
	private void requestRanking(long now) {
		// For example, with the last accepted click at 10000 ms, a click at 12500 is dropped (2500
		// < 3000) and one at 13000 is sent.
		if (now - this.lastRankingClickTime >= CLICK_INTERVAL_MS) {
			lastRankingClickTime = now;
			ThreadUtil.executeCached(new MttNetRefreshTask(this));
		}
	}

	private void requestBlind(long now) {
		if (now - this.lastBlindClickTime >= CLICK_INTERVAL_MS) {
			lastBlindClickTime = now;
			ThreadUtil.executeCached(new MttNetLoadTask(this));
		}
	}

	private void requestReward(long now) {
		if (now - this.lastRewardClickTime >= CLICK_INTERVAL_MS) {
			lastRewardClickTime = now;
			ThreadUtil.executeCached(new MttNetSyncTask(this));
		}
	}

	/**
	 * Each setter forwards only when its child exists, so data passed before onCreate or initUI
	 * has made the child is dropped.
	 */
	public void setRankingData(ArrayList<RankingFragment.RankingEntry> entries, int currentSeat, int rankNo) {
		if (rankingFragment != null) {
			rankingFragment.updateRanking(entries, currentSeat, rankNo);
		}
	}

	/**
	 * level becomes the header position in SituationBlindFragment, which clamps values past the
	 * end of the list.
	 */
	public void setBlindData(ArrayList<SituationBlindFragment.BlindItem> blindItems, int level) {
		if (blindFragment != null) {
			blindFragment.setBlindData(blindItems, level);
		}
	}

	public void setRewardData(ArrayList<RewardFragment.RewardEntry> rewards, int count) {
		if (rewardFragment != null) {
			rewardFragment.updateRewards(rewards, count);
		}
	}
}
