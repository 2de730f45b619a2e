/*
 * Handles the reply to a settle-credit request by status. 0 opens the done screen, 1 logs a
 * pending request and opens it too, 3 offers the room named in data, and 2 or 4 show a failure
 * dialog whose button closes the screen. Other codes only hide the progress, which each status
 * branch reaches; a transport failure hides it as well.
 */
package com.bd.mobogame.im.ui.club;

import android.util.Log;

import app.dialog.CustomDialog;
import app.club.model.RoomInfo;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SettleCreditCallback implements ResponseListener {

    final ClubRequestSettleCreditActivity activity;
    SettleCreditCallback(ClubRequestSettleCreditActivity act) {
        activity = act;
    }
    @Override
    public void onSuccess(int requestId, JSONObject json) throws JSONException {
        int status = json.optInt("status");
        if (status == 0) {
            activity.openDoneActivity();
        } else if (status == 1) {
            Log.e("ClubReqSCActivity", "wrong state! Pending request exists!");
            activity.openDoneActivity();
        } else if (status == 3) {
            // Status 3 carries the room in data; its name goes into the message and the whole
            // RoomInfo goes to the go-to-room listener.
            JSONObject data = json.optJSONObject("data");
            RoomInfo info = new RoomInfo();
            info.fillFromJson(data);
            // Building or showing the dialog may throw; the error is printed and progress is still
            // hidden below.
            try  {
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);

                builder.setTitle(AppResources.StringIds.label_club_has_room_auto_op);

                builder.setMessage(activity.getString(AppResources.StringIds.label_club_room_auto_op_info,
                        info.roomName));

                builder.setPositiveButton(AppResources.StringIds.label_club_room_auto_op_goto_room, new ClubRoomEnterListener(this, info));

                builder.setNegativeButton(AppResources.StringIds.label_club_room_auto_op_cancel,
                        new CancelDialogListener(this));

                CustomDialog dialog = builder.create(AppResources.LayoutIds.common_dialog_layout);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (status == 2 || status == 4) {
            // This dialog has a single confirm button, and that button closes the request screen.
            NetworkUtils.showConfirmDialog(activity, AppResources.StringIds.label_club_settle_credit_req_title,
                    AppResources.StringIds.label_club_settle_credit_server_fail, AppResources.StringIds.dialog_confirm,
                    new ConfirmFinishListener(this));
        }

        activity.hideProgress();
    }

    @Override
    public void onFailure(int requestId, Exception err) {
        activity.hideProgress();
    }
}
