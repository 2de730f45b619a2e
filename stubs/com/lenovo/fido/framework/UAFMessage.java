/*
 * STAND-IN (services): plain stand-in of the Lenovo FIDO UAF client SDK, written from the calls in uaf/ (only
 * the members they use, under the names they use). There is no FIDO client or authenticator here: every
 * operation answers APP_NOT_FOUND.
 */
package com.lenovo.fido.framework;

import org.json.JSONException;
import org.json.JSONObject;

/** A UAF message: field a holds the UAF protocol request; a() wraps it as the client's message JSON. */
public class UAFMessage {
    public String a;

    public String a() throws JSONException {
        JSONObject message = new JSONObject();
        message.put("uafProtocolMessage", a);
        return message.toString();
    }
}
