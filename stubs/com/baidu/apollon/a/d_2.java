/*
 * STAND-IN (services): plain stand-in of the Baidu Apollon library's logger, written from hce/HceManager's calls
 * (d_2.c(tag, message) = a debug line).
 */
package com.baidu.apollon.a;

import android.util.Log;

public class d_2 {
    public static void c(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
