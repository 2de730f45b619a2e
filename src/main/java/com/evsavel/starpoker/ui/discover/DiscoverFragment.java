/*
 * Builds the discover tab: a banner WebView above a frame that switches between a rooms list and
 * an MTT list. initViews creates both child fragments, wires the two tab buttons and adds or shows
 * the first tab. switchTab then hides the current child and shows or adds the chosen one inside
 * one transaction, tracking the choice in currentTab. Data calls from outside (room lists, common
 * events, MTT replies) are passed to whichever child exists. As the banner's callback, the
 * fragment only acts when the page asks to open a new web view.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.MainActivity;

import app.util2.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment
extends Fragment
implements BannerWebController.BannerWebCallback {
    public static final String TAG = "DiscoverFragment";
    private static final String BANNER_URL = "file:///android_asset/banner/banner.html";
    private WebView bannerWeb;
    private long lastShowTime = 0L;
    private int currentTab = 0;
    /**
     * Index 0 is the rooms fragment and index 1 the MTT fragment; the click listeners and
     * switchTab rely on this order.
     */
    private List<Fragment> tabs;
    private DiscoverCommonFragment commonFragment;
    private DiscoverMttFragment mttFragment;

    public DiscoverFragment() {
        this.tabs = new ArrayList<Fragment>();
    }

    /**
     * After re-creation the FragmentManager has already restored the rooms fragment under its tag,
     * so it is picked up here; initViews would otherwise create a second instance and add it on
     * top.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = this.getFragmentManager();
        if (savedInstanceState != null && fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("DiscoverCommonFragment");
            if (fragment != null && fragment instanceof DiscoverCommonFragment) {
                this.commonFragment = (DiscoverCommonFragment)fragment;
            }
        }
    }

    /**
     * Asks MainActivity to refresh its room list only when this fragment becomes visible while the
     * rooms tab (index 0) is selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("DiscoverFragment", "onHiddenChanged called, hidden = " + hidden);
        if (this.currentTab == 0 && !hidden) {
            Activity activity = this.getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity)activity).refreshRoomListIfStale();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_discover, container, false);
        this.initViews(view);
        return view;
    }

    /**
     * The tabs list is cleared before it is refilled, so calling this again when the view is
     * recreated does not add duplicate entries.
     */
    private void initViews(View root) {
        if (this.commonFragment == null) {
            this.commonFragment = new DiscoverCommonFragment();
        }
        this.tabs.clear();
        this.tabs.add(this.commonFragment);
        if (this.mttFragment == null) {
            this.mttFragment = new DiscoverMttFragment();
        }
        this.tabs.add(this.mttFragment);
        root.findViewById(R.id.discover_tab_rooms).setOnClickListener(new DiscoverTabClickListener(this, 0));
        root.findViewById(R.id.discover_tab_mtt).setOnClickListener(new DiscoverTabClickListener(this, 1));
        this.currentTab = 0;
        // A fresh rooms fragment is added under the same tag onCreate looks up; one that is
        // already added is only shown again through switchTab.
        if (!this.commonFragment.isAdded()) {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.add(R.id.discover_frame, this.commonFragment, "DiscoverCommonFragment");
            transaction.commit();
        } else {
            this.switchTab(this.currentTab);
        }
        this.setupBanner(root);
    }

    public int getCurrentTab() {
        return this.currentTab;
    }

    /**
     * The WebView loads the URL directly rather than through the returned controller, which is
     * discarded; the client's onPageStarted sees the asset prefix and turns the bridge on for the
     * banner page.
     */
    private void setupBanner(View root) {
        this.bannerWeb = (WebView)root.findViewById(R.id.banner_web);
        BannerWebController.setUpWebView(this.bannerWeb, 0, this, this.getActivity().getApplicationContext());
        this.bannerWeb.setHorizontalScrollBarEnabled(false);
        this.bannerWeb.setVerticalScrollBarEnabled(false);
        this.bannerWeb.setBackgroundColor(0);
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        if (Build.VERSION.SDK_INT >= 19 && this.getActivity() != null && (this.getActivity().getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        String language = DeviceInfo.getLanguage();
        String userId = String.valueOf(AppHelper.getLastStatus());
        // The page gets the device language and the value of AppHelper.getLastStatus() as the lan
        // and uid query parameters.
        this.bannerWeb.loadUrl("file:///android_asset/banner/banner.html?lan=" + language + "&uid=" + userId);
    }

    /**
     * Has no effect until the rooms fragment has been created in onCreate or initViews.
     */
    public void updateCommonLists(List<RoomInfo> firstList, List<RoomInfo> secondList) {
        if (this.commonFragment != null) {
            this.commonFragment.setRecords(firstList, secondList);
        }
    }

    public void dispatchCommonEvent(String text, int first, int second, int third) {
        if (this.commonFragment != null) {
            this.commonFragment.updateRecord(text, first, second, third);
        }
    }

    /** The MTT list reply (600): status and the list's fields, for the MTT tab. */
    public void onMessage(int code, Object data) {
        // Forwarded only once the MTT fragment has a view, because onDataLoaded updates its list
        // and empty views.
        if (this.mttFragment != null && this.mttFragment.getView() != null) {
            this.mttFragment.onDataLoaded(code, data);
        }
    }

    /**
     * The loop acts only when tab is a valid index, so an out-of-range value changes nothing.
     * Choosing the tab already shown pauses, hides, resumes and shows the same fragment in one
     * transaction, leaving it visible.
     */
    void switchTab(int tab) {
        for (int index = 0; index < this.tabs.size(); ++index) {
            if (index != tab) continue;
            FragmentManager manager = this.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment = this.tabs.get(this.currentTab);
            fragment.onPause();
            transaction.hide(fragment);
            fragment = this.tabs.get(index);
            if (fragment.isAdded()) {
                fragment.onResume();
                transaction.show(fragment);
            } else if (fragment instanceof DiscoverCommonFragment) {
                // The tags used here match the lookups in onCreate, so an added fragment can be
                // found again after re-creation.
                transaction.add(R.id.discover_frame, fragment, "DiscoverCommonFragment");
            } else {
                transaction.add(R.id.discover_frame, fragment, "DiscoverMttFragment");
            }
            transaction.commit();
            this.currentTab = index;
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onUrlOverride(String url) {
    }

    @Override
    public void onOpenNewWeb(String title, String url) {
        WebViewActivity.launch(this.getActivity(), url, title, 0, 0);
    }

    @Override
    public void onWeixinShare(String shareData) {
    }
}
