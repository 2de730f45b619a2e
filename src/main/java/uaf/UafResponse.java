/*
 * Base for UAF results: static helpers turn a numeric UAF error code into an a_3 status
 * (fromErrorCode) and an a_3 status into the coarser ResultCode (resolveResult). ResponseData
 * carries a status plus optional error details, touch coordinates, an entry list and a flag, with
 * one constructor parsing details and coordinates from a JSON string. Subclasses copy coordinates
 * and entries with copyFromResult and error details with applyErrorDetails; message has a setter,
 * while clientData is protected with no setter here.
 */
package uaf;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UafResponse {

    private static final String logTag = (new StringBuilder()).append(
            UafResponse.class.getSimpleName()).append("_fido").toString();

    protected String clientData;

    /**
     * 0 until copyFromResult runs; after that, -1 means the response had no coordinate.
     */
    private int touchX;

    private int touchY;

    /**
     * May be null: copied as is from ResponseData, which sets entries only in its three-argument
     * constructor.
     */
    private List entries;

    /**
     * Set only by setErrorDetails or by applyErrorDetails for a FAILURE status; otherwise null.
     */
    private String errorDetails = null;

    protected String message;

    public UafResponse() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getClientData() {
        return clientData;
    }

    public final String getErrorDetails() {
        return errorDetails;
    }

    public final int getTouchX() {
        return touchX;
    }

    public final int getTouchY() {
        return touchY;
    }

    public final List getEntries() {
        return entries;
    }

    public static final ResultCode resolveResult(ResponseData responseData) {
        // Locks on the class object, the same monitor a static synchronized method would use.
        synchronized (UafResponse.class) {
            com.lenovo.fido.framework.api.a_2.a_3 resultCode = responseData
                    .getCode();
            StringBuilder logMessage = new StringBuilder(
                    "resolveResult Result : ");
            if (resultCode != null)
                resultCode.toString();
            // Only the eleven listed statuses map by name; any other a_3 value, such as FAILURE or
            // INSECURE_TRANSPORT, becomes FAILED. Example: fromErrorCode(2) gives
            // INSECURE_TRANSPORT, which resolves here to FAILED.
            switch (resultCode) {
                default:
                    return ResultCode.FAILED;
                case SUCCESS:
                    return ResultCode.SUCCESS;
                case CANCELED:
                    return ResultCode.CANCELED;
                case NO_MATCH:
                    return ResultCode.NO_MATCH;
                case INCORRECT_ORIGIN:
                    return ResultCode.INCORRECT_ORIGIN;
                case NOT_INSTALLED:
                    return ResultCode.NOT_INSTALLED;
                case NOT_COMPATIBLE:
                    return ResultCode.NOT_COMPATIBLE;
                case APP_NOT_FOUND:
                    return ResultCode.APP_NOT_FOUND;
                case UPDATE:
                    return ResultCode.UPDATE;
                case TSI_ERROR:
                    return ResultCode.TSI_ERROR;
                case WAIT_USER_ACTION:
                    return ResultCode.WAIT_USER_ACTION;
                case PROTOCOL_ERROR:
                    return ResultCode.PROTOCOL_ERROR;
            }
        }
    }

    /**
     * Copies only coordinates and entries; status and error details are left to applyErrorDetails,
     * so callers needing both call each.
     */
    protected final void copyFromResult(ResponseData responseData) {
        touchX = responseData.getTouchX();
        touchY = responseData.getTouchY();
        entries = responseData.getEntries();
    }

    @SuppressLint("DefaultLocale")
    protected final void applyErrorDetails(ResponseData responseData) {
        // Only a FAILURE status with non-null details changes errorDetails; every other case,
        // including FAILURE without details, leaves the current value unchanged.
        switch (responseData
                .getCode()) {
            default:
                return;
            case FAILURE:
                if (responseData.getErrorDetails() == null)
                    break;
                errorDetails = responseData.getErrorDetails();
                return;
        }
    }

    public void setErrorDetails(String Error) {
        errorDetails = Error;
    }

    public static com.lenovo.fido.framework.api.a_2.a_3 fromErrorCode(
            short s) {
        com.lenovo.fido.framework.api.a_2.a_3 defaultCode = com.lenovo.fido.framework.api.a_2.a_3.FAILURE;
        (new StringBuilder("UAF errorCode = ")).append(s).toString();
        // Known codes are 0 to 7 and 255; anything else, for example 8 or -1, is logged and
        // treated as PROTOCOL_ERROR, the same status that code 6 maps to.
        switch (s) {
            default:
                Log.e(logTag, (new StringBuilder(
                        "Unexpected error code ("))
                        .append(s)
                        .append(
                                ") received from the client")
                        .toString());
                return com.lenovo.fido.framework.api.a_2.a_3.PROTOCOL_ERROR;
            case 0:
                return com.lenovo.fido.framework.api.a_2.a_3.SUCCESS;
            case 1:
                return com.lenovo.fido.framework.api.a_2.a_3.WAIT_USER_ACTION;
            case 2:
                return com.lenovo.fido.framework.api.a_2.a_3.INSECURE_TRANSPORT;
            case 3:
                return com.lenovo.fido.framework.api.a_2.a_3.CANCELED;
            case 4:
                return com.lenovo.fido.framework.api.a_2.a_3.NOT_COMPATIBLE;
            case 5:
                return com.lenovo.fido.framework.api.a_2.a_3.NO_MATCH;
            case 6:
                return com.lenovo.fido.framework.api.a_2.a_3.PROTOCOL_ERROR;
            case 7:
                return com.lenovo.fido.framework.api.a_2.a_3.APP_NOT_FOUND;
            case 255:
                return com.lenovo.fido.framework.api.a_2.a_3.FAILURE;
        }
    }

    /**
     * Holds one outcome for a UafResponse: every constructor starts both coordinates at -1, and
     * the flag starts false unless the boolean constructor sets it.
     */
    public static class ResponseData {

        private com.lenovo.fido.framework.api.a_2.a_3 code;

        private String errorDetails;

        private int touchX;

        private int touchY;

        private List entries;

        private Boolean flag = Boolean.valueOf(false);

        public ResponseData(
                com.lenovo.fido.framework.api.a_2.a_3 result) {
            code = result;
            touchX = -1;
            touchY = -1;
        }

        public ResponseData(com.lenovo.fido.framework.api.a_2.a_3 result,
                String s, List list) {
            code = result;
            touchX = -1;
            touchY = -1;
            entries = list;
            // A null string skips parsing, leaving errorDetails null and both coordinates at -1.
            if (s != null)
                try {
                    // Parsing stops at the first JSONException, keeping whatever was already set.
                    // The coordinates value is read as a string and parsed again as its own
                    // object. Example: errorDetails "e" with coordinates holding the text
                    // {"touchX":5} gives errorDetails e, touchX 5, touchY -1.
                    JSONObject json = new JSONObject(s);
                    if (json.has("errorDetails"))
                        errorDetails = json.getString("errorDetails");
                    if (json.has("coordinates")) {
                        json = new JSONObject(json.getString("coordinates"));
                        if (json.has("touchX"))
                            touchX = json.getInt("touchX");
                        if (json.has("touchY"))
                            touchY = json.getInt("touchY");
                    }
                } catch (JSONException ignore) {
                }
        }

        public ResponseData(com.lenovo.fido.framework.api.a_2.a_3 result,
                boolean flag) {
            code = result;
            touchX = -1;
            touchY = -1;
            this.flag = Boolean.valueOf(flag);
        }

        public Boolean getFlag() {
            return this.flag;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public com.lenovo.fido.framework.api.a_2.a_3 getCode() {
            return code;
        }

        /**
         * Changing the code after construction leaves the parsed details and coordinates as they
         * were.
         */
        public void setCode(
                com.lenovo.fido.framework.api.a_2.a_3 result) {
            code = result;
        }

        public String getErrorDetails() {
            return errorDetails;
        }

        public int getTouchX() {
            return touchX;
        }

        public int getTouchY() {
            return touchY;
        }

        public List getEntries() {
            return entries;
        }

        public void setErrorDetails(String s) {
            errorDetails = s;
        }

    }

    /**
     * resolveResult returns twelve of these, with FAILED as its fallback; NETWORK_TIMEOUT,
     * TRANSACTION_ERROR, INSECURE_TRANSPORT and INSTALLED never come from it.
     */
    public static enum ResultCode {
        SUCCESS, FAILED, CANCELED, UPDATE, NETWORK_TIMEOUT, NO_MATCH, INCORRECT_ORIGIN, NOT_COMPATIBLE, APP_NOT_FOUND, TRANSACTION_ERROR, TSI_ERROR, WAIT_USER_ACTION, PROTOCOL_ERROR, INSECURE_TRANSPORT, NOT_INSTALLED, INSTALLED;
    }

}
