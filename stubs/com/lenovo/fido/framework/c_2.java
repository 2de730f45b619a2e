/*
 * STAND-IN (services): plain stand-in of the Lenovo FIDO UAF client SDK, written from the calls in uaf/ (only
 * the members they use, under the names they use). There is no FIDO client or authenticator here: every
 * operation answers APP_NOT_FOUND.
 */
package com.lenovo.fido.framework;

/** The UAF intent types (extra "UAFIntentType"). */
public enum c_2 {
    DISCOVER,
    CHECK_POLICY,
    UAF_OPERATION,
    UAF_OPERATION_COMPLETION_STATUS
}
