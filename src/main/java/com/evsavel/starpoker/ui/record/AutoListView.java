/*
 * Extends ListView with a pull-down refresh header and an auto-load footer, both inflated in
 * initView and driven by plain state fields. Touch events feed handlePullMove, which moves the
 * header through the normal, pull and release states by changing its top padding. Releasing past
 * the threshold sets the refreshing state and calls OnRefreshListener.onRefresh with the view id.
 * Scroll callbacks record the first visible item; when scrolling goes idle with the footer as the
 * last visible row, they call OnLoadListener.onLoad, and no further load fires until
 * onLoadComplete clears the loading flag. The owner must call onRefreshComplete to hide the header
 * again, and setResultSize after each result to keep the footer text and the end-of-data flag
 * correct.
 */
package com.evsavel.starpoker.ui.record;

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

import com.evsavel.starpoker.R;

/**
 * initView registers the view as its own scroll listener, so a listener set later with
 * setOnScrollListener would replace it and stop load detection.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener
{
    public static final int MODE_DISABLED = 0;
    public static final int MODE_ENABLED = 1;
    /**
     * Static and not final, so a change here affects every instance; setResultSize compares page
     * sizes against it.
     */
    public static int PAGE_SIZE = 10;
    /**
     * Extra pixels past the header height that a drag must cover before release starts a refresh;
     * with a 60 px header the drag must exceed 80 px.
     */
    private final static int DRAG_DISTANCE = 20;
    private static final int STATE_NORMAL = 0;//正常状态
    private static final int STATE_PULL = 1;//下拉刷新状态
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private Context context;
    private View headerView = null;
    private View footerView = null;
    private TextView headerTipView;
    private TextView footerTipView;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    // whether loading more at the footer is enabled
    private boolean loadEnabled = true;
    // indicates whether the data is being loaded
    private boolean loading;
    // user's scroll state
    private int scrollState;
    // user's first visible item of listView
    private int firstVisibleItem;
    // header's top padding.
    private int headerPaddingTop;
    // header's height of headerView.
    private int headerHeight;
    // state of pull refresh state.
    private int pullState;
    // touch down flag
    private boolean pulling;
    /**
     * Y of the ACTION_DOWN that armed a pull; every drag distance is measured from it.
     */
    private int touchStartY;
    /**
     * Set only by setResultSize; while true, checkLoadMore fires no further loads.
     */
    private boolean noMoreData = false;
    // whether the next result size answers a load this view fired (a refresh's says nothing of older rows)
    private boolean loadFired = false;

    public AutoListView(Context context)
    {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadListener loadListener)
    {
        // Setting a listener turns loading back on, even after setLoadEnable(false).
        this.loadEnabled = true;
        this.loadListener = loadListener;
    }

    public boolean isLoadEnabled()
    {
        return loadEnabled;
    }

    public void setLoadEnable(boolean loadEnable)
    {
        this.loadEnabled = loadEnable;
        // Detaches the footer whichever value is passed.
        removeFooterView(footerView);
    }

    private void initView(Context context)
    {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        headerView = layoutInflater.inflate(R.layout.listview_load_head_view, null);
        footerView = layoutInflater.inflate(R.layout.listview_load_footer_view, null);
        headerTipView = (TextView) headerView.findViewById(R.id.tv_tip);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.progress_loading);
        footerTipView = (TextView) footerView.findViewById(R.id.load_tips);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_progress);
        // Keeps the layout's own top padding so the refreshing state can restore it.
        headerPaddingTop = headerView.getPaddingTop();
        // The header has not been laid out yet, so it is measured by hand to learn the height used
        // to hide it.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to the full height pushes the header out of view until a
        // pull starts.
        setHeaderTopPadding(-headerHeight);
        addHeaderView(headerView);
        addFooterView(footerView);
        setOnScrollListener(this);
    }

    public void notifyRefresh(int id)
    {
        if (null != this.refreshListener)
        {
            this.refreshListener.onRefresh(id);
        }
    }

    public void notifyLoad(int id)
    {
        if (null != this.loadListener)
        {
            this.loadListener.onLoad(id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        this.scrollState = scrollState;
        checkLoadMore(view, scrollState);
    }

    /**
     * Takes the size of the last loaded page. A size of 0 or below PAGE_SIZE shows the "full" text
     * and hides the progress; exactly PAGE_SIZE shows loading. Negative or larger sizes change
     * nothing. Only a short page of a load this view fired stops further loads.
     */
    public void setResultSize(int size)
    {
        // Reads and clears the flag first, so only the first result after a fired load counts as
        // that load's page.
        boolean fromLoad = loadFired;
        loadFired = false;
        if (size == 0)
        {
            // A refresh result leaves the flag false and allows loads again; an empty page from a
            // load ends them.
            noMoreData = fromLoad;
            footerTipView.setText(context.getString(R.string.record_load_full));
            footerProgress.setVisibility(View.GONE);
        }
        else if (size > 0 && size < PAGE_SIZE)
        {
            // With PAGE_SIZE 10, a load that returns 4 rows sets the flag and stops further loads.
            noMoreData = fromLoad;
            footerTipView.setText(context.getString(R.string.record_load_full));
            footerProgress.setVisibility(View.GONE);

        }
        else if (size == PAGE_SIZE)
        {
            // A full page, such as 10 rows with PAGE_SIZE 10, keeps loading possible and shows the
            // loading text for the next page.
            noMoreData = false;
            footerTipView.setText(context.getString(R.string.listview_loading));
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    private void checkLoadMore(AbsListView view, int scrollState)
    {
        if (this.loadEnabled && scrollState == SCROLL_STATE_IDLE)
        {
            try
            {
                // Fires only when the list is idle, not already loading and not at the end, and
                // only when the footer is the last visible row, that is, when the list is scrolled
                // to the bottom.
                if (!this.loading && (view.getLastVisiblePosition() == (view.getPositionForView(footerView))) && noMoreData == false)
                {
                    // Set before notifying, so a result delivered from inside onLoad still counts
                    // as this load's page.
                    loadFired = true;
                    notifyLoad(this.getId());
                    // Stays true until the owner calls onLoadComplete; until then, reaching the
                    // bottom again fires nothing.
                    loading = true;
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // onTouchEvent reads this and allows a pull only when position 0, the header row, is the
        // first visible item.
        this.firstVisibleItem = firstVisibleItem;
    }

    private void setHeaderTopPadding(int paddingTop)
    {
        headerView.setPadding(headerView.getPaddingLeft(), paddingTop, headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.invalidate();
    }

    private void measureView(View view)
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Width is unspecified and height is exact only for a positive layout height, otherwise
        // unspecified, so the measured height is the header's content height.
        int widthMeasure = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int heightMeasure = 0;
        int height = layoutParams.height;
        if (height > 0)
        {
            heightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        else
        {
            heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthMeasure, heightMeasure);
    }

    private void handlePullMove(MotionEvent ev)
    {
        if (pulling)
        {
            int moveY = (int) ev.getY();
            int dragDistance = moveY - touchStartY;
            // The header padding follows the finger: with a 60 px header and a 90 px drag the
            // padding is 30, showing the whole header plus a 30 px gap.
            int paddingTop = dragDistance - headerHeight;
            switch (pullState)
            {
            case STATE_NORMAL:
                // The first downward move only switches the state; the padding starts following
                // from the next move.
                if (dragDistance > 0)
                {
                    pullState = STATE_PULL;
                    updateHeaderState();
                }
                break;
            case STATE_PULL:
                setHeaderTopPadding(paddingTop);
                // Release needs an active touch scroll and a drag beyond the header height plus
                // DRAG_DISTANCE.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && dragDistance > headerHeight + DRAG_DISTANCE)
                {
                    pullState = STATE_RELEASE;
                    updateHeaderState();
                }
                break;
            case STATE_RELEASE:
                setHeaderTopPadding(paddingTop);
                // Dragging back under the threshold returns to pull; reaching or passing the
                // starting point drops to normal, which hides the header.
                if (dragDistance > 0 && dragDistance < headerHeight + DRAG_DISTANCE)
                {
                    pullState = STATE_PULL;
                    updateHeaderState();
                }
                else if (dragDistance <= 0)
                {
                    pullState = STATE_NORMAL;
                    updateHeaderState();
                }
                break;
            // Moves during refreshing are ignored, so the header stays in place until
            // onRefreshComplete.
            default:
                break;
            }
        }
    }

    private void updateHeaderState()
    {
        switch (pullState)
        {
        case STATE_NORMAL:
            // Normal hides the header with the same negative padding that initView uses.
            setHeaderTopPadding(-headerHeight);
            headerTipView.setText(R.string.record_pull_to_refresh);
            headerProgress.setVisibility(View.GONE);
            break;
        case STATE_PULL:
            // Pull and release make the tip visible again, because refreshing hides it;
            // handlePullMove sets their padding.
            headerTipView.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.GONE);
            headerTipView.setText(R.string.record_pull_to_refresh);
            break;
        case STATE_RELEASE:
            headerTipView.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.GONE);
            headerTipView.setText(R.string.record_release_to_refresh);
            break;
        case STATE_REFRESHING:
            // Refreshing pins the header at its original padding and shows only the progress bar.
            setHeaderTopPadding(headerPaddingTop);
            headerProgress.setVisibility(View.VISIBLE);
            headerTipView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    public void onLoadComplete()
    {
        // Must be called after each load; otherwise checkLoadMore never fires again.
        loading = false;
    }

    public void onRefreshComplete()
    {
        // The owner calls this after handling onRefresh; until then the header stays shown in the
        // refreshing state.
        pullState = STATE_NORMAL;
        updateHeaderState();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Pull tracking is armed only when the touch starts with the header row at the top.
            if (firstVisibleItem == 0)
            {
                pulling = true;
                touchStartY = (int) event.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling before the threshold snaps the header back, and past the
            // threshold it starts the refresh; a touch that ends in the refreshing state changes
            // nothing.
            if (pullState == STATE_PULL)
            {
                pullState = STATE_NORMAL;
                updateHeaderState();
            }
            else if (pullState == STATE_RELEASE)
            {
                pullState = STATE_REFRESHING;
                updateHeaderState();
                notifyRefresh(this.getId());
            }
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE: // 下移动
            handlePullMove(event);
            break;
        }
        // Every event still reaches ListView, so normal scrolling goes on while the header is
        // pulled.
        return super.onTouchEvent(event);
    }

    public interface OnRefreshListener
    {
        void onRefresh(int id);
    }

    public interface OnLoadListener
    {
        void onLoad(int id);
    }
}
