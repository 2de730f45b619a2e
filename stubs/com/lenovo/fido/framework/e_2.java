/*
 * STAND-IN (services): plain stand-in of the Lenovo FIDO UAF client SDK, written from the calls in uaf/ (only
 * the members they use, under the names they use). There is no FIDO client or authenticator here: every
 * operation answers APP_NOT_FOUND.
 */
package com.lenovo.fido.framework;

import android.content.Context;
import android.content.Intent;

import com.lenovo.appsdk.c_2;
import com.lenovo.fido.framework.api.a_2;

/** Sends one UAF intent to the device's FIDO client; with no client present the answer is APP_NOT_FOUND. */
public class e_2 {
    public c_2 a(Context context, Intent intent) {
        c_2 response = new c_2();
        if (intent == null || intent.getStringExtra("UAFIntentType") == null) {
            response.b = a_2.a_3.PROTOCOL_ERROR;
        } else {
            response.b = a_2.a_3.APP_NOT_FOUND;
        }
        return response;
    }
}
