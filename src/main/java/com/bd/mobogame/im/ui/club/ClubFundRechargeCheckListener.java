/*
 * Makes the recharge screen's two radio groups act as a single choice. Checking an item stores its
 * index, 0 to 4, on the activity, clears the other group and then recomputes the amounts.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.RadioGroup;

import app.resources.AppResources;

class ClubFundRechargeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ClubFundRechargeActivity activity;

    ClubFundRechargeCheckListener(ClubFundRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The confirming flag stops re-entry. clearCheck() on the other group fires this listener
        // again, and that nested call returns here without changing selectedIndex.
        if (activity.confirming) {
            return;
        }
        // An id outside the five items leaves selectedIndex unchanged, but the other group is
        // still cleared and the amounts are still updated.
        if (checkedId == AppResources.ViewIds.rb_fund_item1) {
            activity.selectedIndex = 0;
        } else if (checkedId == AppResources.ViewIds.rb_fund_item2) {
            activity.selectedIndex = 1;
        } else if (checkedId == AppResources.ViewIds.rb_fund_item3) {
            activity.selectedIndex = 2;
        } else if (checkedId == AppResources.ViewIds.rb_fund_item4) {
            activity.selectedIndex = 3;
        } else if (checkedId == AppResources.ViewIds.rb_fund_item5) {
            activity.selectedIndex = 4;
        }
        activity.confirming = true;
        // A change in rg_1 clears idouGroup. A change in any other group clears fundGroup.
        if (group.getId() == AppResources.ViewIds.rg_1) {
            activity.idouGroup.clearCheck();
        } else {
            activity.fundGroup.clearCheck();
        }
        activity.confirming = false;
        activity.updateAmounts();
    }
}
