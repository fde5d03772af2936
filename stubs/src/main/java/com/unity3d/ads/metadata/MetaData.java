/*
 * Stand-in for the Unity Ads SDK's metadata: entries set here reach the SDK once committed.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaData {
    private static final Map<String, Object> sCommitted = new ConcurrentHashMap<>();

    private final Map<String, Object> mEntries = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        mEntries.put(key, value);
    }

    public void commit() {
        sCommitted.putAll(mEntries);
    }

    /**
     * A copy of every entry committed so far, which the SDK reads when it starts.
     */
    public static Map<String, Object> getCommitted() {
        return new HashMap<>(sCommitted);
    }
}
