// Stand-in for the WeChat open SDK (vendor code not available). There is no WeChat app on this machine:
// the handle reports it as not installed and keeps the requests it is sent, which go nowhere.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(appId);
    }

    public static class LocalWXAPI implements IWXAPI {

        public String appId;

        public boolean registered;

        public final List<BaseReq> sent = new ArrayList<BaseReq>();

        LocalWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            registered = true;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sent.add(req);
            return false;
        }
    }
}
