package app.util2;

/**
 * app.util.CommonUtil under the package most of its callers import.
 */
public class CommonUtil extends app.util.CommonUtil {
}
