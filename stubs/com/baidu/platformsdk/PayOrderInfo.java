/*
 * STAND-IN (services): plain stand-in of Baidu's MoboPay platform SDK, written from this app's calls
 * (PluginMoboPay); only the members it calls. No payment is ever made: every pay() answers unpaid.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productId;
    private String productName;
    private String extInfo;
    private String currencyCode;
    private double amount;

    public void setCooperatorOrderSerial(String serial) {
        cooperatorOrderSerial = serial;
    }

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public void setProductID(String productId) {
        this.productId = productId;
    }

    public String getProductID() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
