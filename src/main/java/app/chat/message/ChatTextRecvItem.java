/*
 * Row for a received text message: it reuses TextMessageItem's view setup with the received layout
 * and, for muted messages, lets the nickname view size to its content.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.AppResources;

public class ChatTextRecvItem extends TextMessageItem {

    @Override
    public View onCreateView(Context ctx, LayoutInflater inflater, ViewGroup viewGroup) {
        View ret = super.onCreateView(ctx, inflater, viewGroup);
        // Reads the bound data during view creation, so data must already be set by then.
        if(data.muted) {
            nickView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return ret;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.chat_text_msg_recv;
    }
}
