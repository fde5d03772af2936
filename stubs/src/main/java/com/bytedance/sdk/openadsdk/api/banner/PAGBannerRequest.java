/*
 * Stand-in for the Pangle SDK: a banner request of one size.
 */
package com.bytedance.sdk.openadsdk.api.banner;

public class PAGBannerRequest {
    final PAGBannerSize mSize;

    public PAGBannerRequest(PAGBannerSize size) {
        mSize = size;
    }
}
