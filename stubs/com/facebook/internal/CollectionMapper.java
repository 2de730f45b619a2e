/*
 * STAND-IN (services): plain stand-in of the Facebook SDK sharing internals named by sharing/ (only the members
 * its staging adapters call). Nothing is shared anywhere.
 */
package com.facebook.internal;

import com.facebook.FacebookException;

import java.util.Iterator;

public class CollectionMapper {
    /** A keyed collection whose values can be read and written back. */
    public interface Collection<T> {
        Iterator<T> keyIterator();

        Object get(T key);

        void set(T key, Object value, OnErrorListener onErrorListener);
    }

    public interface OnErrorListener {
        void onError(FacebookException exception);
    }
}
