/*
 * Builds a SdkManager and adds to it each plugin from a fixed list of class names whose class can
 * be loaded and instantiated. Any plugin that fails to load is skipped, so each integration is
 * optional at runtime.
 */
package com.evmerio;

import android.content.Context;
import android.util.Log;

import com.evmerio.framework.SdkManager;

public class SdkFactory {

    public static ISdkManager newSdkManager(Context context) {
        ISdkManager manager = new SdkManager(context);

        // Fully qualified names, tried in this order; plugins are added to the manager in the same
        // order.
        String[] plugin_class = new String[] {
                "com.evmerio.pluginflurry.PluginFlurry",
                "com.evmerio.adplugin.PluginParbat",
                "com.evmerio.adplugin.PluginAudience",
                "com.evmerio.adplugin.PluginMobovee",
                "com.evmerio.adplugin.PluginTraces",
                "com.evmerio.adplugin.PluginAdMob",
                "com.evmerio.adplugin.PluginTapjoy",
                "com.evmerio.adplugin.PluginLoopMe",
                "com.evmerio.adplugin.PluginVungle",
                "com.evmerio.payplugin.PluginMoboPay",
                "com.evmerio.payplugin.PluginGooglePlayBilling",
                "com.evmerio.plugintalkingdata.android.PluginGame",
        };

        for (String classFullPath : plugin_class) {
            try {
                // A missing class makes Class.forName throw. Failures from newInstance are also
                // caught and ignored below, including the ClassNotFoundException that the plugin
                // constructors declare.
                Class pluginClass = Class.forName(classFullPath);
                if (pluginClass != null) {
                    Object pluginObj = pluginClass.newInstance();
                    // Objects that do not implement ISdkPlugin are dropped without any error.
                    if (pluginObj != null && pluginObj instanceof ISdkPlugin) {
                        Log.d("SdkFactory", "newSdkManager pluginObj="+pluginObj);
                        manager.addPlugin((ISdkPlugin)pluginObj);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Returned even when no plugin was added.
        return manager;
    }
}
