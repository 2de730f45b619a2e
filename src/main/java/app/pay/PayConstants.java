/*
 * Fixed payment settings: the partner id, the app id (which reuses the partner id), the merchant
 * RSA private key, and the key, signing and charset names.
 */
package app.pay;

public class PayConstants {
	// 合作身份者id
	public static final String partnerId = "YOUR_PARTNER_ID";

	// 收款支付宝账号
	public static final String appId = partnerId;

	// 商户私钥
	public static final String rsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";

	public static final String rsaAlgorithm = "RSA";
	public static final String signAlgorithm = "SHA1WithRSA";
	public static final String charsetName = "UTF-8";
	public static final String emptyValue = "";
}
