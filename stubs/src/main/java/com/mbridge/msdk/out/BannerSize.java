/*
 * Stand-in for the Mintegral (MBridge) SDK's banner size, in dp.
 */
package com.mbridge.msdk.out;

public class BannerSize {
    private final int mWidth;
    private final int mHeight;

    public BannerSize(int type, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
