/*
 * Stand-in for the Vungle SDK: how an ad is to be shown.
 */
package com.vungle.warren;

public class AdConfig {

    public enum AdSize {
        BANNER(320, 50),
        VUNGLE_MREC(300, 250);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    AdSize mAdSize;
    // Kept as asked; the stand-in plays no sound either way.
    boolean mMuted;

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setMuted(boolean muted) {
        mMuted = muted;
    }
}
