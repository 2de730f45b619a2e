package com.evsavel.starpoker.ui.base;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.ProgressDialog2;
import com.evsavel.starpoker.ui.person.MineFragment;
import com.melsaro.net.PokerRequests;

import app.request.HttpTaskListener;
import app.resources.ImChatManager;
import app.util2.HeadImgLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a tab bar (Discover, Play, Chat, Records, Mine) over the selected tab's
 * content. The extra "im" set to true opens the Chat tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** Reset to 0 by MyApplication at start. */
    public static int sCount = 0;

    /** Set while a tournament table is open (MttGameLogicController). */
    public static int inGameFlag = 0;

    static final int TAB_DISCOVER = 0;
    static final int TAB_PLAY = 1;
    static final int TAB_CHAT = 2;
    static final int TAB_RECORDS = 3;
    static final int TAB_MINE = 4;

    private static final int[] TAB_IDS = {R.id.tab_discover, R.id.tab_play, R.id.tab_chat, R.id.tab_records,
            R.id.tab_mine};

    private static final int[] TAB_TITLES = {R.string.main_tab_discover, R.string.main_tab_play,
            R.string.main_tab_chat, R.string.main_tab_records, R.string.main_tab_mine};

    Dialog downloadedDialog;
    Dialog updateDialog;
    ProgressDialog2 loadingDialog;
    View httpTipView;
    Bitmap avatarBitmap;
    MineFragment mineFragment;
    WeakHandler handler = new WeakHandler(new MainMessageHandler(this));

    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadingDialog = new ProgressDialog2(this, R.string.loadingdialog, 0, 0);
        httpTipView = findViewById(R.id.http_tip);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        ImChatManager.getInstance().setUnreadListener(new MainActivityBoolCallback(this));
        registerEventBus();
        showTab(getIntent().getBooleanExtra("im", false) ? TAB_CHAT : TAB_DISCOVER);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("im", false)) {
            showTab(TAB_CHAT);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /** The tab now shown, TAB_DISCOVER to TAB_MINE. */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Marks the tab as selected and shows its content. A tab hosts its fragment once the
     * fragment's part is in the build; until then the tab shows its title.
     */
    final void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        ((TextView) findViewById(R.id.main_tab_title)).setText(TAB_TITLES[tab]);
        showMine(tab == TAB_MINE);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    /** Adds the Mine tab's fragment when its tab is first selected; shows it only while it is. */
    private void showMine(boolean selected) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mineFragment == null) {
            if (!selected) {
                return;
            }
            mineFragment = new MineFragment();
            mineFragment.setHttpListener(new HttpTaskListener(this));
            transaction.add(R.id.main_content, mineFragment);
        } else if (selected) {
            transaction.show(mineFragment);
        } else {
            transaction.hide(mineFragment);
        }
        transaction.commit();
    }

    /**
     * The Mine tab's results: the user info (32) refreshes it and loads the head picture; the daily free chips (196) show the
     * reward dialog and, when granted, ask for the new balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineMessage(Message msg) {
        if (mineFragment == null || !mineFragment.isAdded()) {
            return;
        }
        if (msg.what == 32 && msg.arg1 == 0) {
            mineFragment.refreshAll();
            HeadImgLoader.loadHead(String.valueOf(AppHelper.getUserInfo().get("head_pic_name")),
                    new PicLoadCallback(this));
        } else if (msg.what == 196) {
            if (msg.arg1 == 0) {
                PokerRequests.sendSimpleRequest32(this, new HttpTaskListener(this));
                mineFragment.updateRewardState(MineFragment.STATE_CLAIMED, true);
            } else {
                mineFragment.updateRewardState(MineFragment.STATE_UNAVAILABLE, true);
            }
        }
    }

    /** Shows or hides the unread mark on the Chat tab. */
    void setHasUnread(boolean hasUnread) {
        findViewById(R.id.tab_chat_unread).setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }
}
