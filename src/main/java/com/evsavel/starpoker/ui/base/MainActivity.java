package com.evsavel.starpoker.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.ProgressDialog2;

import app.resources.ImChatManager;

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
    }

    /** Shows or hides the unread mark on the Chat tab. */
    void setHasUnread(boolean hasUnread) {
        findViewById(R.id.tab_chat_unread).setVisibility(hasUnread ? View.VISIBLE : View.GONE);
    }
}
