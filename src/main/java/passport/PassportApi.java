/*
 * Calls a phone-number account service over HTTP to check registration, send SMS codes, register,
 * log in and reset passwords. Each public call clears the shared errorCode and sends a GET or
 * multipart POST to a path under the country's base URL from PassportConfig. It then parses the
 * JSON reply and sets errorCode from message.errorCode, or to 901 for an empty body or 900 for
 * unparseable JSON. The single instance holds one errorCode, so getErrorCode must be read right
 * after the call it belongs to, before another call resets it.
 */
package passport;

import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsavel.starpoker.R;

public class PassportApi {
    private static final int READ_TIMEOUT_MS = 10000;
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int ERROR_PARSE = 900;
    private static final int ERROR_EMPTY_RESPONSE = 901;
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static PassportApi instance = null;
    private int errorCode = 0;

    private PassportApi() {}

    public static synchronized PassportApi getInstance() {
        if (instance == null)
            instance = new PassportApi();
        return instance;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Looks up a string resource named after the code, so 901 looks for
     * "bd_global_wap_pass_error_code_901". It falls back to the general message when no such
     * resource exists. The code is passed as a format argument so the message can show it.
     */
    public String getErrorMessage(int errorCode) {
        String msg;
        if (PassportConfig.getAppContext() == null || PassportConfig.getAppContext().getResources() == null)
            msg = "Unknown Error!";
        else {
            int strId = PassportConfig.getAppContext().getResources().getIdentifier("bd_global_wap_pass_error_code_" + errorCode,
                    "string", PassportConfig.getAppContext().getPackageName());
            if (strId == 0) strId = R.string.bd_global_wap_pass_general;
            // the error message
            msg = PassportConfig.getAppContext().getString(strId, errorCode);
        }
        return msg;
    }

    /**
     * Any nonzero reply code counts as registered, including 900 from checkResponse when
     * message.errorCode is missing. The caller must read getErrorCode to tell these cases apart.
     */
    public boolean isPhoneRegistered(String phone, String country) {
        boolean registered = false;
        resetErrorCode();
        Map<String, String> params = new HashMap<>();
        params.put("pnum", phone);
        params.put("country", country);

        try {
            String response = httpGet(PassportConfig.getBaseUrl(country) + "isPhoneReg", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                registered = checkResponse(new JSONObject(response)) != 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return registered;
    }

    /**
     * Empty or null input returns false with errorCode left at 0. The group parameter carries the
     * app id from PassportConfig.
     */
    public boolean sendSmsCode(String phone, String country) {
        boolean sent = false;
        resetErrorCode();
        if (phone == null || country == null || phone.isEmpty() || country.isEmpty()) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("country", country);
        params.put("pnum", phone);
        params.put("group", PassportConfig.getAppId());
        try {
            String response = httpGet(PassportConfig.getBaseUrl(country) + "sendMsg", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                sent = checkResponse(new JSONObject(response)) == 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return sent;
    }

    /**
     * Returns the authCode from authInfo only when the reply code is 0, and an empty string
     * otherwise. A reply without authInfo ends in the JSONException path with code 900.
     */
    public String registerPhone(String phone, String vcode, String country) {
        resetErrorCode();
        String authCode = "";
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("pnum", phone);
        params.put("vcode", vcode);
        try {
            String response = httpPost(PassportConfig.getBaseUrl(country) + "phoneReg", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject) == 0) {
                    authCode = jsonObject.getJSONObject("authInfo").getString("authCode");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return authCode;
    }

    /**
     * Without an app context it returns false with errorCode 0. The password is sent as its MD5
     * hex twice, for passwd and passwdagain. A non-null head portrait goes to httpPost as a File,
     * and birthday is sent only when it is non-empty.
     */
    public boolean completeRegistration(String country, String phone, String authcode, String password, int sex,
                                        @Nullable String birthday, @Nullable File headPortrait) {
        resetErrorCode();
        boolean success = false;
        if (PassportConfig.getAppContext() == null)
            return false;
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("pnum", phone);
        params.put("authcode", authcode);
        params.put("passwd", Md5Util.md5(password));
        params.put("passwdagain", Md5Util.md5(password));
        params.put("sex", String.valueOf(sex));
        if (headPortrait != null)
            params.put("headportrait", headPortrait);
        if (birthday != null && !birthday.isEmpty())
            params.put("birthday", birthday);
        try {
            String response = httpPost(PassportConfig.getBaseUrl(country) + "completePhoneReg", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                success = checkResponse(new JSONObject(response)) == 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return success;
    }

    /**
     * On a zero reply code it returns bduss from userInfo. Any failure returns an empty string,
     * with the reason in errorCode.
     */
    public String login(String country, String username, String password) {
        resetErrorCode();
        String bduss = "";
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("pnum", username);
        params.put("passwd", Md5Util.md5(password));
        try {
            String response = httpPost(PassportConfig.getBaseUrl(country) + "phoneLogin", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject) == 0) {
                    bduss = jsonObject.getJSONObject("userInfo").getString("bduss");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return bduss;
    }

    /**
     * Mirrors registerPhone against phoneFindPwd. The authCode it returns is what
     * completePasswordReset expects.
     */
    public String requestPasswordReset(String country, String phone, String vcode) {
        resetErrorCode();
        String authCode = "";
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("pnum", phone);
        params.put("vcode", vcode);
        try {
            String response = httpPost(PassportConfig.getBaseUrl(country) + "phoneFindPwd", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                JSONObject jsonObject = new JSONObject(response);
                if (checkResponse(jsonObject) == 0) {
                    authCode = jsonObject.getJSONObject("authInfo").getString("authCode");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return authCode;
    }

    /**
     * Each password is hashed separately, so the server compares the two hashes.
     */
    public boolean completePasswordReset(String country, String phone, String authcode, String passwd, String passwdAgain) {
        resetErrorCode();
        boolean success = false;
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("pnum", phone);
        params.put("authcode", authcode);
        params.put("passwd", Md5Util.md5(passwd));
        params.put("passwdagain", Md5Util.md5(passwdAgain));
        try {
            String response = httpPost(PassportConfig.getBaseUrl(country)  + "completePhoneFindPwd", params);
            if (response.isEmpty()) {
                setErrorCode(ERROR_EMPTY_RESPONSE);
            } else {
                success = checkResponse(new JSONObject(response)) == 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            setErrorCode(ERROR_PARSE);
        }
        return success;
    }

    /**
     * Make http GET request to server
     *
     * @param getUrl base request URL
     * @param params request parameters, null values are not allowed
     * @return response data; an empty string if the request failed.
     */
    public static String httpGet(String getUrl, Map<String, String> params) {
        // Static and independent of errorCode. Parameters are URL-encoded in UTF-8 and joined as
        // ?a=1&b=2 in HashMap iteration order. A null value fails in URLEncoder.
        String result = "";
        // build the parameters
        StringBuilder requestUrl = new StringBuilder(getUrl);
        String delim = "?";
        try {
            String name;
            String value;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                name = entry.getKey();
                value = entry.getValue();
                // build the request
                requestUrl.append(delim).append(URLEncoder.encode(name, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                delim = "&";
            }
        } catch (UnsupportedEncodingException e) {   // unlikely
            e.printStackTrace();
            throw new InvalidParameterException("Unrecognized character");
        }
        HttpURLConnection c = null;
        try {
            URL u = new URL(requestUrl.toString());
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoInput(true);
            c.setConnectTimeout(CONNECT_TIMEOUT_MS);
            c.setReadTimeout(READ_TIMEOUT_MS);
            c.connect();
            InputStream inputStream = c.getInputStream();
            // Each line is re-terminated with '\n'. An empty body therefore yields "", which
            // callers treat as 901.
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line).append('\n');
            }
            inputStream.close();
            rd.close();
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return result;
    }

    /**
     * Make http POST request to server
     *
     * @param postUrl The base URL
     * @param params  The HTTP parameters as key-value type
     * @return the response data
     */
    public String httpPost(String postUrl, Map<String, Object> params) {
        // String and File values become form fields and file parts. Other non-null values are sent
        // through toString, and a null value throws InvalidParameterException. That exception is
        // unchecked, so it escapes the callers, which catch only JSONException.
        MultipartRequest requester = null;
        String result = "";
        try {
            requester = new MultipartRequest(postUrl, "UTF-8");
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() instanceof String)
                    requester.addFormField(param.getKey(), (String) param.getValue());
                else if (param.getValue() instanceof File)
                    requester.addFilePart(param.getKey(), (File) param.getValue());
                else if (param.getValue() != null)
                    requester.addFormField(param.getKey(), param.getValue().toString());
                else
                    throw new InvalidParameterException(String.format("Unrecognized parameter:(%s:%s)", param.getKey(), param.getValue()));
            }
            // The response blocks are joined without separators. The finally block disconnects on
            // both the success and the IOException path.
            List<String> response = requester.finish();
            StringBuilder strResponse = new StringBuilder();
            for (String block : response)
                strResponse.append(block);
            return strResponse.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (requester != null)
                requester.disconnect();
        }
        return result;
    }

    private void resetErrorCode() {
        errorCode = 0;
    }

    private void setErrorCode(int code) {
        this.errorCode = code;
    }
    /**
     * Missing message or errorCode keys give 900. Callers compare the returned code with 0 to
     * detect success.
     */
    private int checkResponse(JSONObject jsonObject) {
        try {
            setErrorCode(jsonObject.getJSONObject("message").getInt("errorCode"));
        } catch (JSONException e) {
            setErrorCode(ERROR_PARSE);
        }
        return getErrorCode();
    }
}
