/*
 * STAND-IN (services): plain stand-in of the Facebook SDK sharing internals named by sharing/ (only the members
 * its staging adapters call). Nothing is shared anywhere.
 */
package com.facebook.share.model;

import android.os.Bundle;

import java.util.Set;

/** An open graph object: named values. */
public class ShareOpenGraphObject {
    private final Bundle values = new Bundle();

    public Set<String> keySet() {
        return values.keySet();
    }

    public Object get(String key) {
        return values.get(key);
    }
}
