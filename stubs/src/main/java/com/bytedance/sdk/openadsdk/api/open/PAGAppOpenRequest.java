/*
 * Stand-in for the Pangle SDK: an app-open ad request.
 */
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
    private int mTimeout;

    /**
     * The stand-in answers at once, so the timeout is only kept.
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }
}
