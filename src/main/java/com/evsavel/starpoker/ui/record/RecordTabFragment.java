/*
 * Hosts two child pages in the realtabcontent container: a data page at index 0 and a record
 * detail page at index 1. Two buttons switch between them by hiding one page and then showing or
 * adding the other. Pages are found again after recreation by their tags, which must match across
 * onCreate, initFragments, switchTab and the forward methods. Stats messages go to the data page.
 * Record responses go to the detail page found by tag and are dropped if that page has not been
 * added.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordTabFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "RecordFragment";

    private View rootView;

    RecordDataFragment dataFragment;
    RecordDetailFragment detailFragment;

    /**
     * Index into fragments of the page shown now; switchTab hides this page before showing the
     * next one.
     */
    private int currentTab = 0;

    /**
     * Order matters: index 0 must be the data page and index 1 the detail page, since switchTab
     * and onClick use those indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // On a fresh start only the data page is added; the detail page is added the first time
        // its tab is chosen.
        if (savedInstanceState == null || fm == null) {
            initFragments();
        } else {
            // After recreation the manager may already hold the pages under their tags. Any page
            // not found is created anew and added later by switchTab.
            dataFragment = (RecordDataFragment) fm.findFragmentByTag("RecordDataFragment");
            if (dataFragment == null) {
                dataFragment = new RecordDataFragment();
            }
            fragments.add(dataFragment);
            detailFragment = (RecordDetailFragment) fm.findFragmentByTag(RecordDetailFragment.TAG);
            if (detailFragment == null) {
                detailFragment = new RecordDetailFragment();
            }
            fragments.add(detailFragment);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the listeners are attached
        // only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_record, container, false);
            View rb1 = rootView.findViewById(R.id.rb_data_statistics);
            rb1.setOnClickListener(this);
            View rb2 = rootView.findViewById(R.id.rb_record_statistics);
            rb2.setOnClickListener(this);

            if (savedInstanceState != null) {
                // After recreation the detail tab is shown. currentTab is back to 0 at this point,
                // so the data page is hidden first.
                switchTab(1);
            }
        }

        return rootView;
    }

    private void initFragments() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fmt = fm.beginTransaction();

        dataFragment = new RecordDataFragment();
        detailFragment = new RecordDetailFragment();

        fragments.add(dataFragment);
        fragments.add(detailFragment);

        // Only the data page is committed now, under the tag that onCreate looks up after
        // recreation.
        fmt.add(R.id.realtabcontent, dataFragment, "RecordDataFragment");

        fmt.commit();

        currentTab = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_data_statistics:
                switchTab(0);
                BaseActivity.imConnect("record_data_anylisis_click");
                break;
            case R.id.rb_record_statistics:
                switchTab(1);
                BaseActivity.imConnect("record_record_anylisis_click");
                break;
        }
    }

    public void dispatchMessage(Message msg) {
        if (dataFragment != null) {
            dataFragment.updateStats(msg);
        }
    }

    private void switchTab(int tab) {
        // Acts only for a tab index that exists in fragments; any other value leaves the pages
        // unchanged.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == tab) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment pre = fragments.get(currentTab);
                // hide and show do not pause or resume a fragment, so these calls are made
                // directly for pages already added. A newly added page runs its own lifecycle
                // instead.
                pre.onPause();
                ft.hide(pre);
                Fragment now = fragments.get(i);
                if (now.isAdded()){
                    now.onResume();
                    ft.show(now);
                } else {
                    // The tag is chosen by type so that onCreate and the forward methods can find
                    // the page later.
                    if(now instanceof RecordDataFragment){
                        ft.add(R.id.realtabcontent, now, "RecordDataFragment");
                    } else if(now instanceof RecordDetailFragment){
                        ft.add(R.id.realtabcontent, now, RecordDetailFragment.TAG);
                    }
                }
                ft.commit();
                currentTab = i;
            }
        }
    }

    public void forwardCommonData(Object data, int result, int type) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            // If the detail page was never added, the lookup returns null and the response is
            // dropped.
            RecordDetailFragment record = (RecordDetailFragment) fm.findFragmentByTag(RecordDetailFragment.TAG);
            if (record != null) {
                record.fillCommonRecords(data, result, type);
            }
        }
    }

    public void forwardMatchData(Object data, int result, int type) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            RecordDetailFragment record = (RecordDetailFragment) fm.findFragmentByTag(RecordDetailFragment.TAG);
            if (record != null) {
                record.fillMatchRecords(data, result, type);
            }
        }
    }

    public void forwardFinishLoad() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            RecordDetailFragment record = (RecordDetailFragment) fm.findFragmentByTag(RecordDetailFragment.TAG);
            if (record != null) {
                record.finishCommonLoad();
            }
        }
    }
}
