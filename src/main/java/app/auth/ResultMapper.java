/*
 * Translates a UAF result code into a FidoStatus that depends on whether the request was a
 * registration, an authentication or a deregistration, and builds a table from FidoStatus values
 * to message text. mapResult first tries a switch for the request kind, and any code that switch
 * does not claim drops through to one shared switch for the kind-independent codes. buildMessages
 * is independent of mapResult: it copies message text from a Properties object into a HashMap
 * keyed by FidoStatus. Both methods are static, and the class holds no state.
 */
package app.auth;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import uaf.UafResponse;

public class ResultMapper {
  /**
   * Request kinds that mapResult tells apart. All three are compared by reference, so a null kind
   * matches none of them.
   */
  public static enum RequestKind {
    REG, AUTH, DEREG
  }

  /** UAF 结果码按请求类型转成 fido 状态码 */
  public static FidoStatus mapResult(RequestKind req,
      UafResponse.ResultCode resultCode) {
    // The kind-specific switches return only for the codes they list. Every other code hits break
    // and continues to the shared switch below, so adding a case here overrides the generic
    // mapping for that kind alone.
    if (RequestKind.REG == req) {
      switch (resultCode) {
        case SUCCESS:
          return FidoStatus.REG_SUCCESS;
        case FAILED:
          return FidoStatus.REG_FAILED;
        case CANCELED:
          return FidoStatus.REG_CANCELED;
        case NO_MATCH:
          return FidoStatus.REG_NO_MATCH;
        default:
          break;
      }
    } else if (RequestKind.AUTH == req) {
      switch (resultCode) {
        case SUCCESS:
          return FidoStatus.AUTH_SUCCESS;
        case FAILED:
          return FidoStatus.AUTH_FAILED;
        case CANCELED:
          return FidoStatus.AUTH_CANCELED;
        case NO_MATCH:
          return FidoStatus.AUTH_NO_MATCH;
        default:
          break;
      }
    } else if (RequestKind.DEREG == req) {
      // Deregistration has specific statuses only for SUCCESS and FAILED. For example, DEREG with
      // CANCELED breaks out here and reaches the shared switch, which returns the plain CANCELED
      // status.
      switch (resultCode) {
        case SUCCESS:
          return FidoStatus.DEREG_SUCCESS;
        case FAILED:
          return FidoStatus.DEREG_FAILED;
        default:
          break;
      }
    } else {
      // Reached only when req is null, since each of the three enum constants is caught above.
      // SUCCESS, FAILED and CANCELED then map to the plain statuses without a kind prefix.
      switch (resultCode) {
        case SUCCESS:
          return FidoStatus.SUCCESS;
        case FAILED:
          return FidoStatus.FAILED;
        case CANCELED:
          return FidoStatus.CANCELED;
        default:
          break;
      }
    }

    // 其余结果码与请求类型无关
    switch (resultCode) {
      // Duplicates the null-kind CANCELED case so that DEREG, which has no cancel-specific status,
      // still reports a cancel rather than the default.
      case CANCELED:
        return FidoStatus.CANCELED;
      case UPDATE:
        return FidoStatus.UPDATE;
      case NETWORK_TIMEOUT:
        return FidoStatus.NETWORK_TIMEOUT;
      case INCORRECT_ORIGIN:
        return FidoStatus.INCORRECT_ORIGIN;
      case NOT_COMPATIBLE:
        return FidoStatus.NOT_COMPATIBLE;
      case APP_NOT_FOUND:
        return FidoStatus.APP_NOT_FOUND;
      case TRANSACTION_ERROR:
        return FidoStatus.TRANSACTION_ERROR;
      case TSI_ERROR:
        return FidoStatus.TSI_ERROR;
      case WAIT_USER_ACTION:
        return FidoStatus.WAIT_USER_ACTION;
      case PROTOCOL_ERROR:
        return FidoStatus.PROTOCOL_ERROR;
      case INSECURE_TRANSPORT:
        return FidoStatus.INSECURE_TRANSPORT;
      case NOT_INSTALLED:
        return FidoStatus.NOT_INSTALLED;
      case INSTALLED:
        return FidoStatus.INSTALLED;
      // Catch-all for anything unlisted, including NO_MATCH under DEREG or a null kind. For
      // example, DEREG with NO_MATCH returns FAILED.
      default:
        return FidoStatus.FAILED;
    }
  }

  /** 创建状态码到结果信息的映射；属性为空时返回空映射 */
  public static Map buildMessages() {
    // Source of the message text. Each entry's key is the FidoStatus constant name as a string.
    Properties messages = new Properties();
    // Raw Map and HashMap, so callers get untyped keys and values. The initial capacity of 33 is
    // only a sizing hint and does not limit the number of entries.
    final Map map = new HashMap(33);
    // The whole table is filled only when the properties hold at least one entry. Otherwise the
    // method skips every put and returns the map with nothing in it.
    if (messages.size() != 0) {
      // getProperty returns the inline second argument when the key is absent, so every status
      // below gets an entry once the guard passes. A missing key still yields a value rather than
      // null.
      map.put(FidoStatus.SUCCESS, messages.getProperty("SUCCESS", "\u951f\u7f34\u7678\u62f7"));

      map.put(
          FidoStatus.REG_SUCCESS,
          messages.getProperty("REG_SUCCESS", "\u951f\u65a4\u62f7\u901a\u951f\u7f34\u7678\u62f7"));

      map.put(
          FidoStatus.AUTH_SUCCESS,
          messages.getProperty("AUTH_SUCCESS", "\u951f\u65a4\u62f7\u8bc1\u951f\u7f34\u7678\u62f7"));

      map.put(
          FidoStatus.DEREG_SUCCESS,
          messages.getProperty("DEREG_SUCCESS", "\u951f\u622a\u95ed\u6210\u7678\u62f7"));

      map.put(
          FidoStatus.CHECK_SUCCESS,
          messages.getProperty("CHECK_SUCCESS", "\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7"));

      map.put(FidoStatus.FAILED, messages.getProperty("FAILED", "\u5931\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.REG_FAILED,
          messages.getProperty("REG_FAILED", "\u951f\u65a4\u62f7\u901a\u951f\u7f34\u7678\u62f7"));

      map.put(
          FidoStatus.AUTH_FAILED,
          messages.getProperty("AUTH_FAILED",
              "\u951f\u65a4\u62f7\u8bc1\u5931\u951f\u6770\uff4f\u62f7\u951f\u65a4\u62f7\u786e\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u786e"));

      map.put(
          FidoStatus.DEREG_FAILED,
          messages.getProperty("DEREG_FAILED", "\u951f\u622a\u618b\u62f7\u5931\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.CHECK_FAILED,
          messages.getProperty("CHECK_FAILED", "\u951f\u65a4\u62f7\u951f\u7ede\u044d\u62f7\u951f\ufffd"));

      map.put(FidoStatus.CANCELED, messages.getProperty("CANCELED", "\u53d6\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.REG_CANCELED,
          messages.getProperty("REG_CANCELED", "\u951f\u65a4\u62f7\u901a\u5931\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.AUTH_CANCELED,
          messages.getProperty("AUTH_CANCELED", "\u951f\u65a4\u62f7\u8bc1\u5931\u951f\u65a4\u62f7"));

      map.put(FidoStatus.NO_MATCH, messages.getProperty("NO_MATCH", "\u951f\u65a4\u62f7\u5339\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.REG_NO_MATCH,
          messages.getProperty("REG_NO_MATCH",
              "\u951f\u77eb\u4f19\u62f7\u6ce8\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u606f\u951f\u7ed3\u4ea4\u951f\u65a4\u62f7\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.AUTH_NO_MATCH,
          messages.getProperty("AUTH_NO_MATCH",
              "\u6307\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u7f3a\u5931"));

      map.put(
          FidoStatus.INSTALLED,
          messages.getProperty("INSTALLED",
              "\u652f\u951f\u65a4\u62f7\u6307\u951f\u72e1\u51e4\u62f7\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.NOT_INSTALLED,
          messages.getProperty("NOT_INSTALLED",
              "\u951f\u65a4\u62f7\u652f\u951f\u65a4\u62f7\u6307\u951f\u72e1\u51e4\u62f7\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.NETWORK_TIMEOUT,
          messages.getProperty("NETWORK_TIMEOUT",
              "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u72b6\u6001\u951f\u94f0\u5321\u62f7\u951f\u65a4\u62f7\u6307\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.APP_NOT_FOUND,
          messages.getProperty("APP_NOT_FOUND",
              "\u5e94\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u6743\u5931\u951f\u65a4\u62f7"));

      // From here on, the entries cover statuses such as NOT_INITFIDO, ERROR_FIDOCONFIG and
      // TOKENINFO_IS_NULL that mapResult never returns. They are there for callers that set those
      // statuses themselves.
      map.put(
          FidoStatus.NOT_INITFIDO,
          messages.getProperty("NOT_INITFIDO",
              "\u6307\u951f\u72e1\u51e4\u62f7\u951f\u4eca\u4e0d\u5321\u62f7\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.ERROR_FIDOCONFIG,
          messages.getProperty("ERROR_FIDOCONFIG",
              "\u6307\u951f\u72e1\u51e4\u62f7\u951f\u4eca\u4e0d\u5321\u62f7\u951f\u65a4\u62f7"));

      map.put(FidoStatus.NOT_SETFIDOCONFIG, messages.getProperty(
          "NOT_SETFIDOCONFIG",
          ""));

      map.put(
          FidoStatus.NOT_PARAMERROR,
          messages.getProperty("NOT_PARAMERROR",
              "\u6307\u951f\u72e1\u51e4\u62f7\u951f\u4eca\u4e0d\u5321\u62f7\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.MFAS_RESPONSE_IS_NULL,
          messages.getProperty("MFAS_RESPONSE_IS_NULL",
              "\u6307\u951f\u72e1\u51e4\u62f7\u951f\u4eca\u4e0d\u5321\u62f7\u951f\u65a4\u62f7"));

      map.put(
          FidoStatus.PROTOCOL_ERROR,
          messages.getProperty("PROTOCOL_ERROR",
              "\u6307\u951f\u72e1\u51e4\u62f7\u951f\u4eca\u4e0d\u5321\u62f7\u951f\u65a4\u62f7"));

      // Several of these statuses are reachable from mapResult's shared switch. Removing an entry
      // would leave a lookup on that returned status with no message.
      map.put(
          FidoStatus.INCORRECT_ORIGIN,
          messages.getProperty("INCORRECT_ORIGIN", ""));

      map.put(
          FidoStatus.INCOMPLETE_INF,
          messages.getProperty("INCOMPLETE_INF", ""));

      map.put(
          FidoStatus.NOT_COMPATIBLE,
          messages.getProperty("NOT_COMPATIBLE", ""));

      map.put(
          FidoStatus.TRANSACTION_ERROR,
          messages.getProperty("TRANSACTION_ERROR", ""));

      map.put(FidoStatus.TSI_ERROR, messages.getProperty("TSI_ERROR", ""));

      map.put(
          FidoStatus.TOKENINFO_IS_NULL,
          messages.getProperty("TOKENINFO_IS_NULL", ""));

      map.put(FidoStatus.UPDATE, messages.getProperty("UPDATE", ""));

      map.put(
          FidoStatus.WAIT_USER_ACTION,
          messages.getProperty("WAIT_USER_ACTION", ""));

      map.put(
          FidoStatus.INSECURE_TRANSPORT,
          messages.getProperty("INSECURE_TRANSPORT", ""));
    }
    // The same new map is returned on every call. Each call builds a fresh map that shares nothing
    // with earlier results.
    return map;

  }

}
