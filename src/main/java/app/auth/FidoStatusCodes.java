package app.auth;

/**
 * Client status codes.
 */
public class FidoStatusCodes {

    /**
     * Client status codes.
     */
    public enum Code {
        /**
         * Operation successfully performed.
         */
        SUCCESS,

        /**
         * Operation failed.
         */
        FAILED,

        /**
         * User canceled.
         */
        CANCELED,

        /**
         * Update.
         */
        UPDATE,

        /**
         * Network timeout.
         */
        NETWORK_TIMEOUT,

        /**
         * No Match.
         */
        NO_MATCH,

        /**
         * Incorrect origin.
         */
        INCORRECT_ORIGIN,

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
         * Wait user action.
         */
        WAIT_USER_ACTION,

        /**
         * Protocol error.
         */
        PROTOCOL_ERROR,

        /**
         * Insecure transport.
         */
        INSECURE_TRANSPORT,

        /**
         * Not installed.
         */
        NOT_INSTALLED,

        /**
         * Installed.
         */
        INSTALLED,
    }
}
