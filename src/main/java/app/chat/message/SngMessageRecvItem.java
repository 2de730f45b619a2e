/*
 * SNG game bubble identical to SngMessageItem but inflated from the receive layout.
 */
package app.chat.message;

import app.resources.AppResources;

public class SngMessageRecvItem extends SngMessageItem {

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.chat_sng_msg_recv;
    }
}
