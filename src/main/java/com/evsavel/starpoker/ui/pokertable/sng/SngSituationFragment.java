/*
 * Situation panel for a sit-and-go table, with two tabs that share one frame: a ranking tab and a
 * blind-level tab. Tab buttons swap the tabs by hiding one child fragment and showing the other.
 * Ranking clicks also ask for fresh ranking data, at most once every three seconds. updateRanking
 * passes server data to both tabs and keeps the blind level so the blind tab can select it. After
 * a restore, onCreate finds the existing tabs by tag before initTabs would create new ones.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import app.util2.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SngSituationFragment extends Fragment implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Least time in milliseconds between two ranking requests.
     */
    private static int SWIPE_INTERVAL_MS = 3000;
    private Activity activity;
    /**
     * Index in fragments of the visible tab. switchTab hides this tab before showing the chosen
     * one.
     */
    private int currentTab = 0;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last ranking request sent, not of the last tab switch. It starts at 0, so the
     * first click always sends.
     */
    private long lastSwitchTime;
    OnTabViewClickListener listener;
    /**
     * Pointer id taken at ACTION_DOWN. It starts at 255.
     */
    private int touchPointerId = 255;
    /**
     * Y at ACTION_DOWN, used at ACTION_UP to measure vertical travel.
     */
    private int lastTouchY;
    /**
     * Holds the ranking fragment: tab 0, tagged "situation_sng_0".
     */
    SngRankingFragment controller;
    /**
     * Holds the blind fragment: tab 1, tagged "situation_sng_1".
     */
    SngBlindFragment rankingView;
    int tabIndex;
    /**
     * Last blind level given to updateRanking. refreshBlind applies it as the selected row.
     */
    private int currentBlindLevel;

    public interface OnTabViewClickListener
    {
        void onTabViewClick(View v);
    }

    public void setOnTouchTabListener(OnTabViewClickListener listener)
    {
        this.listener = listener;
    }

    public void setTabIndex(int index)
    {
        this.tabIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only after a restore: the fragment manager has re-created the tabs, so they are looked
        // up by tag to avoid duplicates. They are hidden, and their click forwarders are attached
        // again, because the re-created instances come without them.
        if (savedInstanceState != null)
        {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            controller = (SngRankingFragment) fm.findFragmentByTag("situation_sng_0");
            rankingView = (SngBlindFragment) fm.findFragmentByTag("situation_sng_1");
            if (controller != null)
            {
                ft.hide(controller);
                initRanking();
            }
            if (rankingView != null)
            {
                ft.hide(rankingView);
                initBlind();
            }
            ft.commit();
        }
    }

    @Override
    public void onAttach(Activity act)
    {
        activity = act;
        super.onAttach(act);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View situationView = inflater.inflate(R.layout.situation_sng, container, false);
        // Taps on the panel and on the frame fall through onClick's default branch to the outer
        // listener.
        situationView.findViewById(R.id.situation_sng_view).setOnClickListener(this);
        situationView.findViewById(R.id.situation_sng_frame).setOnClickListener(this);
        return situationView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    private void initTabs()
    {
        View v = getView();
        v.findViewById(R.id.situation_sng_tab_ranking).setOnClickListener(this);
        v.findViewById(R.id.situation_sng_tab_blind).setOnClickListener(this);
        // Tabs are built only when none was found during a restore.
        if (controller == null)
        {
            controller = new SngRankingFragment();
            initRanking();
        }
        if (rankingView == null)
        {
            rankingView = new SngBlindFragment();
            initBlind();
        }
        fragments.clear();
        fragments.add(controller);
        fragments.add(rankingView);
        currentTab = 0;
        // A new first tab is added under its tag. One that already exists is brought up through
        // switchTab(0), which hides and shows the same tab in one transaction.
        if (!fragments.get(0).isAdded())
        {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.situation_sng_frame, fragments.get(0), "situation_sng_0");
            ft.commit();
        }
        else
        {
            switchTab(0);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        //handle multi touch
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
                // Follows the most recently added pointer, in case more than one finger is down.
                touchPointerId = event.getPointerId(event.getPointerCount() - 1);
                int pointerIndex = event.findPointerIndex(touchPointerId);
                lastTouchY = (int) event.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_UP:
                int pt = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(pt);
                int deltaY = (int) event.getY(pointerIndex) - lastTouchY;
                // Counts as a tap only when the vertical travel is between -2 and 2 px. A down at
                // Y 100 and an up at 102 gives 2, which is a tap; an up at 103 is not.
                if (deltaY > -3 && deltaY < 3 && listener != null)
                {
                    listener.onTabViewClick(view);
                }
                break;
            default:
                break;
        }
        // Returns false so the view still handles the event itself.
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // The time is read once so the throttle compares against a single value.
        long now = System.currentTimeMillis();
        switch (v.getId())
        {
            case R.id.situation_sng_tab_ranking:
                switchTab(0);
                maybeRequestRanking(now);
                break;
            case R.id.situation_sng_tab_blind:
                switchTab(1);
                refreshBlind();
                break;
            default:
                if (listener != null)
                {
                    listener.onTabViewClick(v);
                }
        }
    }

    private void initRanking()
    {
        controller.setItemClickListener(new RankingClickForwarder(this));
    }

    private void initBlind()
    {
        rankingView.setItemClickListener(new ListClickForwarder(this));
    }

    /**
     * Only the pass where i equals which does anything, so an index outside fragments changes
     * nothing.
     */
    private void switchTab(int which)
    {
        for (int i = 0; i < fragments.size(); i++)
        {
            if (i == which)
            {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment curTab = fragments.get(currentTab);
                // onPause and onResume are called by hand, because hiding and showing a fragment
                // doesn't run them.
                curTab.onPause();
                ft.hide(curTab);
                Fragment selectedTab = fragments.get(i);
                if (selectedTab.isAdded())
                {
                    selectedTab.onResume();
                    ft.show(selectedTab);
                }
                else
                {
                    // A tab that was never added is added with its index after "situation_sng_" as the tag
                    // (the seats hold the plain index tags).
                    ft.add(R.id.situation_sng_frame, selectedTab, "situation_sng_" + i);
                }
                ft.commit();
                currentTab = i;
            }
        }
    }

    private void maybeRequestRanking(long now)
    {
        // throttle ranking requests
        if (now - lastSwitchTime >= SWIPE_INTERVAL_MS)
        {
            lastSwitchTime = now;
            // The request goes to ThreadUtil.executeCached along with this fragment.
            ThreadUtil.executeCached(new RankingSendTask(this));
        }
    }

    private void refreshBlind()
    {
        if (rankingView != null)
        {
            rankingView.setSelectedIndex(currentBlindLevel);
        }
    }

    public void updateRanking(ArrayList<SngRankingFragment.RankingEntry> ranking, Vector<WatcherItem> watchers,
                              ArrayList<SngBlindFragment.BlindLevel> levels, int prize, int players, int blindLevel, int leftTime)
    {
        if (controller != null)
        {
            controller.updateRanking(ranking, watchers, prize, players);
            // Blinds are shown only when levels holds the current index. The next level is clamped
            // to the last one: with 5 levels and blindLevel 4, nextLevel 5 falls back to index 4,
            // so the last level shows as both current and next.
            if (levels != null && levels.size() > blindLevel)
            {
                final int nextLevel = blindLevel + 1;
                controller.updateBlinds(levels.get(blindLevel).name, levels.get(
                        levels.size() <= nextLevel ? levels.size() - 1 : nextLevel).name, leftTime);
            }
        }
        // The blind tab gets the level list even when the ranking tab is missing.
        if (rankingView != null)
        {
            rankingView.setBlindLevels(levels);
        }
        // The new level is stored first so refreshBlind applies it right away.
        currentBlindLevel = blindLevel;
        refreshBlind();
    }

    public void setPlayerAvatar(int seatId, Bitmap bitmap)
    {
        // Calls that arrive before the ranking tab exists are dropped.
        if (controller != null)
        {
            controller.setPlayerAvatar(seatId, bitmap);
        }
    }

    public void setCurrentTime(String time)
    {
        // The time is shown only while the ranking tab exists.
        if (controller != null)
        {
            controller.setCurrentTime(time);
        }
    }


}
