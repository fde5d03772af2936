/*
 * Stand-in for the MoPub SDK's view binder: the adapter reads assets itself, so nothing is bound.
 */
package com.mopub.nativeads;

public class ViewBinder {
    private ViewBinder() {
    }

    public static class Builder {
        public Builder(int layoutId) {
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
