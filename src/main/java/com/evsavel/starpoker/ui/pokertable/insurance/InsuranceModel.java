/*
 * Holds one insurance decision: the out cards, pool figures, per-player info, and the chosen rate
 * and outs. It also does the arithmetic that turns an outs count into odds, maxima, costs and
 * payouts. Counts are looked up in a 17-entry odds table, so they must lie in 0..16. setSelection
 * validates a choice and then notifies Observable observers.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import java.security.InvalidParameterException;
import java.util.Observable;

/**
 * 保险模型数据
 */
public class InsuranceModel extends Observable {

    /**
     * Outs个数对应的赔率.<br/>
     * index为outs个数. <br/>
     * 0 - 16
     */
    private static final float[] ODDS = new float[] { 0, 30, 16, 10, 8, 6, 5, 4,
            3.5f, 3, 2.5f, 2.2f, 2, 1.8f, 1.6f, 1.4f, 1 };

    public int[] outs;
    public byte insuranceStatus;
    public int fullCover;
    public int maxCover;

    /** 底池的筹码数 */
    public int poolChips;
    /** 底池投入筹码数 */
    public int poolPut;
    // 用户信息
    public String[] userNames;
    public int[] userChips;
    public int[][] userCards;
    
    /** 最小下注量 */
    public int minBet;
    /** 选择的下注额 */
    private int selectedRate;
    private int[] selectedOuts;
    public boolean allowed;

    /**
     * 得到全部Outs的赔率
     */
    public float getOddsForAllOuts() {
        return getOdds(outs.length);
    }

    /**
     * 得到赔率
     */
    public float getOdds(int count) {
        // Counts outside 0..16 throw. Index 0 holds odds 0, and callers that divide by it reject a
        // zero count first.
        if (count >= ODDS.length || count < 0) {
            throw new InvalidParameterException("outs count not right! outs = " + count);
        }
        return ODDS[count];
    }

    /**
     * 计算超额部分购买(强制购买)outs的下注额.<br/>
     * @param rate 选定的下注金额
     * @param count 已选择的outs个数
     */
    public int calcRaiseCost(int rate, int count) {
        // Example: 8 outs with 6 chosen leave 2 forced at odds 16, so a rate of 100 costs
        // ceil(6.25) = 7.
        int forced = outs.length - count;
        return forced == 0 ? 0 :
                (int) Math.ceil(rate / getOdds(forced));
    }

    /**
     * 计算最大下注额
     */
    public int calcMaxRate(int count) {
        int total = outs.length;
        int poolMax;
        if (count == 0)
            throw new InvalidParameterException("select OUTS count is 0!");
        else if (count == total) {
            poolMax = fullCover;
        } else {
            float odds = getOdds(total - count);
            // Keeps the payout on the forced outs within fullCover: fullCover 100 with 2 forced at
            // odds 16 gives floor(1600/17) = 94.
            poolMax = (int) Math.floor((fullCover * odds / (odds + 1)));
        }
        // 不得大于底池
        int maxRate = (int) Math.floor(poolChips / getOdds(count));

        // Pool 300 with 6 outs at odds 5 caps the rate at 60, so min(94, 60) = 60. The result is
        // never below 1.
        return Math.max(1, Math.min(poolMax, maxRate));
    }

    /**
     * 计算保本下注额
     */
    public int calcRateCap(int count) {
        int total = outs.length;
        if (count > total || count == 0) {
            throw new InvalidParameterException(
                    "outs count max than all or equal to 0, count:" + count);
        }
        float odds = getOdds(count);
        // Break-even rate: maxCover 50 at odds 5 needs ceil(10.0) = 10, still bounded by
        // calcMaxRate.
        return Math.min(calcMaxRate(count), (int) Math.ceil(maxCover / odds));
    }

    /**
     * 计算赔付额
     */
    public int calcPayout(int raiseRate, int count) {
        // Truncated toward zero: rate 7 at odds 2.2 gives 15.
        return (int) (raiseRate * getOdds(count));
    }

    public int getPayout() {
        // selectedOuts is null until setSelection or selectAllOuts has run, so this and
        // getSelectedTotal need one of them first.
        return calcPayout(selectedRate, selectedOuts.length);
    }

  /**
   * 重置下注额为最小下注量
   */
  public void resetRate() {
      this.selectedRate = minBet;
  }

  /**
   * 选择下注额和outs
   */
  public void setSelection(int rate, int[] outs) {
      // Invalid choices are dropped silently, leaving the previous selection and notifying no one.
      if (outs == null || outs.length <= 0)
          return;

      if (rate < minBet || rate > calcMaxRate(outs.length))
          return;

      // setChanged must precede notifyObservers, which does nothing otherwise.
      setChanged();
      this.selectedRate = rate;
      this.selectedOuts = outs;
      notifyObservers();
  }

  public int getSelectedRate() {
      return selectedRate;
  }

  public int getSelectedTotal() {
      return selectedRate + calcRaiseCost(selectedRate, selectedOuts.length);
  }

  public void selectAllOuts() {
     // Unlike setSelection, this marks no change and notifies no observers.
     this.selectedOuts = outs;
  }

  public int[] getSelectedOuts() {
      return selectedOuts;
  }

}
