/*
 * Relays HTTP task results to EventBus: success posts a Message with what=1004 and failure one
 * with what=1003, both with arg1 set to the task id.
 */
package app.request;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.evsavel.starpoker.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.http2.HttpListener;

public class HttpTaskListener implements HttpListener {
    private Context context;

    public HttpTaskListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int taskId) {
        Log.d("HttpListener","success taskId=" + taskId);
        EventBus.getDefault().post(Message.obtain(null, 1004, taskId,0));
    }

    @Override
    public void onFailure(int taskId, int errorCode) {
        Log.e("HttpListener","taskId=" + taskId + "errorCode=" + errorCode);
        EventBus.getDefault().post(Message.obtain(null, 1003, taskId, 0));
        // Failures are also counted under the key error_http_request together with the task id.
        BaseActivity.imUpdateCount("error_http_request",taskId);
    }
}
