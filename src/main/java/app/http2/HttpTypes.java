package app.http2;

public class HttpTypes {

    public enum ErrorType {

        /**
         * The URL was malformed.
         */
        ERROR_MALFORMEDURL,

        /**
         * Socket timeout error occurred during connection.
         */
        ERROR_CONNECT_TIMEOUT,

        /**
         * General error occurred during connection.
         */
        ERROR_IO,

        ERROR_UPLOAD,

        ERROR_DOWNLOAD,

        /**
         * Other unrecognized exceptions occurred.
         */
        ERROR_UNKNOWN,

    }

    public enum StateType {
        STATE_CONNECTING,

        STATE_CONNECTED,

        STATE_DISCONNECT,

        STATE_UNKNOWN
    }

    public enum HttpMethod {
        METHOD_GET,
        
        METHOD_POST

    }

}
