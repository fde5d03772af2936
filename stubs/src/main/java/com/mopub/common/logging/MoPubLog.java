/*
 * Stand-in for the MoPub SDK's logging: only the levels the adapter names.
 */
package com.mopub.common.logging;

public final class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel {
        DEBUG, NONE
    }
}
