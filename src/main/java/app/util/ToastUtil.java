/*
 * Shows toasts through one reused Toast, so a new message replaces the one on screen. Each toast
 * is hidden after its own delay by posting ToastHider to a static Handler. The Handler is created
 * when the class loads, so the class must first be used on a thread with a Looper, normally the
 * main thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    static Toast toast;
    private static Handler handler = new Handler();
    private static Runnable hideRunnable = new ToastHider();

    private static void showToast(Context ctx, CharSequence text, int duration) {
        // Removes the pending hide for the previous toast so it cannot cut this one short.
        handler.removeCallbacks(hideRunnable);
        int length = duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Maps the duration codes to hide delays of 1000 and 3000 ms. Any other value, such as 5,
        // is used directly as the delay in ms while the toast shows with LENGTH_SHORT.
        switch (duration) {
            case LENGTH_SHORT: {
                duration = 1000;
                break;
            }
            case LENGTH_LONG: {
                duration = 3000;
                break;
            }
        }
        // The Toast is built with the first context passed. Later ctx values are used only while
        // toast is null.
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(length);
        } else {
            toast = Toast.makeText(ctx, text, length);
        }

        handler.postDelayed(hideRunnable, duration);
        toast.show();
    }

    public static void show(Context ctx, CharSequence text, int duration) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        // Negative durations become LENGTH_SHORT, which means a 1000 ms hide delay.
        if (duration < 0) {
            duration = 0;
        }

        showToast(ctx, text, duration);
    }

    public static void show(Context ctx, int res_str_id, int duration) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException("The ctx is null!");
        }
        if (duration < 0) {
            duration = 0;
        }

        // Looks up the string resource, which throws if the id is unknown, then follows the same
        // path as the text overload.
        String text = ctx.getResources().getString(res_str_id);
        showToast(ctx, text, duration);
    }
}
