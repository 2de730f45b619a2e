/*
 * Fills one club request row: time, title, content, an optional remark, the club logo and the
 * action buttons. The request's numeric status decides the button state. Action statuses get a
 * clickable accept button, and for some of them a reject button as well. Finished statuses get a
 * muted, unclickable label. The remaining statuses hide the button row. Click listeners are not
 * set here; ClubRequestAdapter attaches them.
 */
package app.club.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.club.model.ClubRequest;
import app.resources.AppResources;
import app.util.CommonUtil;
import app.util.ImageLoadHelper;

public class ClubRequestViewHolder {

    public ImageView clubLogoView;
    public TextView timeText;
    public TextView titleText;
    public TextView contentText;
    public TextView remarkText;
    public TextView acceptButton;
    public TextView rejectButton;
    public LinearLayout buttonLayout;

    /**
     * Guards bind against a holder that was built from a null view.
     */
    private boolean bound = false;

    public ClubRequestViewHolder(View view) {
        if (view != null) {
            timeText = (TextView) view.findViewById(AppResources.ViewIds.tv_club_time);
            titleText = (TextView) view.findViewById(AppResources.ViewIds.tv_club_title);
            contentText = (TextView) view.findViewById(AppResources.ViewIds.tv_club_content);
            remarkText = (TextView) view.findViewById(AppResources.ViewIds.tv_club_remark);
            clubLogoView = (ImageView) view.findViewById(AppResources.ViewIds.iv_club_logo);
            acceptButton = (TextView) view.findViewById(AppResources.ViewIds.btn_accept);
            rejectButton = (TextView) view.findViewById(AppResources.ViewIds.btn_reject);
            buttonLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.ll_button_layout);

            bound = true;
        }
    }

    public void bind(Context context, ClubRequest request) {
        if (!bound) return;

        String time = request.time;
        // Plain numbers are epoch seconds; already formatted times are shown as they are
        if (!request.time.contains("-") && !request.time.contains(":")) {
            // For example, "90" is read as 90 seconds and becomes 90000 ms before formatting,
            // while "12:30" passes through unchanged. Text that has neither separator and is not
            // numeric makes Long.valueOf throw.
            time = CommonUtil.formatDate((Long.valueOf(request.time) * 1000L), "yyyy-MM-dd HH:mm:ss");
        }

        timeText.setText(time);
        titleText.setText(request.title);
        contentText.setText(request.content);
        // The remark view is hidden when the remark is null or empty, so rows without a remark
        // take no space.
        if (!TextUtils.isEmpty(request.remark)) {
            remarkText.setText(request.remark);
            remarkText.setVisibility(View.VISIBLE);
        } else {
            remarkText.setVisibility(View.GONE);
        }


        ImageLoadHelper.displayRoundedImage(request.logo, AppResources.DrawableIds.icon_club, clubLogoView);
        // The reject button is hidden by default and shown again only for statuses 12, 2 and 4, so
        // a recycled row never keeps a reject button from a previous request.
        rejectButton.setVisibility(View.GONE);

        switch (request.status) {
            case 1:
            case 3:
            case 13:
            case 14:
                buttonLayout.setVisibility(View.VISIBLE);
                // Status 13 shows the agreed text, 14 the rejected text, and 1 and 3 the added
                // text. All four get the muted color, no background and no clicks.
                if (request.status == 13) {
                    acceptButton.setText(AppResources.StringIds.txt_club_fund_apply_agreed);
                } else if (request.status == 14) {
                    acceptButton.setText(AppResources.StringIds.im_rejected);
                } else {
                    acceptButton.setText(AppResources.StringIds.im_added);
                }
                buttonLayout.setVisibility(View.VISIBLE);
                acceptButton.setTextColor(Color.parseColor("#787878"));
                // A background resource of 0 removes the golden button background that the action
                // statuses set, so a reused row loses it.
                acceptButton.setBackgroundResource(0);
                acceptButton.setClickable(false);
                break;
            case 12:
            case 2:
            case 4:
                buttonLayout.setVisibility(View.VISIBLE);
                acceptButton.setText(AppResources.StringIds.im_accept);
                acceptButton.setTextColor(Color.parseColor("#0b0b0a"));
                acceptButton.setBackgroundResource(AppResources.DrawableIds.selector_golden_btn);
                // For these statuses both buttons are live, and the adapter's listener reports
                // which one was tapped.
                acceptButton.setClickable(true);

                rejectButton.setVisibility(View.VISIBLE);
                break;
            case 18:
                buttonLayout.setVisibility(View.VISIBLE);
                acceptButton.setText(AppResources.StringIds.im_handle);
                acceptButton.setTextColor(Color.parseColor("#0b0b0a"));
                acceptButton.setBackgroundResource(AppResources.DrawableIds.selector_golden_btn);
                acceptButton.setClickable(true);

                // Status 18 offers a single handle action, so the reject button is hidden again
                // explicitly.
                rejectButton.setVisibility(View.GONE);
                break;
            case 19:
                buttonLayout.setVisibility(View.VISIBLE);
                acceptButton.setText(AppResources.StringIds.club_fund_credit_settled);
                acceptButton.setTextColor(Color.parseColor("#787878"));
                acceptButton.setBackgroundResource(0);
                acceptButton.setClickable(false);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                buttonLayout.setVisibility(View.VISIBLE);
                // Statuses 21 through 24 all end up shown as rejected and not clickable.
                acceptButton.setText(AppResources.StringIds.im_rejected);
                acceptButton.setTextColor(Color.parseColor("#787878"));
                acceptButton.setBackgroundResource(0);
                acceptButton.setClickable(false);
                break;
            case 20:
                // Status 20 and every status not listed above hide the whole button row.
                buttonLayout.setVisibility(View.GONE);
                break;
            default:
                buttonLayout.setVisibility(View.GONE);
                break;
        }
    }
}
