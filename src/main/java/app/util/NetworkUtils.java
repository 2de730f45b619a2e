package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.ApiUrls;

/**
 * Image URLs and small formatting helpers of the chat and club screens.
 */
public class NetworkUtils {

    /** A full URL stays as it is; an image name is looked up under the image base URL. */
    public static String resolveImageUrl(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("drawable://")) {
            return url;
        }
        return ApiUrls.IMAGE_BASE_URL + url;
    }

    /** Offers the app's share text (title and message strings) to any app that sends text. */
    public static void shareApp(Context context, int titleRes, int messageRes) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(titleRes));
        send.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(messageRes));
        android.content.Intent chooser = android.content.Intent.createChooser(send, context.getString(titleRes));
        chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Opens the SMS app with the message to the phone number. */
    public static void sendShareMessage(Activity activity, String message, String phone) {
        android.content.Intent sms = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("smsto:" + normalizePhone(phone)));
        sms.putExtra("sms_body", message);
        activity.startActivity(sms);
    }

    /** The current time in the given pattern, e.g. "HH:mm". */
    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The phone number's digits, with a leading "+" kept. */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /** A list of choices; the listener gets the chosen index. */
    public static void showListDialog(Activity activity, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setItems(items, listener).show();
    }

    /** Sizes a dialog whose content is set: 85% of the screen's width, centred. */
    public static void applyDialog(Context context, android.app.Dialog dialog) {
        android.view.Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        params.gravity = android.view.Gravity.CENTER;
        window.setAttributes(params);
    }

    /** A confirm dialog (common_dialog_layout) with two buttons; the listeners dismiss it themselves. */
    public static void showConfirmDialog(Context context, int title, int message, int confirm, int cancel,
            DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        app.dialog.CustomDialog.CustomDialogBuilder builder = new app.dialog.CustomDialog.CustomDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(confirm, confirmListener);
        builder.setNegativeButton(cancel, cancelListener);
        builder.create(app.resources.AppResources.LayoutIds.common_dialog_layout).show();
    }

    /** The same dialog with one button. */
    public static void showConfirmDialog(Activity activity, int title, int message, int confirm,
            DialogInterface.OnClickListener confirmListener) {
        app.dialog.CustomDialog.CustomDialogBuilder builder = new app.dialog.CustomDialog.CustomDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(confirm, confirmListener);
        builder.create(app.resources.AppResources.LayoutIds.common_dialog_layout).show();
    }

}
