/*
 * STAND-IN (services): plain stand-in of the Facebook SDK sharing internals named by sharing/ (only the members
 * its staging adapters call). Nothing is shared anywhere.
 */
package com.facebook.internal;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utility {
    /** Puts a JSON-typed value into the bundle; false (nothing put) for any other type. */
    public static boolean putJSONValueInBundle(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.remove(key);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof JSONObject || value instanceof JSONArray) {
            bundle.putString(key, value.toString());
        } else {
            return false;
        }
        return true;
    }
}
