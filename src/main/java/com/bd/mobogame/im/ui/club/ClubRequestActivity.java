/*
 * Shows the current user's club messages as a paged list and lets them act on each one by its
 * status. Accept and reject taps arrive through onItemClick: statuses 4 and 2 go to sendAccept or
 * confirmReject, 12 to sendResult, and 18 opens ClubPermitCreditSettleActivity for a result.
 * dataCallback is registered with ClubManager while the list is set up and removed in onDestroy. A
 * successful return from the settle screen marks the matching message as status 19 in place, and a
 * long press offers deletion for any status but 18.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.callback.ViewClickListener;
import app.club.ClubManager;
import app.club.model.ClubRequest;
import app.club.ui.ClubRequestAdapter;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.NetworkUtils;
import stats.SystemUtils;
import app.util.ToastUtil;
import app.util.ValueCallback;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.custom.AutoListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubRequestActivity extends IMBaseActivity implements AdapterView.OnItemLongClickListener, ViewClickListener {

    /**
     * Paging starts from page 1 with lastId "0".
     */
    private static final int FIRST_PAGE = 1;

    private static final int PAGE_SIZE = 20;

    AutoListView listView;
    ClubRequestAdapter adapter;
    private ResponseListener responseCallback = new ClubRequestLoadCallback(this);
    private AutoListView.OnRefreshListener refreshListener = new ClubRequestRefreshListener(this);
    /**
     * Refresh and load-more listeners are created with this activity and attached in
     * bindTitleView.
     */
    private AutoListView.OnLoadListener loadListener = new ClubRequestLoadMoreListener(this);

    private ValueCallback<ClubRequest> dataCallback = new ClubRequestAddItemListener(this);

    /**
     * Request code for the settle screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_PERMIT_CREDIT = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_club_request);
        bindTitleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubManager.getInstance(getApplicationContext()).removeMessageListener(dataCallback);
        ClubManager.getInstance(getApplicationContext()).dispatchMessage(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK and data; msgId falls back to 0 when absent. Only the first item with a
        // matching msgId changes; for example msgId 57 sets that row to status 19 and refreshes
        // the list once.
        if (requestCode == REQUEST_PERMIT_CREDIT && resultCode == RESULT_OK && data != null) {
            int msgId = data.getIntExtra("msgId", 0);
            for (ClubRequest req : adapter.getItems()) {
                if (req.msgId == msgId) {
                    req.status = 19;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Builds the list and its adapter, with this activity as the row action listener, before
     * registering dataCallback and loading the first page.
     */
    private void bindTitleView() {
    	setTitle(AppResources.StringIds.club_request_message);

        listView = (AutoListView) this.findViewById(AppResources.ViewIds.listview_club_request);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.setPageSize(PAGE_SIZE);

        adapter = new ClubRequestAdapter(this);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        ClubManager.getInstance(getApplicationContext()).addMessageListener(dataCallback);
        loadRequests("0", FIRST_PAGE);
    }
    
    /**
     * Without a stored user id nothing is sent. Otherwise it hides the list's loading indicator,
     * shows progress and issues a GET whose reply goes to the shared responseCallback.
     */
    final void loadRequests(String lastId, int pageIndex) {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            showProgress();
            listView.setLoadingVisibility(false);

            String url = ApiUrls.clubMsgListUrl(uid, lastId, pageIndex, 1);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setListener(responseCallback);
            DataFetcher.getInstance(ClubRequestActivity.this).get(params);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The network check comes first, so no status branch runs while offline.
        if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
            return;
        }
        ClubRequest req = (ClubRequest) adapter.getItem(position);
        // Accept: 4 and 2 go to sendAccept, 12 approves through sendResult, 18 opens the settle
        // screen, and other statuses are ignored. Reject: 12 refuses through sendResult, and 4 and
        // 2 go to confirmReject.
        if (v.getId() == AppResources.ViewIds.btn_accept) {
            if (req.status == 4 || req.status == 2) {
                sendAccept(req);
            } else if (req.status == 12) {
                sendResult(req, true);
            } else if (req.status == 18) {
                openPermitCredit(req);
            }

        } else if (v.getId() == AppResources.ViewIds.btn_reject) {
            if (req.status == 12) {
                sendResult(req, false);
            } else if (req.status == 4 || req.status == 2) {
                confirmReject(req);
            }
        }
    }

    /**
     * userId is parsed as an int, so it must be numeric; the screen's result comes back to
     * onActivityResult under REQUEST_PERMIT_CREDIT.
     */
    private void openPermitCredit(ClubRequest req) {
        Intent intent = ClubPermitCreditSettleActivity.createQueryIntent(this,
                Integer.parseInt(req.userId), req.msgId, req.clubId);
        startActivityForResult(intent, REQUEST_PERMIT_CREDIT);
    }

    /**
     * Status 4 is rejected at once with an empty message; any other status opens
     * RequestRejectDialog, whose send and cancel listeners each get the dialog.
     */
    private void confirmReject(final ClubRequest request) {
        if(request != null) {
            boolean isInvite = request.status == 4;
            if (isInvite) {
                sendReview(request, "", true);
                
            } else {
                RequestRejectDialog dialog = new RequestRejectDialog(this);
                dialog.setSendListener(new ClubRequestRejectClickListener(this, dialog, request));
                dialog.setCancelListener(new ClubRequestCancelClickListener(this, dialog));
                dialog.show();
            }
        }
    }

    /**
     * Rejects a message; accept tells an invitation (reject-invite, user_id is the current user)
     * from a join request (reject-join: user_id is the requester, operator_id the current user and
     * remark carries msg).
     */
    final void sendReview(ClubRequest request, String msg, boolean accept) {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid) && request != null) {
            showProgress();
            String url;
            JSONObject jsonParam;
            try {
                url = accept ? ApiUrls.clubRejectInviteUrl() : ApiUrls.clubRejectJoinUrl();
                jsonParam = new JSONObject();
                jsonParam.put("club_id", request.clubId);
                jsonParam.put("msg_id", request.msgId);

                if (accept) {
                    jsonParam.put("user_id", uid);
                } else {
                    jsonParam.put("user_id", request.userId);
                    jsonParam.put("operator_id", uid);
                    jsonParam.put("remark", msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(jsonParam);
            params.setListener(new ClubRequestAcceptCallback(this, request));

            DataFetcher.getInstance(ClubRequestActivity.this).post(params);
        }
    }

    /**
     * Status 4 accepts an invite with the current user as user_id; any other status approves a
     * join, sending the requester as user_id and the current user as owner_id. Any exception while
     * building the body returns before the post.
     */
    private void sendAccept(final ClubRequest request) {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            showProgress();
            String url;
            JSONObject jsonParam;
            try {
                boolean isInvite = request.status == 4;
                url = isInvite ? ApiUrls.clubAcceptInviteUrl() : ApiUrls.clubApproveJoinUrl();

                jsonParam = new JSONObject();
                jsonParam.put("user_id", isInvite ? uid : request.userId);
                jsonParam.put("club_id", request.clubId);
                jsonParam.put("msg_id", request.msgId);
                if (!isInvite) {
                    jsonParam.put("owner_id", uid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(jsonParam);
            params.setListener(new ClubRequestAddCallback(this, request));
            DataFetcher.getInstance(ClubRequestActivity.this).post(params);
        }
    }

    private void sendResult(final ClubRequest request, final boolean isApprove) {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            String url = ApiUrls.clubManageFundUrl();
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("user_id", request.userId);
                requestJson.put("club_id", request.clubId);
                requestJson.put("msg_id", request.msgId);
                requestJson.put("operator_id", uid);
                // type 2 approves and 0 refuses, the same values ClubMemberRechargeActivity shows
                // as agreed and rejected.
                requestJson.put("type", isApprove ? 2 : 0); 
            } catch (JSONException e) {
                // The error is only printed, and the post below still goes out.
                e.printStackTrace();
            }
            showProgress();

            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(requestJson);
            params.setListener(new ClubRequestAssignCallback(this, isApprove, request));
            DataFetcher.getInstance(ClubRequestActivity.this).post(params);
        }
    }

    /**
     * The item comes from the parent's adapter at this position. Status 18 gets no dialog, and
     * true is returned in every case, so the long press is always consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClubRequest req = (ClubRequest) parent.getAdapter().getItem(position);
        if (req != null && adapter != null) {
            boolean isClear = req.status == 18;
            if(!isClear) {//18 不可删除
                NetworkUtils.showConfirmDialog(this, AppResources.StringIds.dialog_title, AppResources.StringIds.dialog_del_club_request,
                        AppResources.StringIds.dialog_confirm, AppResources.StringIds.dialog_cancel,
                        new ClubRequestDeleteConfirmListener(this, req),
                        new ClubRequestDismissListener(this));
            }
        }
        return true;
    }
}
