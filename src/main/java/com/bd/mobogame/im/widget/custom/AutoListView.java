/*
 * Extends ListView with pull-to-refresh through a header view and load-more through a footer view.
 * Touch events drive a state machine of normal, pull, release and refreshing. It moves the header
 * by changing its top padding, and releasing in the release state calls OnRefreshListener; the
 * host calls resetHeader afterwards. When scrolling stops with the footer as the last visible row,
 * OnLoadListener fires, and further loads wait for finishLoad. The host then reports the result
 * count to setResultSize, which decides whether more pages remain.
 */
package com.bd.mobogame.im.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.AppResources;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public final static int CLICK_LOAD_MODE = 0; // 点击加载模式
    public final static int AUTO_LOAD_MODE = 1; // 自动加载模式

    /**
     * Compared with the drag distance in event pixels on top of headerHeight: with a 60 px header,
     * the drag must exceed 80 px.
     */
    private final static int REFRESH_THRESHOLD = 20; // 下拉长度阈值
    private final static int STATE_NORMAL = 0, STATE_PULL = 1,
            STATE_RELEASE = 2, STATE_REFRESHING = 3; // 滑动状态

    /**
     * ACTION_DOWN starts a pull only when this is 0.
     */
    private int firstVisibleItem; // 第一个可见项索引
    private int headerHeight; // 头部高度
    private int headerPaddingTop; // 头部内边距
    private int state; // 滑动状态
    /**
     * Y of the ACTION_DOWN that began the pull; drag distance is measured from it.
     */
    private int startY; // 起始Y坐标
    private int scrollState; // 滑动状态
    private Context context;
    /**
     * A result count equal to this means more pages may follow.
     */
    public int pageSize = 10;// 每页条数
    private View footerView; // 底部视图
    private TextView footerText; // 下部文本
    private ProgressBar footerProgress, headerProgress; // 底部进度条,头部进度条
    private View headerView; // 头部视图
    private TextView headerTipText; // 头部文本
    private OnLoadListener onLoadListener; // 加载回调事件监听器
    private OnRefreshListener onRefreshListener; // 刷新回调事件监听器
    private boolean loadEnable = true; // 是否启用加载更多功能
    private boolean pulling; // 是否正在下拉
    /**
     * Set when a load fires and cleared only by finishLoad; no further load fires while it is
     * true.
     */
    private boolean loading; // 是否正在加载
    /**
     * Set by setResultSize after a short page from a fired load; a full page clears it.
     */
    private boolean loadFull = false; // 是否加载全部
    private boolean loadFired = false; // whether the next result size answers a load this view fired
    private boolean resultSizeVisible = true; // 是否显示已加载全部提示，true 显示

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Sizes of zero or below fall back to 10.
     */
    public void setPageSize(int pageSize) {
        if (pageSize <= 0) {
            this.pageSize = 10;
        } else {
            this.pageSize = pageSize;
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        // Turns loading back on even after setLoadEnable(false), but does not re-add the footer
        // that call removed.
        this.loadEnable = true;
        this.onLoadListener = onLoadListener;
    }

    public boolean isLoadEnable() {
        return loadEnable;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        // Removes the footer whatever the flag, so passing true also takes the footer away.
        removeFooterView(footerView);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // 初始化头部视图
        headerView = inflater.inflate(
                AppResources.LayoutIds.listview_load_head_view,
                null);
        // 初始化底部视图
        footerView = inflater.inflate(
                AppResources.LayoutIds.listview_load_footer_view,
                null);

        headerTipText = (TextView) headerView.findViewById(AppResources.ViewIds.tv_tip);
        headerProgress = (ProgressBar) headerView
                .findViewById(AppResources.ViewIds.progress_loading);

        footerText = (TextView) footerView.findViewById(AppResources.ViewIds.load_tips);
        footerProgress = (ProgressBar) footerView.findViewById(AppResources.ViewIds.load_progress);

        // Saved so the refreshing state can restore the layout's own top padding.
        headerPaddingTop = headerView.getPaddingTop();
        // 测量头部高度
        measureView(headerView);
        // The header is measured before it is attached so its height is known. A negative top
        // padding of that full height then hides it above the list.
        headerHeight = headerView.getMeasuredHeight();
        // 设置头部内边距
        setHeaderPadding(-headerHeight);
        addHeaderView(headerView); // 添加头部视图
        addFooterView(footerView); // 添加底部视图
        setOnScrollListener(this); // 设置滑动监听器
    }

    /**
     * 刷新回调函数
     *
     * @param id 触发刷新事件的视图ID，参见setId()
     */
    public void onRefresh(int id) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(id);
        }
    }

    /**
     * 加载回调函数
     *
     * @param id 触发加载事件的视图ID，参见setId()
     */
    public void onLoad(int id) {
        if (onLoadListener != null) {
            onLoadListener.onLoad(id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for handleTouchMove, which enters the release state only during a touch scroll.
        this.scrollState = scrollState;
        checkLoadMore(view, scrollState); // 检查加载更多
    }

    /**
     * 设置正在加载状态
     *
     * @param loading 为true，显示默认文本（正在加载。。。）；否则，显示空文本
     */
    public void setLoadingVisibility(boolean loading) {
        if (loading) {
            footerText.setText(context.getString(AppResources.StringIds.listview_loading));
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerText.setText("");
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 设置footer 已加载完成提示是否显示
     *
     * @param enabled true 显示
     */
    public void setResultSizeTxtVisible(boolean enabled) {
        this.resultSizeVisible = enabled;
    }

    /**
     * 设置加载结果数
     *
     * @param resultSize 加载结果数
     */
    public void setResultSize(int resultSize) {
        // Sizes above pageSize or below 0 leave the footer unchanged. Once hidden for a short
        // page, the footer text becomes visible again only after a full page. Only a short page
        // of a load this view fired stops further loads.
        boolean fromLoad = loadFired;
        // Cleared before the branches, so a second call for the same load is treated as not coming
        // from a load. Example with pageSize 10: a fired load that returns 4 sets loadFull and
        // shows the load-full text. A 4-item result with no fired load shows the same text but
        // keeps loading allowed.
        loadFired = false;
        // Zero and short pages share the same handling.
        if (resultSize == 0) {
            // 加载完毕
            loadFull = fromLoad;
            footerText.setText(context
                            .getString(AppResources.StringIds.record_load_full));
            if (!resultSizeVisible) {
                footerText.setVisibility(View.GONE); // 隐藏footerText
            }
            footerProgress.setVisibility(View.GONE);
        } else if (resultSize > 0 && resultSize < pageSize) {
            // 加载完毕
            loadFull = fromLoad;
            footerText.setText(context
                    .getString(AppResources.StringIds.record_load_full));
            if (!resultSizeVisible) {
                footerText.setVisibility(View.GONE); // 隐藏footerText
            }
            footerProgress.setVisibility(View.GONE);
        } else if (resultSize == pageSize) {
            // 加载未完毕
            loadFull = false;
            // Only this branch makes a footer text hidden by a short page visible again.
            footerText.setVisibility(View.VISIBLE);
            footerText.setText(context
                    .getString(AppResources.StringIds.listview_loading));
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查是否开启下一次加载
     */
    private void checkLoadMore(AbsListView view, int scrollState) {
        // Runs only when scrolling settles, so a fling past the footer fires nothing until it
        // stops.
        if (loadEnable && scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 启用加载更多功能且滑动已停止
            try {
                // 未在加载中、已滚动到底部且未加载全部时开始加载
                if (!loading && view.getLastVisiblePosition() == view.getPositionForView(footerView)
                        && !loadFull) {
                    // loadFired is set before onLoad, so a listener that answers at once with
                    // setResultSize counts as this load's reply.
                    loadFired = true;
                    onLoad(getId());
                    loading = true;
                }
            } catch (Exception e) {
                // Any exception from the position lookup is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Updated on every scroll so onTouchEvent can tell whether the list is at its top.
        this.firstVisibleItem = firstVisibleItem; // 获取当前的第一个可见项索引
    }

    /**
     * 设置头部内边距
     *
     * @param top 顶部内边距
     */
    private void setHeaderPadding(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.invalidate();
    }

    /**
     * 测量视图大小
     *
     * @param view 待测量视图
     */
    private void measureView(View view) {
        // Headers without layout params are measured as MATCH_PARENT wide and WRAP_CONTENT high.
        // The zero parent spec passed to getChildMeasureSpec leaves the width unconstrained unless
        // the params give an exact width.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int heightSpec;
        // A positive fixed height is used exactly. Zero, MATCH_PARENT and WRAP_CONTENT are
        // measured unconstrained, so the header takes its content height.
        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * 处理触摸滑动
     *
     * @param event 触摸事件
     */
    private void handleTouchMove(MotionEvent event) {
        // Only gestures that began with the list at its top are tracked.
        if (pulling) {
            int tmpY = (int) event.getY();
            int space = tmpY - startY;
            // Slides the header down as the finger moves: a 30 px drag with a 60 px header gives
            // padding -30, which shows the lower half.
            int topPadding = space - headerHeight;
            switch (state) {
                case STATE_NORMAL:
                    // Any downward movement starts a pull; upward movement stays in the normal
                    // state.
                    if (space > 0) {
                        state = STATE_PULL;
                        updateHeaderState();
                    }
                    break;
                case STATE_PULL:
                    setHeaderPadding(topPadding);
                    // Example: with a 60 px header, a drag of 81 px during a touch scroll switches
                    // to release.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                            && space > headerHeight + REFRESH_THRESHOLD) {
                        state = STATE_RELEASE;
                        updateHeaderState();
                    }
                    break;
                case STATE_RELEASE:
                    setHeaderPadding(topPadding);
                    // Dragging back under header height plus threshold returns to pull. Reaching
                    // or passing the start point returns to normal, which hides the header again.
                    if (space > 0 && space < headerHeight + REFRESH_THRESHOLD) {
                        state = STATE_PULL;
                        updateHeaderState();
                    } else if (space <= 0) {
                        state = STATE_NORMAL;
                        updateHeaderState();
                    }
                    break;
            }
        }
    }

    /**
     * 更新头部状态
     */
    private void updateHeaderState() {
        switch (state) {
            case STATE_NORMAL:
                // Normal hides the header fully; in pull and release the padding is left to
                // handleTouchMove. setText with a resource id loads that string resource.
                setHeaderPadding(-headerHeight);
                headerTipText
                        .setText(AppResources.StringIds.record_pull_to_refresh);
                headerProgress.setVisibility(View.GONE);
                break;
            case STATE_PULL:
                headerTipText.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerTipText
                        .setText(AppResources.StringIds.record_pull_to_refresh);
                break;
            case STATE_RELEASE:
                headerTipText.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerTipText
                        .setText(AppResources.StringIds.record_release_to_refresh);
                break;
            case STATE_REFRESHING:
                // Refreshing pins the header, fully visible at its original padding, until
                // resetHeader is called.
                setHeaderPadding(headerPaddingTop);
                headerProgress.setVisibility(View.VISIBLE);
                headerTipText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载完毕
     */
    public void finishLoad() {
        // Must be called after each load, or checkLoadMore never fires another one.
        loading = false;
    }

    /**
     * 重置头部
     */
    public void resetHeader() {
        // Meant for the host when a refresh completes; it hides the header again.
        state = STATE_NORMAL;
        updateHeaderState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // Index 0 is the header row, so a pull can start only while the header is the
                // first visible item.
                if (firstVisibleItem == 0) {
                    pulling = true;
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP: // 抬起
            case MotionEvent.ACTION_CANCEL:
                // Lifting during a pull cancels it, and lifting in release starts a refresh.
                // Normal and refreshing states are left as they are.
                if (state == STATE_PULL) {
                    state = STATE_NORMAL;
                    updateHeaderState();
                } else if (state == STATE_RELEASE) {
                    state = STATE_REFRESHING;
                    updateHeaderState();
                    onRefresh(getId());
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                handleTouchMove(event);
                break;
            default:
                break;
        }
        // The event is passed on in every case, so ListView still scrolls during a pull.
        return super.onTouchEvent(event);
    }

    /**
     * 加载回调接口
     */
    public interface OnLoadListener {
        public void onLoad(int id);
    }

    /**
     * 刷新回调接口
     */
    public interface OnRefreshListener {
        public void onRefresh(int id);
    }
}
