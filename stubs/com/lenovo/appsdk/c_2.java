/*
 * STAND-IN (services): plain stand-in of the Lenovo FIDO UAF client SDK, written from the calls in uaf/ (only
 * the members they use, under the names they use). There is no FIDO client or authenticator here: every
 * operation answers APP_NOT_FOUND.
 */
package com.lenovo.appsdk;

import com.lenovo.fido.framework.api.a_2;

/** The answer of an operation: its result code b and the client's reply message (none here). */
public class c_2 {
    public a_2.a_3 b;
    public String a;
}
