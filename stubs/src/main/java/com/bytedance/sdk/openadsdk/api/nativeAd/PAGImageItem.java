/*
 * Stand-in for the Pangle SDK: an image asset of a native ad.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGImageItem {
    private final String mImageUrl;

    PAGImageItem(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
