/*
 * Describes a network failure as an error category plus two integer fields, with shared instances
 * for the two cases that carry no codes.
 */
package app.events2;

public class NetworkCodes {
    public static class NetworkStatus {
        /**
         * Shared static instances with public, non-final fields, so a write through either one is
         * seen by every holder.
         */
        public static final NetworkStatus networkUnavailable = new NetworkStatus(ErrorType.NetworkNotAvailable, 0, 0);
        public static final NetworkStatus connectFailed = new NetworkStatus(ErrorType.ConnectServerFail, 0, 0);

        public NetworkStatus(ErrorType errorType, int code, int detail) {
            this.errorType = errorType;
            this.code = code;
            this.detail = detail;
        }

        public ErrorType errorType;
        public int code;
        public int detail;

        public enum ErrorType {
            NetworkNotAvailable, ConnectServerFail, SendPackageFail, ReadPackageFail, ReadSocketDisconnected ;

        }
    }
}
