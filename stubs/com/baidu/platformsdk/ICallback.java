/*
 * STAND-IN (services): plain stand-in of Baidu's MoboPay platform SDK, written from this app's calls
 * (PluginMoboPay); only the members it calls. No payment is ever made: every pay() answers unpaid.
 */
package com.baidu.platformsdk;

public interface ICallback<T> {
    void onCallback(int resultCode, String resultDesc, T extraData);
}
