/*
 * Builds and shows the app's custom dialogs from inflated layouts, keeping the latest dialog of
 * each kind and some of its widgets in public fields. Each show method inflates a layout, wraps it
 * in a new Dialog, fills in the texts and shows it. One-button variants attach a package listener
 * that cancels the dialog through these fields. Two-button variants leave yesButton and
 * cancelButton for the caller to wire. The room-exit and logout dialogs first close socket
 * registrations cached in AppHelper. The chips dialogs pair a SeekBar with a listener that
 * rewrites chipsText, which getChipsValue parses back.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.util.CommonUtil;

public class CommonDialogs {

    private static final String TAG = "AddDialog";

    /**
     * Set only by the two chips dialogs; it stays null until one of them has run.
     */
    public SeekBar chipsSeekBar;
    /**
     * Holds the chip total as a plain decimal string written by String.valueOf, so getChipsValue
     * can parse it back.
     */
    public TextView chipsText;

    /**
     * The two-button show methods reassign this field and cancelButton but attach no click
     * listener. The caller wires both after the call returns, and those handlers must close the
     * dialog themselves.
     */
    public Button yesButton;
    public Button cancelButton;
    /**
     * Each of these four dialog fields keeps only the latest dialog of its kind. A later show call
     * overwrites it, and listeners that read the field at click time then act on the newest
     * dialog.
     */
    public Dialog noticeDialog;
    public Dialog tipDialog;
    public Dialog confirmDialog;
    public Dialog normalDialog;

    /**
     * The title is fixed to R.string.tip; tip and button are string resource ids.
     */
    public void showOneButtonDialog(Context context, int tip, int button) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_onebtn, null);
        tipDialog = new Dialog(context, R.style.MYdialog);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        title.setText(R.string.tip);
        content.setText(tip);
        btn.setText(button);
        btn.setOnClickListener(new TipDialogDismissListener(this));
        tipDialog.setContentView(layout);
        tipDialog.show();
    }

    /**
     * Same as the resource-id overload except that the message is literal text. The button cancels
     * tipDialog through TipDialogCancelListener.
     */
    public void showOneButtonDialog(Context context, String sTip, int buttonId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_onebtn, null);
        tipDialog = new Dialog(context, R.style.MYdialog);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        title.setText(R.string.tip);
        content.setText(sTip);
        btn.setText(buttonId);
        btn.setOnClickListener(new TipDialogCancelListener(this));
        tipDialog.setContentView(layout);
        tipDialog.show();
    }

    public void showOneButtonDialogWithListener(Context context, String sTip, int buttonId,
                                                View.OnClickListener listener) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_onebtn, null);
        tipDialog = new Dialog(context, R.style.MYdialog);
        TextView title = (TextView) layout.findViewById(R.id.title);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        title.setText(R.string.tip);
        content.setText(sTip);
        btn.setText(buttonId);
        // With a null listener the button does nothing. Since setCancelable is not called, the
        // dialog can still be closed with Back. A listener that is passed in must close tipDialog
        // itself.
        if (listener != null) {
            btn.setOnClickListener(listener);
        }

        tipDialog.setContentView(layout);
        tipDialog.show();
    }

    public void showNoTitleOneButtonDialog(Context context, int tip, int button) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notitle_onebtn, null);
        noticeDialog = new Dialog(context, R.style.MYdialog);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        content.setText(tip);
        btn.setText(button);
        // DialogDismissListener receives this Dialog instance itself, so it closes this dialog
        // even if noticeDialog is later replaced. The String overloads go through the field
        // instead.
        btn.setOnClickListener(new DialogDismissListener(this, noticeDialog));

        noticeDialog.setContentView(layout);
        noticeDialog.show();
    }

    public void showNoTitleOneButtonDialog(Context context, String sTip, int yesId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notitle_onebtn, null);
        noticeDialog = new Dialog(context, R.style.MYdialog);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        content.setText(sTip);
        btn.setText(yesId);
        btn.setOnClickListener(new NoticeDismissListener(this));

        noticeDialog.setContentView(layout);
        noticeDialog.show();
    }

    public void showDismissableNoTitleDialog(Context context, String sTip, int yesId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notitle_onebtn, null);
        noticeDialog = new Dialog(context, R.style.MYdialog);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        content.setText(sTip);
        btn.setText(yesId);
        btn.setOnClickListener(new NoticeCancelListener(this));

        noticeDialog.setContentView(layout);
        noticeDialog.show();
    }

    /**
     * Closes and unregisters the socket registration for the cached extras, then shows a notice
     * whose only button leaves the room.
     */
    public void showOutRoomDialog(final Activity activity, int titleId) {
        Object[] cacheExtras = AppHelper.getCacheExtras();
        if (cacheExtras != null) {
            SocketRegistration reg = SocketRegistration.getRegistration(cacheExtras);
            if (reg != null) {
                reg.close();
            }
            // remove runs even when no registration was found, so the cache key is dropped either
            // way.
            SocketRegistration.remove(cacheExtras);
        }
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_notitle_onebtn, null);
        noticeDialog = new Dialog(activity, R.style.MYdialog);
        // Not cancelable, so Back cannot skip the button and the activity finish behind it.
        noticeDialog.setCancelable(false);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        content.setText(titleId);
        btn.setText(R.string.outRoom);
        btn.setOnClickListener(new OutRoomClickListener(this, activity));
        noticeDialog.setContentView(layout);
        noticeDialog.show();
    }

    /**
     * Closes the registrations found for both AppHelper caches, then calls closeAll, before
     * showing a non-cancelable notice. Unlike showOutRoomDialog, it calls no remove.
     */
    public void showLogoutDialog(Context context, int title) {
        Object[] cacheExtras = AppHelper.getCacheExtras();
        if (cacheExtras != null) {
            SocketRegistration reg = SocketRegistration.getRegistration(cacheExtras);
            if (reg != null) {
                reg.close();
            }
        }
        if (AppHelper.getCacheObjects() != null) {
            SocketRegistration reg = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
            if (reg != null) {
                reg.close();
            }
        }
        SocketRegistration.closeAll();
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notitle_onebtn, null);
        noticeDialog = new Dialog(context, R.style.MYdialog);
        noticeDialog.setCancelable(false);
        TextView content = (TextView) layout.findViewById(R.id.content);
        Button btn = (Button) layout.findViewById(R.id.ok);

        content.setText(title);
        btn.setText(R.string.yes);
        // The button only cancels noticeDialog; this method starts no navigation of its own.
        btn.setOnClickListener(new ConfirmCancelListener(this));

        noticeDialog.setContentView(layout);
        noticeDialog.show();
    }

    /**
     * Yes cancels the dialog and shuts the app down through ExitClickListener, which casts context
     * to Activity, so an Activity must be passed. Cancel only closes the dialog. The buttons are
     * locals and are not stored in yesButton or cancelButton.
     */
    public void showExitConfirmDialog(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notile, null);
        confirmDialog = new Dialog(context, R.style.MYdialog);
        Button yesBtn = (Button) layout.findViewById(R.id.yes);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancel);

        yesBtn.setOnClickListener(new ExitClickListener(this, context));
        cancelBtn.setOnClickListener(new CancelDialogListener(this));
        confirmDialog.setContentView(layout);
        confirmDialog.show();
    }

    /**
     * No listeners are set here, unlike showExitConfirmDialog. Handlers attached to yesButton and
     * cancelButton afterwards must close confirmDialog themselves.
     */
    public void showYesNoDialog(Context context, int content, int yesStr, int noStr) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notile, null);
        confirmDialog = new Dialog(context, R.style.MYdialog);
        yesButton = (Button) layout.findViewById(R.id.yes);
        cancelButton = (Button) layout.findViewById(R.id.cancel);
        TextView contentView = (TextView) layout.findViewById(R.id.content);

        contentView.setText(content);
        yesButton.setText(yesStr);
        cancelButton.setText(noStr);
        confirmDialog.setContentView(layout);
        confirmDialog.show();
    }

    /**
     * Same as showYesNoDialog but with the in-game layout.
     */
    public void showYesNoInGameDialog(Context context, int content, int yesStr, int noStr) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_notitle_in_game, null);
        confirmDialog = new Dialog(context, R.style.MYdialog);
        yesButton = (Button) layout.findViewById(R.id.yes);
        cancelButton = (Button) layout.findViewById(R.id.cancel);
        TextView contentView = (TextView) layout.findViewById(R.id.content);

        contentView.setText(content);
        yesButton.setText(yesStr);
        cancelButton.setText(noStr);
        confirmDialog.setContentView(layout);
        confirmDialog.show();
    }

    public void showMatchDialog(Context context, int groups, int quick_b, int fast_b,
                                int yes, int no) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_match, null);
        normalDialog = new Dialog(context, R.style.MYdialog);
        TextView tip1 = (TextView) layout.findViewById(R.id.tip1);
        String startTips = context.getResources().getString(R.string.match_tip10);
        String endTips = context.getResources().getString(R.string.match_tip11);
        String endTips2 = context.getResources().getString(R.string.match_tip12);
        // Only the group count and match_tip11 are coloured yellow. For example, groups 3 gives
        // startTips, then a yellow "3" followed by tip11, then tip12, all parsed by Html.fromHtml.
        String great = "<font color=\"yellow\">" + groups + endTips + "</font>";
        tip1.setText(Html.fromHtml(startTips + great + endTips2));
        TextView b1 = (TextView) layout.findViewById(R.id.b1);
        TextView b2 = (TextView) layout.findViewById(R.id.b2);
        String strQuickB = context.getResources().getString(R.string.match_bonuschips1);
        // match_bonuschips1 and match_bonuschips2 are used as format strings, with quick_b and
        // fast_b as their sole argument.
        b1.setText(String.format(strQuickB, quick_b));
        String strFastB = context.getResources().getString(R.string.match_bonuschips2);
        b2.setText(String.format(strFastB, fast_b));
        yesButton = (Button) layout.findViewById(R.id.yes);
        cancelButton = (Button) layout.findViewById(R.id.cancel);
        yesButton.setText(yes);
        cancelButton.setText(no);

        normalDialog.setContentView(layout);
        normalDialog.show();
    }

    public void showNormalDialog(Activity context, String title, String content,
                                 String confirm, String cancel) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        normalDialog = new Dialog(context, R.style.MYdialog);
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        TextView contentView = (TextView) layout.findViewById(R.id.content);
        yesButton = (Button) layout.findViewById(R.id.cancel);
        cancelButton = (Button) layout.findViewById(R.id.confirm);

        titleView.setText(title);
        // content is parsed as HTML; title is set as plain text.
        contentView.setText(Html.fromHtml(content));
        yesButton.setText(confirm);
        cancelButton.setText(cancel);

        normalDialog.setContentView(layout);
        normalDialog.show();
    }

    /**
     * Valid only after a chips dialog has set chipsText. Text that is not a plain integer throws
     * NumberFormatException. For example, step 40 with rate 5 shows "200", and this returns 200.
     */
    public int getChipsValue() {
        return Integer.valueOf(chipsText.getText().toString());
    }

    /**
     * chips must be non-empty: index 0 is read before any seeking, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showAddChipsDialog(Activity context, int wealth, int rate,
                                   int[] chips, String creditWarn) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_add_chips_new, null);
        // Uses the GameDialog style and is not cancelable, so Back does not close it and only code
        // holding normalDialog or the buttons can.
        normalDialog = new Dialog(context, R.style.GameDialog);
        normalDialog.setCancelable(false);

        TextView wealthText = (TextView) layout.findViewById(R.id.textViewWealth);
        wealthText.setText(CommonUtil.formatCount(wealth));
        TextView recordText = (TextView) layout.findViewById(R.id.textViewRecord);
        chipsText = (TextView) layout.findViewById(R.id.textViewChips);
        chipsSeekBar = (SeekBar) layout.findViewById(R.id.progressChips);
        // Seek positions map to chips indexes; for example, {10, 20, 50} gives max 2. The floor of
        // 1 keeps a single-step array draggable, and the listener maps position 1 back to
        // chips[0].
        chipsSeekBar.setMax(Math.max(chips.length - 1, 1));
        yesButton = (Button) layout.findViewById(R.id.yes);
        cancelButton = (Button) layout.findViewById(R.id.cancel);

        // The initial texts match seek position 0, before the listener has run.
        chipsText.setText(String.valueOf(chips[0] * rate));
        TextView creditWarning = (TextView) layout.findViewById(R.id.textViewCreditWarning);
        // A null or empty warning hides the label completely with GONE.
        if (!TextUtils.isEmpty(creditWarn)) {
            creditWarning.setText(creditWarn);
            creditWarning.setVisibility(View.VISIBLE);
        } else {
            creditWarning.setVisibility(View.GONE);
        }

        recordText.setText(String.valueOf(AppHelper.calcFee(chips[0] * rate)));

        // 记分牌与range bar联动效果
        chipsSeekBar.setOnSeekBarChangeListener(
                new ChipsSeekListener(this, chips, rate, recordText));

        normalDialog.setContentView(layout);
        normalDialog.show();
    }

    /**
     * All arguments are resource ids, and content is set as plain text, unlike the HTML body of
     * showNormalDialog.
     */
    public void showConfirmDialog(Activity context, int title, int content,
                                  int confirm, int cancel) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        normalDialog = new Dialog(context, R.style.MYdialog);
        TextView titleView = (TextView) layout.findViewById(R.id.title);
        TextView contentView = (TextView) layout.findViewById(R.id.content);
        yesButton = (Button) layout.findViewById(R.id.confirm);
        cancelButton = (Button) layout.findViewById(R.id.cancel);

        titleView.setText(title);
        contentView.setText(content);
        yesButton.setText(confirm);
        cancelButton.setText(cancel);

        normalDialog.setContentView(layout);
        normalDialog.show();
    }

    public void showTrustGameDialog(Activity context, int idType,
                                    String title, String content) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_trust_game, null);
        normalDialog = new Dialog(context, R.style.MYdialog);
        TextView titleText = (TextView) layout.findViewById(R.id.trust_title);
        TextView contentText = (TextView) layout.findViewById(R.id.trust_content);

        boolean isTrustEnd = false;
        // Types 0 and 2 show button layout 1 with trust_ok as yesButton. Any other type shows
        // layout 2 with trust_cancel. cancelButton is trust_confirm in every case.
        if (idType == 0 || idType == 2) {
            isTrustEnd = true;
            yesButton = (Button) layout.findViewById(R.id.trust_ok);
        } else {
            isTrustEnd = false;
            yesButton = (Button) layout.findViewById(R.id.trust_cancel);
        }

        cancelButton = (Button) layout.findViewById(R.id.trust_confirm);

        View btnLayout1 = layout.findViewById(R.id.trust_btn_layout1);
        btnLayout1.setVisibility(isTrustEnd ? View.VISIBLE : View.GONE);

        View btnLayout2 = layout.findViewById(R.id.trust_btn_layout2);
        btnLayout2.setVisibility(isTrustEnd ? View.GONE : View.VISIBLE);

        titleText.setText(title);
        // Only type 0 renders content as HTML; types 1, 2 and others show it as plain text.
        if (idType == 0) {
            contentText.setText(Html.fromHtml(content));
        } else {
            contentText.setText(content);
        }

        normalDialog.setContentView(layout);
        normalDialog.show();
    }

    /**
     * Non-cancelable, and it attaches no listeners and leaves yesButton and cancelButton
     * untouched, so it stays open until code holding normalDialog dismisses it.
     */
    public void showMttEndRecordDialog(Activity context, String userName,
                                       String remark, int rank, int gain) {
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_mtt_end_record, null);
        normalDialog = new Dialog(context, R.style.GameDialog);
        normalDialog.setCancelable(false);

        TextView wealthText = (TextView) layout.findViewById(R.id.mtt_end_nick_name);
        wealthText.setText(userName);

        TextView recordText = (TextView) layout.findViewById(R.id.mtt_end_group_name);
        recordText.setText(remark);

        TextView rankText = (TextView) layout.findViewById(R.id.mtt_end_total_ranking);
        rankText.setText(String.valueOf(rank));

        TextView realgainText = (TextView) layout.findViewById(R.id.mtt_end_win_chip);
        realgainText.setText(String.valueOf(gain));

        normalDialog.setContentView(layout);
        normalDialog.show();
    }

    /**
     * Works like showAddChipsDialog with minBuyIn as the multiplier and buyIns as the steps. It
     * has no credit warning, and wealth is shown unformatted. buyIns must be non-empty.
     */
    public void showMttEndDataDialog(Activity context, int wealth, int minBuyIn,
                                     int[] buyIns) {
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_mtt_end_data, null);
        normalDialog = new Dialog(context, R.style.GameDialog);
        normalDialog.setCancelable(false);

        TextView wealthText = (TextView) layout.findViewById(R.id.textViewWealth);
        wealthText.setText(String.valueOf(wealth));
        TextView recordText = (TextView) layout.findViewById(R.id.textViewRecord);
        chipsText = (TextView) layout.findViewById(R.id.textViewChips);
        chipsSeekBar = (SeekBar) layout.findViewById(R.id.progressChips);
        chipsSeekBar.setMax(Math.max(buyIns.length - 1, 1));
        yesButton = (Button) layout.findViewById(R.id.yes);
        cancelButton = (Button) layout.findViewById(R.id.cancel);

        chipsText.setText(String.valueOf(buyIns[0] * minBuyIn));
        recordText.setText(String.valueOf(AppHelper.calcFee(buyIns[0] * minBuyIn)));

        // 记分牌与range bar联动效果
        chipsSeekBar.setOnSeekBarChangeListener(
                new MttChipsSeekListener(this, buyIns, minBuyIn, recordText));

        normalDialog.setContentView(layout);
        normalDialog.show();
    }


    /** showNoTitleOneButtonDialog under the name the game-setting and profile screens use. */
    public void showAlert(Context context, int tip, int button) {
        showNoTitleOneButtonDialog(context, tip, button);
    }

    /** showNoTitleOneButtonDialog under the name the record screen uses. */
    public void showMessageDialog(Context context, int tip, int button) {
        showNoTitleOneButtonDialog(context, tip, button);
    }

    /** showYesNoDialog under the name the settings, profile and pineapple screens use. */
    public void showConfirm(Context context, int content, int yes, int no) {
        showYesNoDialog(context, content, yes, no);
    }

    /** showAddChipsDialog under the name the pineapple table uses. */
    public void showTakeInDialog(Activity context, int wealth, int rate, int[] chips, String creditWarn) {
        showAddChipsDialog(context, wealth, rate, chips, creditWarn);
    }

    /** showTrustGameDialog under the name the pineapple table uses. */
    public void showTextDialog(Activity context, int idType, String title, String content) {
        showTrustGameDialog(context, idType, title, content);
    }
}
