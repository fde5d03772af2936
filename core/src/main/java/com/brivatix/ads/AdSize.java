/*
 * An immutable width and height, plus the one shared 320x50 instance that adapters recognise.
 */
package com.brivatix.ads;

/**
 * A banner size in dp. Adapters compare against {@link #BANNER} by identity, so hosts pass that
 * constant for 320x50 and build other sizes with the constructor.
 */
public class AdSize {
    /**
     * equals is not overridden, so a separately built new AdSize(320, 50) is not equal to this
     * instance.
     */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
