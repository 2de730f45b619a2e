package app.auth;

/**
 * Status value enumeration.
 * 
 */
public enum FidoStatus {
    /**
     * Operation succeeded.
     */
    SUCCESS,
    /**
     * Registration operation succeeded.
     */
    REG_SUCCESS,
    /**
     * Authentication operation succeeded.
     */
    AUTH_SUCCESS,
    /**
     * Deregistration operation succeeded.
     */
    DEREG_SUCCESS,
    /**
     * Checking operation succeeded.
     */
    CHECK_SUCCESS,
    /**
     * Operation failed.
     */
    FAILED,
    /**
     * Registration operation failed.
     */
    REG_FAILED,
    /**
     * Authentication operation failed.
     */
    AUTH_FAILED,
    /**
     * Deregistration operation failed.
     */
    DEREG_FAILED,
    /**
     * Checking operation failed.
     */
    CHECK_FAILED,
    /**
     * Operation canceled.
     */
    CANCELED,
    /**
     * Registration operation canceled.
     */
    REG_CANCELED,
    /**
     * Authentication operation canceled.
     */
    AUTH_CANCELED,
    /**
     * FIDO configuration error.
     */
    ERROR_FIDOCONFIG,
    /**
     * FIDO configuration not set.
     */
    NOT_SETFIDOCONFIG,
    /**
     * Parameters error.
     */
    NOT_PARAMERROR,
    /**
     * Incorrect origin.
     */
    INCORRECT_ORIGIN,
    /**
     * Operation response is null
     */
    MFAS_RESPONSE_IS_NULL,
    /**
     * Operation failure as fido initialization is not done
     */
    NOT_INITFIDO,
    /**
     * Not installed.
     */
    NOT_INSTALLED,
    /**
     * Installed.
     */
    INSTALLED,
    /**
     * Ordinals follow declaration order, so inserting a constant here shifts the ordinal of every
     * later constant. Renaming one changes what name() returns and what valueOf accepts.
     */
    INCOMPLETE_INF,
    /**
     * Network timeout.
     */
    NETWORK_TIMEOUT,
    /**
     * No Match.
     */
    NO_MATCH,
    /**
     * Registration operation no match.
     */
    REG_NO_MATCH,
    /**
     * Authentication operation no match.
     */
    AUTH_NO_MATCH,
    /**
     * Not compatible.
     */
    NOT_COMPATIBLE,
    /**
     * App not found.
     */
    APP_NOT_FOUND,
    /**
     * Transaction error.
     */
    TRANSACTION_ERROR,
    /**
     * TSI error.
     */
    TSI_ERROR,
    /**
     * Protocol Error.
     */
    PROTOCOL_ERROR,
    /**
     * Returns when TokenInfo is null.
     */
    TOKENINFO_IS_NULL,
    /**
     * Update.
     */
    UPDATE,
    /**
     * Wait user action.
     */
    WAIT_USER_ACTION,
    /**
     * Insecure transport.
     */
    INSECURE_TRANSPORT,
}
