/*
 * STAND-IN (services): plain stand-in of the Lenovo FIDO UAF client SDK, written from the calls in uaf/ (only
 * the members they use, under the names they use). There is no FIDO client or authenticator here: every
 * operation answers APP_NOT_FOUND.
 */
package com.lenovo.fido.framework.api;

public class a_2 {
    /** Result codes of a UAF operation. */
    public enum a_3 {
        SUCCESS,
        WAIT_USER_ACTION,
        INSECURE_TRANSPORT,
        CANCELED,
        NOT_COMPATIBLE,
        NO_MATCH,
        PROTOCOL_ERROR,
        APP_NOT_FOUND,
        FAILURE,
        INCORRECT_ORIGIN,
        NOT_INSTALLED,
        UPDATE,
        TSI_ERROR
    }
}
