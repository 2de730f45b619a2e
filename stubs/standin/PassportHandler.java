package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN: the passport service's phone-account paths (not the real service), on the accounts of
 * {@link StandInState}, so a passport login token also works for the TCP login and the user-info request.
 * Paths under {@code /passport/} (GET query or multipart/form-data POST, as passport.PassportApi sends them):
 * isPhoneReg, sendMsg, phoneReg, completePhoneReg, phoneLogin, phoneFindPwd, completePhoneFindPwd. Replies are
 * {@code {"message":{"errorCode":n}}} plus {@code authInfo.authCode} or {@code userInfo.bduss}. The SMS code that
 * sendMsg "sends" is printed on standard output, so a user can type it.
 * Also {@code api/user/check-nick?nickname=} (ApiEndpoints.NICKNAME_URL): {@code {"status":1}} when a user has that
 * nickname, else {@code {"status":0}}.
 */
public class PassportHandler implements HttpHandler {

    /** Error codes; the app shows its string bd_global_wap_pass_error_code_&lt;code&gt; for each. */
    public static final int OK = 0, BAD_PARAMS = 1, WRONG_PASSWORD = 4, WRONG_SMS_CODE = 6, BAD_AUTH_CODE = 8,
            PHONE_REGISTERED = 9, PHONE_NOT_REGISTERED = 57;

    private final StandInState state;
    private final SecureRandom random = new SecureRandom();
    /** country:phone → the last SMS code sent, until it is used. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** country:phone → the auth code handed out by phoneReg/phoneFindPwd, until it is used. */
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();

    public PassportHandler(StandInState state) {
        this.state = state;
    }

    /** The SMS code last sent to this phone and not used yet, or null. */
    public String lastSmsCode(String country, String phone) {
        return smsCodes.get(key(country, phone));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        if (path.endsWith("/check-nick")) {
            StandInServer.replyJson(ex, 200, StandInServer.status(nickTaken(p.get("nickname")) ? 1 : 0));
            return;
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        String country = p.get("country");
        String phone = p.get("pnum");
        if (country == null || country.isEmpty() || phone == null || phone.isEmpty()) {
            StandInServer.replyJson(ex, 200, result(BAD_PARAMS));
            return;
        }
        String key = key(country, phone);
        StandInState.Account account = state.findAccount(country, phone);
        Map<String, Object> reply;
        switch (op) {
            case "isPhoneReg":
                reply = result(account != null ? PHONE_REGISTERED : OK);
                break;
            case "sendMsg": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(key, code);
                System.out.println("[passport stand-in] SMS code for " + country + " " + phone + ": " + code);
                reply = result(OK);
                break;
            }
            case "phoneReg":
                reply = account != null ? result(PHONE_REGISTERED) : checkSmsCode(key, p.get("vcode"));
                break;
            case "phoneFindPwd":
                reply = account == null ? result(PHONE_NOT_REGISTERED) : checkSmsCode(key, p.get("vcode"));
                break;
            case "completePhoneReg":
                reply = completeRegistration(key, p);
                break;
            case "completePhoneFindPwd":
                reply = completePasswordReset(key, account, p);
                break;
            case "phoneLogin":
                reply = login(account, p.get("passwd"));
                break;
            default:
                StandInServer.replyJson(ex, 404, result(404));
                return;
        }
        StandInServer.replyJson(ex, 200, reply);
    }

    /** A right SMS code is used up and traded for an auth code. */
    private Map<String, Object> checkSmsCode(String key, String vcode) {
        String code = smsCodes.get(key);
        if (code == null || !code.equals(vcode)) {
            return result(WRONG_SMS_CODE);
        }
        smsCodes.remove(key);
        String authCode = hex(16);
        authCodes.put(key, authCode);
        Map<String, Object> reply = result(OK);
        Map<String, Object> authInfo = new LinkedHashMap<>();
        authInfo.put("authCode", authCode);
        reply.put("authInfo", authInfo);
        return reply;
    }

    /** True and the auth code used up when it is the one handed out for this phone. */
    private boolean takeAuthCode(String key, String authCode) {
        String expected = authCodes.get(key);
        return expected != null && expected.equals(authCode) && authCodes.remove(key, expected);
    }

    private Map<String, Object> completeRegistration(String key, Map<String, String> p) {
        String passwd = p.get("passwd");
        if (passwd == null || passwd.isEmpty() || !passwd.equals(p.get("passwdagain"))) {
            return result(BAD_PARAMS);
        }
        if (!takeAuthCode(key, p.get("authcode"))) {
            return result(BAD_AUTH_CODE);
        }
        StandInState.Account account = state.createAccount(p.get("country"), p.get("pnum"), passwd, null);
        if (account == null) {
            return result(PHONE_REGISTERED);
        }
        try {
            state.user(account.userId).sex = Integer.parseInt(p.get("sex"));
        } catch (NumberFormatException e) {
            // no or unreadable sex: the user keeps 0
        }
        System.out.println("[passport stand-in] registered " + p.get("country") + " " + p.get("pnum")
                + " as user " + account.userId);
        return result(OK);
    }

    private Map<String, Object> completePasswordReset(String key, StandInState.Account account, Map<String, String> p) {
        String passwd = p.get("passwd");
        if (passwd == null || passwd.isEmpty() || !passwd.equals(p.get("passwdagain"))) {
            return result(BAD_PARAMS);
        }
        if (account == null) {
            return result(PHONE_NOT_REGISTERED);
        }
        if (!takeAuthCode(key, p.get("authcode"))) {
            return result(BAD_AUTH_CODE);
        }
        account.password = passwd;
        return result(OK);
    }

    /** The password arrives as the app sends it (an MD5 hex) and is compared as stored. */
    private Map<String, Object> login(StandInState.Account account, String passwd) {
        if (account == null) {
            return result(PHONE_NOT_REGISTERED);
        }
        if (passwd == null || !passwd.equals(account.password)) {
            return result(WRONG_PASSWORD);
        }
        Map<String, Object> reply = result(OK);
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("bduss", state.issueToken(account.userId));
        userInfo.put("uid", account.userId);
        reply.put("userInfo", userInfo);
        return reply;
    }

    private boolean nickTaken(String nick) {
        if (nick == null) {
            return false;
        }
        for (StandInState.User u : state.users.values()) {
            if (nick.equals(u.nick)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> result(int errorCode) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("errorCode", errorCode);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", message);
        return reply;
    }

    private static String key(String country, String phone) {
        return country + ":" + phone;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Query parameters plus the text parts of a multipart/form-data body (file parts are read and dropped). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            return StandInServer.params(ex);
        }
        Map<String, String> out = new LinkedHashMap<>();
        StandInServer.parseForm(ex.getRequestURI().getRawQuery(), out);
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return out;
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the text parts can be turned back into bytes as UTF-8.
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int n = headers.indexOf("name=\"");
            if (n < 0 || headers.contains("filename=\"")) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            out.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
