/*
 * Lists the user's clubs and opens a club's chat when one is tapped. initViews shows progress,
 * sets up the adapter, registers an event listener with the shared ClubManager instance and loads
 * the list through it. onDestroy removes that same listener, so each add is paired with a remove.
 * The title bar's right icon opens a popup with create and join actions. loadClubs and the
 * empty-view toggles are package-private, so classes in this package can call them.
 */
package com.bd.mobogame.im.ui.club;

import com.bd.mobogame.im.ui.chat.IMChatActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.util.Comparator;

import app.club.ClubManager;
import app.club.model.Club;
import app.club.ui.ClubListAdapter;
import popup.ActionItem;
import popup.ActionPopup;
import app.resources.AppResources;
import stats.SystemUtils;
import app.util.ToastUtil;
import app.util.TripleCallback;

/**
 * 俱乐部列表页面
 * 
 */
public class ClubListActivity extends IMBaseActivity implements AdapterView.OnItemClickListener {
        /**
         * Package-private, so classes in this package can reach the list, adapter and these
         * values.
         */
        ListView listView;
        ClubListAdapter adapter;
        int pageIndex = 0;
        int idou;
        View contentView;

        private ActionPopup popup;
        
        /**
         * A single listener instance, so the exact object registered in initViews can be removed
         * in onDestroy.
         */
        private TripleCallback<Integer, String, Object> eventListener = new ClubListEventListener(this);

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(AppResources.LayoutIds.activity_club_list);
                initViews();
        }

        private void initViews() {
                showProgress();
                setTitleWithRightIcon(AppResources.StringIds.title_club_list, AppResources.DrawableIds.club_add_selector);
                rightButton.setOnClickListener(new ClubListClickListener(this));
                listView = (ListView) findViewById(AppResources.ViewIds.listview_club);
                contentView = findViewById(AppResources.ViewIds.content_container);
                adapter = new ClubListAdapter(this, true);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                // The manager is fetched through getInstance here, in loadClubs and in onDestroy.
                ClubManager clubManager = ClubManager.getInstance(this);
                clubManager.addEventListener(eventListener);
                loadClubs();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                ClubManager clubManager = ClubManager.getInstance(this);
                clubManager.removeEventListener(eventListener);
        }

        /**
         * The popup is built on first use and reused afterwards. Its items are added in order,
         * create first and then join, and the menu listener receives the choice.
         */
        void showPopup(View v) {
                if (popup == null) {
                        popup = new ActionPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popup.addItem(new ActionItem(this, getResources().getString(AppResources.StringIds.title_create_club)));
                        popup.addItem(new ActionItem(this, getResources().getString(AppResources.StringIds.title_join_club)));
                        popup.setListener(new ClubListMenuListener(this));
                }
                popup.showAt(v);
        }

        /**
         * Each call shows progress and starts a new load with a new callback built around this
         * activity.
         */
        final void loadClubs() {
                showProgress();
                ClubManager clubManager = ClubManager.getInstance(this);
                clubManager.loadClubList(new ClubListDataCallback(this));
        }

        /**
         * The empty view and the list are toggled as a pair, so one is visible and the other is
         * gone.
         */
        final void showEmptyView() {
                findViewById(AppResources.ViewIds.ll_empty_view).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
        }

        final void hideEmptyView() {
                findViewById(AppResources.ViewIds.ll_empty_view).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network connection a long toast is shown and no chat opens.
                if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
                		ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
                        return;
                }
                Club club = (Club) adapter.getItem(position);
                // The club id is passed as a string, true and 1 are passed as they are, and the
                // last argument is true only when the club type is 1.
                IMChatActivity.start(this,
						String.valueOf(club.id),
						club.name,
						true,
						1,
						club.type == 1);
        }

        /**
         * Orders clubs by ascending type. For example, types 2 and 1 compare as 1, which places
         * the type 1 club first.
         */
        class ClubTypeComparator implements Comparator<Club> {
                @Override
                public int compare(Club a, Club b) {
                        return compareType(a, b);
                }

                public int compareType(Club a, Club b) {
                        return a.type < b.type ? -1 : (a.type == b.type ? 0 : 1);
                }
        }
}
