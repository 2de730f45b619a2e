/*
 * Fragment drawn over the SNG table that shows its interactive information: up to five community
 * cards with deal animations, the main pot and side pools, pot text, room and blind details,
 * ranking, two notice lines, a raise countdown and a status bar for clock, signal and battery.
 * onCreateView binds the views. onStart registers the signal, battery and time-tick receivers and
 * clears the stopped flag, and onStop unregisters them and sets the flag. Cards dealt while
 * stopped are shown at once instead of animated. Dealt card values stay in cardValues, so the
 * board can be redrawn or read back, and a tap on the trust-cancel view goes out through
 * TableListener.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.receiver.BatteryStatusReceiver;
import com.evsavel.starpoker.receiver.SignalStrengthMonitor;
import com.evsavel.starpoker.ui.base.AppHelper;
import app.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * SNG牌桌上层，用于展示牌桌中交互类信息
 */
public class SngTableLayer extends Fragment implements View.OnClickListener {
    private static final String TAG = "SngTableLayer";
    /**
     * Callbacks to the host; within this class only onAction is called, with 0, from the
     * trust-cancel tap.
     */
    public interface TableListener {
        void onTimeout();

        void onAction(int action);

        void onTrustCancel();
    }
    /**
     * Largest number of community cards; it sizes cardViews, cardValues and animationViews.
     */
    private static final int CARD_COUNT = 5;
    /**
     * Views for pool index 0 (the main pool) through 8; setPools walks all nine and hides those
     * without an amount.
     */
    private static final int[] chipPoolIds = {
            R.id.sng_chipsPool0,
            R.id.sng_chipsPool1,
            R.id.sng_chipsPool2,
            R.id.sng_chipsPool3,
            R.id.sng_chipsPool4,
            R.id.sng_chipsPool5,
            R.id.sng_chipsPool6,
            R.id.sng_chipsPool7,
            R.id.sng_chipsPool8};
    private SngGameActivity activity;
    TableListener tableListener;
    TextView raiseTimeText;
    private TextView roomNameText;
    private View ipRestrictionView;
    private View trustCancelView;
    private View rankingView;
    private TextView notifyText1;
    private TextView notifyText2;
    private ImageView[] cardViews = new ImageView[CARD_COUNT];// 桌面上的牌图片
    private int[] cardValues = new int[CARD_COUNT];// 桌面上的牌值
    private int cardCount = 0;// 桌面上的牌张数
    private int potAmount = 0;// 底池数额
    private TextView potText = null;// 底池文本
    private ImageView signalView = null;// 信号状态
    private TextView timeText = null;// 时间文本
    ProgressBar batteryBar = null;// 电池电量
    TextView batteryPercentText = null;// 电池电量文本
    View chargingView = null;// 充电状态图标
    /**
     * showCards and addCard read this to choose between animating a card and showing it directly.
     */
    private volatile boolean stopped = false;// 牌桌上层是否已经停止
    private ImageView[] animationViews = new ImageView[CARD_COUNT];// 牌的动画
    private SignalStrengthMonitor signalReceiver = null;// 信号状态监听
    private BatteryStatusReceiver batteryReceiver = null;// 电池状态监听
    private BroadcastReceiver timeTickReceiver  ;// 时间更新监听
    private TextView rankingText2 ;
    /**
     * Amounts from the last setPools call; their count tells the next call which pools are new and
     * should slide in.
     */
    private int[] poolAmounts = {};
    public CountDownTimer countDownTimer;// 加注倒计时
    long elapsedMillis ;
    SimpleDateFormat timeFormat ;
    public void setTableListener(TableListener listener) {
        this.tableListener = listener;
    }
    // 绑定Activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an SngGameActivity is kept; with any other host this field stays null.
        if (activity instanceof SngGameActivity) {
            this.activity = (SngGameActivity) activity;
        }
    }
    // 创建视图
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View global = inflater.inflate(R.layout.sng_fragment_table, container, false);
        int[] cardIds = {R.id.sng_card0, R.id.sng_card1, R.id.sng_card2, R.id.sng_card3, R.id.sng_card4};
        for (int i = 0; i < cardViews.length; i++) {
            cardViews[i] = (ImageView) global.findViewById(cardIds[i]);
        }
       // cardCount is 0 before any deal, so all five card views start invisible at full alpha.
       hideUnusedCards();
        bindViews(global);
        return global;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Passing null hides the main pool and every side pool before any pool data arrives.
        setPools(null, false);
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Set first, so any deal that arrives after this shows its cards without animation.
        stopped = true;
        clearAnimations();
        // Dealt cards are forced visible because their deal animations were just cleared, and only
        // the non-animated path makes them visible directly.
        for (int i = 0; i < cardCount; i++) {
            cardViews[i].setVisibility(View.VISIBLE);
        }
        if (signalReceiver != null) {
            signalReceiver.stop();
        }
        if (batteryReceiver != null) {
            batteryReceiver.unregister();
        }
        // Unregistered here because onStart registers it again on every start.
        if(timeTickReceiver != null){
            this.getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    private void bindViews(View global) {
        potText = (TextView) global.findViewById(R.id.sng_textViewPot);// 底池
        timeText = (TextView) global.findViewById(R.id.sng_textViewTime);// 时间
        signalView = (ImageView) global.findViewById(R.id.sng_imageViewSignal);// 网络状态
        chargingView = global.findViewById(R.id.sng_imageViewBatteryCharging);// 电池充电状态
        batteryBar = (ProgressBar) global.findViewById(R.id.sng_progressBarBattery);// 电池电量
        batteryPercentText = (TextView) global.findViewById(R.id.sng_textViewBatteryPercent);// 电池电量
        // The root view must be a ViewGroup for this cast; the extra image views are added to it.
        addAnimationViews((ViewGroup) global);
        roomNameText = (TextView) global.findViewById(R.id.sng_textViewRoomName);// 房间名称
        roomNameText.setVisibility(View.VISIBLE);
        trustCancelView = global.findViewById(R.id.sng_table_trust_cancel);// 托管提示
        trustCancelView.setOnClickListener(this);
        rankingView = global.findViewById(R.id.sng_table_ranking);// 排名信息
        rankingText2 = (TextView) global.findViewById(R.id.sng_table_ranking_text2);// 当前的排名
        // Ranking shows 1 until setRankingText is called.
        setRankingText(1);
        notifyText1 = (TextView) global.findViewById(R.id.sng_table_notify1);// 通知文本
        notifyText2 = (TextView) global.findViewById(R.id.sng_table_notify2);
        raiseTimeText = (TextView) global.findViewById(R.id.sng_textViewRaiseTime);// 加注读秒文本
        raiseTimeText.setText("00:00");
        ipRestrictionView = global.findViewById(R.id.sng_textViewIPRestriction);// IP限制
        ipRestrictionView.setVisibility(View.GONE);
    }
    // 添加每张牌的动画视图
    private void addAnimationViews(ViewGroup global) {
        for (int i = 0; i < animationViews.length; i++) {
            ImageView child = new ImageView(global.getContext());
            // Zero-sized, so these views take no space in the layout.
            child.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            global.addView(child);
            animationViews[i] = child;
        }
    }
    // 清除每张牌的动画视图
    private synchronized void clearAnimations() {
        for (ImageView imageView : animationViews) {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Receivers are built once and kept, then started again on each onStart, pairing with the
        // stop and unregister calls in onStop.
        if (signalReceiver == null) {
            signalReceiver = new SignalStrengthMonitor(getActivity(), 3);
            signalReceiver.setListener(new SignalListener(SngTableLayer.this));
        }
        signalReceiver.start();
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryStatusReceiver(getActivity());
            batteryReceiver.setListener(new BatteryStatusListener(SngTableLayer.this));
        }
        batteryReceiver.register();
        if(timeTickReceiver == null){
            timeTickReceiver = new ReloadReceiver(SngTableLayer.this);
        }
        // The time tick comes once a minute, so updateTime is called right away to show the clock
        // without waiting for the first tick.
        this.getActivity().registerReceiver(timeTickReceiver,new IntentFilter(Intent.ACTION_TIME_TICK));
        updateTime();
    }

    final void updateTime() {
        // Follows the device's 12 or 24 hour setting.
        String timeFormat = DateFormat.getTimeFormat(getActivity()).format(new Date());
        timeText.setText(timeFormat);
    }
    // 发牌**********************************************************************
    public void showCards(byte[] cards, boolean fromStart) {
        if (cards.length == 3 && fromStart) {
            reset();
            ImageView card1View = null, card2View = null, card3View = null;
            int id1 = -1, id2 = -1, id3 = -1;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] != -1) {
                    // Card values index AppHelper.CARD_IMAGES directly.
                    cardValues[cardCount] = cards[i];
                    if (i == 0) {
                        id1 = AppHelper.CARD_IMAGES[cards[i]];
                        card1View = cardViews[cardCount];
                        card1View.setImageResource(id1);
                    } else if (i == 1) {
                        id2 = AppHelper.CARD_IMAGES[cards[i]];
                        card2View = cardViews[cardCount];
                        card2View.setImageResource(id2);
                    } else if (i == 2) {
                        id3 = AppHelper.CARD_IMAGES[cards[i]];
                        card3View = cardViews[cardCount];
                        card3View.setImageResource(id3);
                    }
                    cardCount++;
                }
            }
            if (!stopped) {
                animateCards(id1, id2, id3, card1View, card2View, card3View);
            } else {
                if (card1View != null) card1View.setVisibility(View.VISIBLE);
                if (card2View != null) card2View.setVisibility(View.VISIBLE);
                if (card3View != null) card3View.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reapplies each dealt card's image from cardValues and restores full alpha and visibility,
     * undoing dimCards or highlightCards.
     */
    public void refreshCards() {
        for (int i = 0; i < cardCount; i++) {
            ImageView iv = cardViews[i];
            int resId = AppHelper.CARD_IMAGES[cardValues[i]];
            iv.setImageResource(resId);
            iv.setAlpha(1.0f);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places one card in the next free slot; a card of -1, or a card when five are already dealt,
     * is only logged. It animates only when fromStart is true and the layer is not stopped;
     * otherwise the view is shown at once.
     */
    public void addCard(int card, boolean fromStart) {
        if (cardCount < CARD_COUNT && card != -1) {
            cardValues[cardCount] = card;
            int resId = AppHelper.CARD_IMAGES[card];
            ImageView cardView = cardViews[cardCount];
            cardView.setImageResource(resId);
            cardCount++;
            if (fromStart && !stopped) {
                animateCard(resId, cardView);
            } else {
                cardView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "Card Count Exceed! card=" + card);
        }
    }

    private void animateCard(int id, ImageView card) {
        // Without a view nothing is posted and the card's image is set but it stays hidden until
        // refreshCards or onStop makes it visible.
        if (getView() != null) {
            CardFlipTask popTask = new CardFlipTask(this, card, id);
            // A zero delay still runs the task on a later pass of the current thread's looper, not
            // inline.
            Handler handler = new Handler();
            handler.postDelayed(popTask, 0);
        }
    }

    private void animateCards(int id1, int id2, int id3, ImageView card1View, ImageView card2View, ImageView card3View) {
        if (getView() != null) {
            CardDealTask popTask = new CardDealTask(this, card1View, id3, id1, card2View, id2, card3View);
            Handler handler = new Handler();
            handler.postDelayed(popTask, 0);
        }
    }
    // 获取公共牌数量
    public int getCardCount() {
        return cardCount;
    }
    // 获取公共牌
    public int[] getCards() {
        // Returns a new array of just the dealt cards, so callers cannot change cardValues through
        // it.
        int[] cards = new int[cardCount];
        cards = Arrays.copyOfRange(cardValues, 0, cardCount);
        return cards;
    }
    // 获取公共牌坐标
    public int[][] getCardLocations() {
        // Covers all five slots, dealt or not, each as an {x, y} pair on screen.
        int[][] cardLocations = new int[cardViews.length][];
        for (int i = 0; i < cardViews.length; i++) {
            cardLocations[i] = new int[2];
            cardViews[i].getLocationOnScreen(cardLocations[i]);
        }
        return cardLocations;
    }
    // 获取桌面上的牌值
    public void copyCards(int[] cards) {
        if (cards.length < getCardCount())
            try {
                throw new ArrayStoreException("Not enough space");
            } catch (Exception e) {
                e.printStackTrace();
            }
        System.arraycopy(cardValues, 0, cards, 0, cardCount);
    }
    // 重置公共牌
    public void reset() {
        // Only the count is cleared; old values stay in cardValues, but only the first cardCount
        // entries are ever read.
        cardCount = 0;// 现桌面上牌张数
        hideUnusedCards();
        clearAnimations();
    }
    // 高亮显示牌
    public void highlightCards(byte[] cards) {
        if (cards != null) {
            dimCards();
            for (byte card : cards) {
                if (card < CARD_COUNT && card >= 0) {
                    ImageView imageView = cardViews[card];
                    imageView.setAlpha(1.0f);
                }
            }
        }
    }
    // 将公共牌暗显
    public void dimCards() {
        // Dims all five slots, including undealt ones.
        for (int i = 0; i < CARD_COUNT; i++) {
            ImageView card = cardViews[i];
            card.setAlpha(0.2f);
        }
    }
    // 设置房间号信息
    public void setRoomInfo(String roomName, int roomId, int blind1, int blind2, int roomLevel, int roomFlag, int matchId, int gameId, boolean isIpRestriction , boolean isGpsRestriction) {
        // Does nothing before the view exists. The room line starts with matchId and the match
        // type, naming the standard game when gameId is 1 and the quick game otherwise, and adds
        // the room id unless roomFlag is 1.
        View global = getView();
        if (global != null) {
            TextView roomNameView = (TextView) global.findViewById(R.id.sng_textViewRoomName);
            roomNameView.setText(roomName);// 设置房间名称
            setBlinds(blind1, blind2);// 盲注
            potText.setText(getString(R.string.table_pot, "0"));// 底池
            TextView roomView = (TextView) global.findViewById(R.id.sng_textViewRoom);
            String text = String.format("%d%s %s ", matchId, getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_quick_game));
            if (gameId == 1) {
                text = String.format("%d%s %s ", matchId, getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_standard_game));
            }
            if (roomFlag != 1) {// roomFlag不为1时显示房间号
                text += getString(R.string.sng_table_room_id_text, roomId);
            }
            roomView.setText(text);
            ipRestrictionView.setVisibility(isIpRestriction ? View.VISIBLE : View.GONE);// 如果处于IP限制，显示文本
            View gpsRestriction = global.findViewById(R.id.tv_gps_restriction);
            gpsRestriction.setVisibility(isGpsRestriction ? View.VISIBLE : View.GONE);
        }
    }

    // 设置盲注
    public void setBlinds(int blind1, int blind2) {
        View global = getView();
        if (global != null) {
            TextView blindsView = (TextView) global.findViewById(R.id.sng_textViewBlinds);// 盲注
            // Small and big blind with a separator, e.g. 50/100  |.
            blindsView.setText(String.format("%d/%d  |", blind1, blind2));
        }
    }

    public int[] getPoolAmounts() {
        return poolAmounts;
    }
    // 设置奖池数据
    public void setPools(int[] poolAmounts, boolean startAnimate) {
        View global = getView();
        if (global != null) {
            if (poolAmounts == null) {
                poolAmounts = new int[0];
            }
            global.findViewById(R.id.sng_mainPool).setVisibility(poolAmounts.length > 0 && poolAmounts[0] > 0? View.VISIBLE : View.INVISIBLE);
            global.findViewById(R.id.sng_mainPool_chip).setVisibility(poolAmounts.length > 0 && poolAmounts[0] > 0? View.VISIBLE : View.INVISIBLE);
            int previousCount = this.poolAmounts.length;
            int[] poolCenterLocation = {0, 0};
            int[] chipLocation = {0, 0};
            for (int i = 0; i < chipPoolIds.length; i++) {
                TextView chipsPool = (TextView) global.findViewById(chipPoolIds[i]);
                // Slide source: slot previousCount - 1, or slot 0 when there were no pools; that
                // slot is always reached before any new slot reads the position.
                if (i == previousCount - 1 || i == 0) {
                    chipsPool.getLocationOnScreen(poolCenterLocation);
                }
                if (i < poolAmounts.length && poolAmounts[i] != 0) {
                    chipsPool.setText(CommonUtil.formatCount(poolAmounts[i]));
                    chipsPool.setVisibility(View.VISIBLE);
                    if (startAnimate && i >= previousCount && i > 0) {
                        chipsPool.getLocationOnScreen(chipLocation);
                        // The offset puts the new pool over the source slot, and animating
                        // translation back to 0 carries it to its own place.
                        chipsPool.setTranslationX(poolCenterLocation[0] - chipLocation[0]);
                        chipsPool.setTranslationY(poolCenterLocation[1] - chipLocation[1]);
                        chipsPool.setAlpha(0f);
                        chipsPool.animate().alpha(1f).translationX(0).translationY(0).setDuration(1000).start();
                    }
                } else {
                    chipsPool.setVisibility(View.INVISIBLE);
                }
            }
            // A copy is kept so later changes to the caller's array cannot change the count used
            // by the next call.
            this.poolAmounts = Arrays.copyOf(poolAmounts, poolAmounts.length);
        }
    }
    // 获取底池
    public int getPot() {
        return this.potAmount;
    }
    // 设置底池
    public void setPot(int potAmount) {
        // potText is bound in onCreateView, so this needs the view to exist; the amount is shown
        // through CommonUtil.formatCount.
        this.potAmount = potAmount;
        potText.setText(getString(R.string.table_pot, CommonUtil.formatCount(potAmount)));
    }
    // 添加底池
    public void addPot(int amount) {
        // Example: a pot of 300 plus 50 stores and shows 350.
        this.setPot(this.potAmount + amount);
    }
    // 隐藏多余的牌
    private void hideUnusedCards() {
        // Alpha is restored too, so a slot dimmed earlier shows at full alpha when the next card
        // lands in it.
        for (int i = cardCount; i < CARD_COUNT; i++) {
            cardViews[i].setVisibility(View.INVISIBLE);
            cardViews[i].setAlpha(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sng_table_trust_cancel) {
            if (tableListener != null) {
                // The tap is reported as onAction(0); onTrustCancel is not called from here.
                tableListener.onAction(0);
            }
        }
    }
    // 获取底池位置
    public void getPotLocation(@Size(2) int[] location) {
        potText.getLocationOnScreen(location);
    }

    public void setTrustCancelVisible(boolean visible) {
        trustCancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    // 显示通知
    public void showNotify(boolean show, int index, String param) {
        if (notifyText1.getVisibility() == View.VISIBLE && show && index != 1) {
            showSecondNotify(show, index, param);
        } else {
            notifyText1.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                if (index == 1) {
                    notifyText1.setText(getString(R.string.sng_notify_text1, param));
                } else if (index == 2) {
                    notifyText1.setText(getString(R.string.sng_notify_text2, param));
                } else if (index == 3) {
                    notifyText1.setText(getString(R.string.sng_notice_message_text3, param));
                } else if (index == 4) {
                    notifyText1.setText(getString(R.string.sng_notice_message_text5, param));
                } else if (index == 5) {
                    notifyText1.setText(getString(R.string.sng_notice_message_text4, param));
                } else if (index == 6) {
                    notifyText1.setText(getString(R.string.sng_notice_message_text2, param));
                } else if (index == 7) {
                    notifyText1.setText(getString(R.string.sng_notice_message_text1, param));
                }
                // Index 1 stays until hidden; any other notice posts a TableLayerRefreshTask 3000
                // ms later.
                if(index != 1){
                    Handler handler = new Handler();
                    handler.postDelayed(new TableLayerRefreshTask(SngTableLayer.this),3000);
                }
            } else {
                showSecondNotify(false, 0, "");
            }
        }
    }

    /**
     * Same index-to-string mapping as showNotify, on the second line; notices other than 1 post a
     * TableLayerUpdateTask 3000 ms later. Hiding here leaves the first line alone.
     */
    public void showSecondNotify(boolean show, int index, String param) {
        notifyText2.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (index == 1) {
                notifyText2.setText(getString(R.string.sng_notify_text1, param));
            } else if (index == 2) {
                notifyText2.setText(getString(R.string.sng_notify_text2, param));
            } else if (index == 3) {
                notifyText2.setText(getString(R.string.sng_notice_message_text3, param));
            } else if (index == 4) {
                notifyText2.setText(getString(R.string.sng_notice_message_text5, param));
            } else if (index == 5) {
                notifyText2.setText(getString(R.string.sng_notice_message_text4, param));
            } else if (index == 6) {
                notifyText2.setText(getString(R.string.sng_notice_message_text2, param));
            } else if (index == 7) {
                notifyText2.setText(getString(R.string.sng_notice_message_text1, param));
            }
            if(index != 1){
                Handler handler = new Handler();
                handler.postDelayed(new TableLayerUpdateTask(SngTableLayer.this),3000);
            }
        }
    }
    // 设置比赛排名
    public void setRankingText(int ranking) {
        rankingText2.setText(getString(R.string.sng_ranking_table_text2, ranking));
    }
    // 设置是否显示比赛排名
    public void setRankingVisible(boolean visible) {
        rankingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a timer only when none exists, so a second call before cancelRaiseTimer keeps the
     * first one. It ticks every 1000 ms for timeLimitSeconds, e.g. 20 gives 20000 ms; a limit
     * above 2147483 seconds overflows the int millisecond count.
     */
    public void startRaiseTimer(int timeLimitSeconds) {
        if (timeFormat == null) {
            // GMT stops the formatter from adding the device's zone offset, so a millisecond count
            // reads as minutes and seconds: 90000 ms formats as 01:30.
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        if (countDownTimer == null) {
            int ms = timeLimitSeconds * 1000;
            int interval = 1000;
            countDownTimer = new SngCountDownTimer(this, ms, interval);
            countDownTimer.start();
        }
    }
    // 加注倒计时置空
    public void cancelRaiseTimer() {
        // The field is cleared so the next startRaiseTimer builds a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    // 加注倒计时读秒
    public int getRaiseSeconds() {
        // Truncates to whole seconds: 4999 ms gives 4.
        return (int) (elapsedMillis / 1000);
    }

    // 信号状态更新 ***************************************************************
   private static class SignalListener implements SignalStrengthMonitor.SignalLevelListener {
        WeakReference<SngTableLayer> layerRef;

        SignalListener(SngTableLayer layer) {
            this.layerRef = new WeakReference<>(layer);
        }
        @Override
        public void onSignalLevelChanged(int level) {
            SngTableLayer layer = layerRef == null ? null : layerRef.get();
            if (layer != null && layer.signalView != null) {
                // Image level is the monitor level plus one: level 0 sets image level 1.
                layer.signalView.setImageLevel(level + 1);
            }
        }
    }
}
