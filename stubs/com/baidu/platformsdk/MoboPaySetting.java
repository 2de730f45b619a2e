/*
 * STAND-IN (services): plain stand-in of Baidu's MoboPay platform SDK, written from this app's calls
 * (PluginMoboPay); only the members it calls. No payment is ever made: every pay() answers unpaid.
 */
package com.baidu.platformsdk;

public class MoboPaySetting {
    public enum Domain { DOMAIN_DEBUG, DOMAIN_ONLINE }

    int appId;
    String appKey;
    Domain domain = Domain.DOMAIN_ONLINE;
    int orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
