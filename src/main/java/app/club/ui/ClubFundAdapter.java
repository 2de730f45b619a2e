/*
 * List adapter for club credit log entries that turns each entry's type into a label and a signed
 * amount, and formats its timestamp and operator. Row views are reused through a private holder
 * kept in the view tag. Label strings are resolved through the application context taken in the
 * constructor.
 */
package app.club.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.club.model.CreditLogEntry;
import app.resources.AppResources;
import app.util.CommonUtil;

import com.bd.mobogame.im.ui.base.BaseListAdapter;

public class ClubFundAdapter extends BaseListAdapter<CreditLogEntry> {
    public final static int FUND_TYPE_0 = 0;
    public final static int FUND_TYPE_1 = 1;
    public final static int FUND_TYPE_2 = 2;
    public final static int FUND_TYPE_3 = 3;
    public final static int FUND_TYPE_4 = 4;
    public final static int FUND_TYPE_5 = 5;
    private Context appContext;

    public ClubFundAdapter(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditLogEntry item = items.get(position);
        if (item == null) return null;
        
        View view = convertView;

        FundRecordViewHolder holder;
        if (view == null) {
            view = inflater.inflate(AppResources.LayoutIds.club_fund_item, null);

            holder = new FundRecordViewHolder();
            holder.nameText = (TextView) view.findViewById(AppResources.ViewIds.txt_name);
            holder.operatorText = (TextView) view.findViewById(AppResources.ViewIds.txt_operator);
            holder.timeText = (TextView) view.findViewById(AppResources.ViewIds.txt_opt_time);
            holder.amountText = (TextView) view.findViewById(AppResources.ViewIds.txt_fund_amount);

            view.setTag(holder);
        } else {
            holder = (FundRecordViewHolder) view.getTag();
        }

        // Types 2 and 3 are shown as outgoing, with the user's name in the label and a "-" prefix.
        // Types 4 and 5 are shown as incoming with a "+" prefix. For example, amount 50 with type
        // 4 reads "+50". Types 0 and 1 leave the name and amount views unchanged.
        if (item.type == FUND_TYPE_2 || item.type == FUND_TYPE_3) {
            holder.nameText.setText(appContext.getString(AppResources.StringIds.label_recharge_operator_agree, item.userName));
            holder.amountText.setText("-" + item.amount);
        } else if (item.type == FUND_TYPE_4) {
            holder.nameText.setText(appContext.getString(AppResources.StringIds.label_recharge_record));
            holder.amountText.setText("+" + item.amount);
        } else if (item.type == FUND_TYPE_5) {
            holder.nameText.setText(appContext.getString(AppResources.StringIds.club_fund_pumping));
            holder.amountText.setText("+" + item.amount);
        }

        // item.time holds epoch seconds as a string, so it is scaled to milliseconds before
        // formatting. For example, "60" becomes 60000 ms. A non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        String time = CommonUtil.formatDate((Long.valueOf(item.time) * 1000L), "MM-dd HH:mm");
        holder.operatorText.setText(appContext.getString(AppResources.StringIds.label_recharge_operator, item.operator));
        holder.timeText.setText(time);

        return view;
    }

    /**
     * Caches the four text views of one fund row so recycled rows skip the findViewById calls.
     */
    private class FundRecordViewHolder {
        public TextView nameText;
        public TextView operatorText;
        public TextView timeText;
        public TextView amountText;
    }
}
