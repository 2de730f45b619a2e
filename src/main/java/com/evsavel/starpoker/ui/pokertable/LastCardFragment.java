/*
 * Shows a paged list of past hands, one row per seat, with page navigation, favorite and share
 * controls. Page and favorite requests go out on cached worker threads through DelayedLoadTask and
 * PageLoadTask, carrying page counts from the data source. Answers arrive as EventBus events on
 * the main thread, where onTableUpdate builds the rows and applyData stores the page state and
 * redraws. The loading flag, set in loadPage and cleared in applyData, disables the controls in
 * between. The refreshing and pendingHide flags hold back a refresh asked for while one is in
 * progress until onPendingRefresh runs.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;

import app.events2.PacketFormats;
import app.util2.ServerConfig;
import app.util2.ThreadUtil;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LastCardFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to 1 when attached to OmahaGameActivity and 0 otherwise. It is passed to the adapter and
     * decides whether rows carry the packet's extraA and extraB.
     */
    private int gameMode;
    /**
     * True from loadPage until the answering packet reaches applyData. refreshButtons disables
     * every control while it is set.
     */
    private boolean loading;
    /**
     * Set by requestRefresh and cleared by onPendingRefresh.
     */
    private boolean refreshing;
    /**
     * Set when requestRefreshIfBusy is called while refreshing. onPendingRefresh then clears it
     * and runs the held-back load.
     */
    private boolean pendingHide;
    private OnRefreshRequestListener refreshListener;
    private LastCardDataSource dataSource;

    /**
     * Package-visible so that PageLoadTask reads it when it runs. Only applyData writes it, from
     * the page number in the packet.
     */
    int currentPage;
    private int pageCount;
    private String infoId;

    private CheckBox favoriteBox;
    private TextView pageText;
    private View insuranceLayout, pumpingLayout, shareButton;
    private ListView cardList;
    private LastCardAdapter adapter;
    /**
     * Kept from onCreateView because setupAdapter builds the adapter with it later, in
     * onViewCreated.
     */
    private LayoutInflater inflater;

    public void setDataSource(LastCardDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Supplies the insurance state and the page counts sent with each request. While it is null,
     * loadPage and requestFavorite send nothing and applyData changes only the loading flag.
     */
    public interface LastCardDataSource {
        int getInsuranceState();
        int getCurrentPage();
        int getTotalPages();
    }

    public LastCardFragment() {
        loading = false;
        refreshing = false;
        pendingHide = false;
        gameMode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.last_card_fragment, container, false);

        //Initialize widgets
        pageText = (TextView) view.findViewById(R.id.last_card_current_page);
        shareButton = view.findViewById(R.id.last_card_share);
        favoriteBox = (CheckBox) view.findViewById(R.id.last_card_favorite);

        favoriteBox.setOnClickListener(this);

        insuranceLayout = view.findViewById(R.id.insurance_layout);
        // Stays hidden until applyData sets it to VISIBLE or INVISIBLE from the insurance state.
        insuranceLayout.setVisibility(View.GONE);
        pumpingLayout = view.findViewById(R.id.pumping_layout);
        // Stays GONE until applyData receives a pumping pool other than -1.
        pumpingLayout.setVisibility(View.GONE);

        // Taps on the root that no child handles fall into the default branch of onClick and ask
        // the listener to refresh.
        view.setOnClickListener(this);
        view.findViewById(R.id.last_card_first_page).setOnClickListener(this);
        view.findViewById(R.id.last_card_prev).setOnClickListener(this);
        view.findViewById(R.id.last_card_next).setOnClickListener(this);
        view.findViewById(R.id.last_card_last_page).setOnClickListener(this);
        view.findViewById(R.id.last_card_share).setOnClickListener(this);
        // Giving the operations bar its own listener makes it clickable, so taps on it are
        // consumed there instead of reaching the root view's default branch.
        view.findViewById(R.id.layout_operations).setOnClickListener(this);

        // setupAdapter depends on this being set before onViewCreated runs.
        this.inflater = inflater;

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is looked up here rather than in onCreateView because getView() only returns
        // the view after onCreateView has finished. The adapter needs the list, and refreshButtons
        // needs the adapter.
        initListView();
        setupAdapter();
        refreshButtons();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last_card_first_page:
                goToPage(1);
                BaseActivity.imConnect("table_last_back_home");
                break;
            case R.id.last_card_prev:
                // refreshButtons disables prev and first on page 1, and next and last on the final
                // page, so these targets stay in range. On page 3 of 5, for example, prev targets
                // 2 and next targets 4.
                goToPage(currentPage - 1);
                BaseActivity.imConnect("table_last_back_last");
                break;
            case R.id.last_card_next:
                goToPage(currentPage + 1);
                BaseActivity.imConnect("table_last_back_next");
                break;
            case R.id.last_card_last_page:
                // The last-page button passes -1 as its target, the same target that every refresh
                // sends.
                goToPage(-1);
                BaseActivity.imConnect("table_last_back_end");
                break;
            case R.id.last_card_favorite:
                // The checkbox has already toggled when onClick runs, so isChecked() gives the
                // state the user just chose.
                requestFavorite(favoriteBox.isChecked());
                BaseActivity.imConnect("table_last_collect_click");
                break;
            case R.id.last_card_share:
                startActivity(ShareActivity.createSpectrumShareIntent(getActivity(), buildShareUrl()));
                BaseActivity.imConnect("table_last_share_click");
                break;
            case R.id.layout_operations:
                break;
            default:
                // Tapping outside the controls asks the listener to refresh. ExitListener, for
                // one, hides the fragment in response.
                if (refreshListener != null) {
                    refreshListener.onRequestRefresh();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Registering here and unregistering in onDetach limits the event subscribers to the time
        // the fragment is attached. The isRegistered check keeps the unregister call from running
        // for an object that is not registered.
        EventBus.getDefault().register(this);
        // The game mode is fixed when the fragment attaches, before setupAdapter passes it to the
        // adapter.
        if (context instanceof OmahaGameActivity) {
            gameMode = 1;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 页面的点击事件监听器
     */
    public interface OnRefreshRequestListener {
        void onRequestRefresh();
    }

    /**
     * 设置回调监听器{@link OnRefreshRequestListener}
     * @param listener 回调监听器
     */
    public void setRefreshListener(OnRefreshRequestListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends a refresh. If requestRefreshIfBusy was called while refreshing, the held-back load runs
     * now, after 200 ms, targeting -1.
     */
    public void onPendingRefresh() {
        refreshing = false;
        if (pendingHide) {
            pendingHide = false;

            loadPage(-1, 200, false);
        }
    }


    /**
     * 创建观战分享网址
     * @return 观战链接地址
     */
    private String buildShareUrl() {
        // For example, a default language of "en" gives the share base followed by
        // "?lan=en&info_id=" and the infoId stored by the last applyData.
        return ServerConfig.getShareUrl() + String.format("?lan=%s&info_id=", Locale.getDefault().getLanguage()) + infoId;
    }

    /**
     * 第一次创建的时候，初始化ListView
     */
    private void initListView() {
        cardList = (ListView) getView().findViewById(R.id.last_card_list);
    }

    private void setupAdapter() {
        // The adapter is built only while an activity is attached. Otherwise adapter stays null,
        // and the null checks elsewhere skip list updates.
        if (getActivity() != null) {
            adapter = new LastCardAdapter(inflater, gameMode);
            cardList.setAdapter(adapter);
        }
    }

    /**
     * Marks a refresh as in progress and loads target -1 after 100 ms. The flag stays set until
     * onPendingRefresh clears it.
     */
    public void requestRefresh() {
        if (!refreshing) {
            refreshing = true;
        }
        loadPage(-1, 100, false);
    }

    /**
     * While a refresh is in progress, this only sets pendingHide. Otherwise it loads target -1 at
     * once.
     */
    public void requestRefreshIfBusy() {
        if (refreshing) {
            pendingHide = true;
        } else {
            loadPage(-1, 0, false);
        }
    }

    private void requestFavorite(boolean favorite) {
        if (dataSource != null) {
            int currentPage = dataSource.getCurrentPage();
            int totalPage = dataSource.getTotalPages();

            // The request runs on a cached worker thread. PageLoadTask reads this fragment's
            // currentPage when it runs, while the page counts here come from the data source.
            ThreadUtil.executeCached(new PageLoadTask(this, currentPage, totalPage, favorite));
        }
    }

    /**
     * 跳转到某一页
     * @param newPage 页码
     */
    private void goToPage(int newPage) {
        loadPage(newPage, 0, true);
    }

    /**
     * Sets loading and sends the request for newPage after wait milliseconds, using the data
     * source's current and total pages rather than this fragment's own fields. With no data
     * source, nothing happens and loading is left unchanged.
     */
    private void loadPage(int newPage, long wait, boolean refresh) {
        if (dataSource != null) {
            loading = true;
            int currentPage = dataSource.getCurrentPage();
            int totalPage = dataSource.getTotalPages();

            ThreadUtil.executeCached(new DelayedLoadTask(this, wait, currentPage, totalPage, newPage));
            // Only goToPage passes true. It clears the list and redraws the buttons at once, so
            // the spinner shows and the controls are disabled until the answer arrives. Refreshes
            // keep the old rows on screen until then.
            if (refresh) {
                if (adapter != null) {
                    adapter.setCards(null);
                }

                refreshButtons();
            }
        }
    }

    /**
     * 更新牌桌返回信息
     * @param packet 返回包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTableUpdate(PacketFormats.TableUpdate packet) {
        // Stays null when the result is nonzero or the packet has no seats. applyData then hands
        // null to the adapter but still stores the page numbers.
        LastCardItem[] items = null;
        if (packet.result == 0 && packet.seatIds.length > 0) {
            // Names and actions arrive as single strings joined by "@%", and row i takes element i
            // of each split.
            String[] name = packet.names.split("@%");
            String[] action = packet.actions.split("@%");

            int count = packet.seatIds.length;
            items = new LastCardItem[count];

            int[] indexes;
            if (packet.indexes == null) {
                // With no indexes in the packet, a zero-filled array gives every row index 0.
                indexes = new int[packet.seatIds.length];
            } else {
                indexes = packet.indexes;
            }

            for (int i = 0; i < packet.seatIds.length; i++) {
                String actionStr;
                // -2 means muck, -1 means no label and 0 means fold. A positive type t is a hand
                // type, named by WIN_TYPE_NAMES[t - 1], so type 3 reads entry 2.
                if (packet.cardTypes[i] == -2) {
                    actionStr = getString(R.string.game_muck);
                } else if (packet.cardTypes[i] == -1) {
                    actionStr = "";
                } else if (packet.cardTypes[i] == 0) {
                    actionStr = getString(R.string.game_fold);
                } else {
                    actionStr = getString(AppHelper.WIN_TYPE_NAMES[packet.cardTypes[i] - 1]);
                }

                // Each row takes five card values from a flat array. Row i reads entries i*5 to
                // i*5+4, so row 2 reads entries 10 to 14.
                Integer[] values = new Integer[5];
                for (int j = 0; j < values.length; ++j) {
                    values[j] = (int)packet.cardValues[i * 5 + j];
                }

                // Only Omaha tables (gameMode 1) carry the packet's extraA and extraB. Other
                // tables pass VALUE_0 for both. Both branches slice four entries per row from rawA
                // and rawB, so row 1 gets entries 4 to 7.
                if (gameMode == 1) {
                    items[i] = new LastCardItem(packet.seatIds[i], actionStr, name[i],
                            packet.chips[i], action[i], packet.stateA[i], packet.stateB[i],
                            packet.codes, values, indexes[i], packet.flags[i],
                            Arrays.copyOfRange(packet.rawA, i * 4, i * 4 + 4),
                            Arrays.copyOfRange(packet.rawB, i * 4, i * 4 + 4),
                            packet.extraA[i], packet.extraB[i]);
                } else {
                    items[i] = new LastCardItem(packet.seatIds[i], actionStr, name[i],
                        packet.chips[i], action[i], packet.stateA[i], packet.stateB[i],
                        packet.codes, values, indexes[i], packet.flags[i],
                        Arrays.copyOfRange(packet.rawA, i * 4, i * 4 + 4),
                        Arrays.copyOfRange(packet.rawB, i * 4, i * 4 + 4),
                        LastCardItem.VALUE_0, LastCardItem.VALUE_0);
                }
            }
        }

        // The favorite flag arrives as an int, and only the value 1 counts as favorited.
        applyData(packet.insurancePool, packet.currentPage, packet.totalPage, packet.infoId, packet.favorite == 1, packet.pumpingPool, items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteResult(PacketFormats.FavoriteResult packet) {
        // Answers for a page other than the one shown are ignored.
        if (packet.page == currentPage) {
            if (packet.result == 0) {
                // A missing count is treated as 0, then raised by 1 for a new favorite or lowered
                // by 1 for a removed one and written back. From 0, removing a favorite gives -1.
                Integer storedCount = (Integer) AppHelper.getUserInfo().get("spectrum_count");
                int spectrumCount = storedCount == null ? 0 : storedCount;
                spectrumCount += packet.favorite == 0 ? -1 : 1;
                AppHelper.getUserInfo().put("spectrum_count", spectrumCount);

                Toast.makeText(getActivity(), packet.favorite == 0 ? R.string.spectrum_collect_fail_tip : R.string.spectrum_collect_success_tip, Toast.LENGTH_SHORT).show();
            } else if (packet.result == 1) {
                Toast.makeText(getActivity(), R.string.last_card_set_favorite_fail, Toast.LENGTH_SHORT).show();
                favoriteBox.setChecked(false);
            } else {
                favoriteBox.setChecked(false);
            }
        }
    }

    /**
     * 更新页数显示
     */
    private void updatePageText() {
        // Locale.US keeps the digits ASCII, for example "3 / 5".
        pageText.setText(String.format(Locale.US, "%d / %d", currentPage, pageCount));
    }

    private void applyData(int insurancePool, int currentPage, int totalPage, String infoId,
                           boolean favorite, int pumpingPool, LastCardItem[] cards) {
        // Cleared before the null check, so an answer that arrives before the views exist still
        // ends the loading state.
        loading = false;

        if (dataSource != null && insuranceLayout != null) {
            insuranceLayout.setVisibility(dataSource.getInsuranceState() == 1 ? View.VISIBLE : View.INVISIBLE);
            ((TextView) insuranceLayout.findViewById(R.id.insurance_pool)).setText(
                    insurancePool == 0 ? "0" : String.format(Locale.US, "%+d", insurancePool));

            if (pumpingLayout != null) {
                // A pumping pool of -1 removes the block from the layout. Any other value, zero
                // included, shows it.
                pumpingLayout.setVisibility(pumpingPool == -1 ? View.GONE : View.VISIBLE);
                ((TextView) pumpingLayout.findViewById(R.id.pumping_pool)).setText(
                        pumpingPool == 0 ? "0" : String.format(Locale.US, "%+d", pumpingPool));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pumpingLayout.getLayoutParams();
                // If the insurance block is visible, the pumping block sits to its right.
                // Otherwise an anchor of 0 drops that placement rule.
                params.addRule(RelativeLayout.RIGHT_OF, insuranceLayout.getVisibility() == View.VISIBLE ? insuranceLayout.getId() : 0);
                pumpingLayout.setLayoutParams(params);
            }

            //Refresh the list of cards.
            if (adapter != null) {
                adapter.setCards(cards);
            }

            // The page numbers are stored only here, so the navigation buttons follow the latest
            // answer and not the data source.
            this.currentPage = currentPage;
            this.pageCount = totalPage;
            this.infoId = infoId;

            updatePageText();
            // Setting the checkbox from code does not trigger onClick, so this sends no favorite
            // request.
            favoriteBox.setChecked(favorite);
            refreshButtons();
        }
    }

    /**
     * 观战列表中是否有自己的牌
     * @return true 有自己的牌， false 没有自己的牌
     */
    private boolean containsMyCard() {
        // Looks for a row whose seat id equals AppHelper.getLastStatus(). It returns false when
        // there is no adapter or no rows.
        if (this.adapter != null) {
            int count = this.adapter.getCount();
            int lastStatus = AppHelper.getLastStatus();
            for (int i = 0; i < count; ++i) {
                LastCardItem item = (LastCardItem) this.adapter.getItem(i);
                if (item.getSeatId() == lastStatus) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 设置按钮状态
     */
    private void refreshButtons() {
        // Does nothing before the view exists or after it is destroyed.
        if (getView() != null) {
            getView().findViewById(R.id.loading).setVisibility(loading ? View.VISIBLE : View.GONE);
            // The operations bar is enabled only when not loading and at least one row is shown.
            getView().findViewById(R.id.layout_operations).setEnabled(!loading && adapter != null && adapter.getCount() != 0);

            boolean containMyCard = containsMyCard();
            // Share and favorite need at least one page and the viewer's own row on the current
            // page.
            shareButton.setEnabled(!loading && pageCount > 0 && containMyCard);
            favoriteBox.setEnabled(!loading && pageCount > 0 && containMyCard);

            // Prev and first are enabled only above page 1, and next and last only below the final
            // page. On page 1 of 1 all four are disabled, and on page 2 of 4 all four are enabled.
            getView().findViewById(R.id.last_card_prev).setEnabled(!loading && currentPage > 1);
            getView().findViewById(R.id.last_card_first_page).setEnabled(!loading && currentPage > 1);
            getView().findViewById(R.id.last_card_next).setEnabled(!loading && pageCount > 0 && currentPage < pageCount);
            getView().findViewById(R.id.last_card_last_page).setEnabled(!loading && pageCount > 0 && currentPage < pageCount);

            updatePageText();

            // The empty-list text shows only once loading has ended with no rows. While loading,
            // it is hidden even though goToPage has cleared the list.
            if (!loading && adapter != null && adapter.getCount() == 0) {
                getView().findViewById(R.id.tv_empty_list).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.tv_empty_list).setVisibility(View.GONE);
            }
        }
    }
}
