/*
 * Stand-in for the MoPub SDK's native request: the stand-in serves every asset, untargeted, so it
 * keeps neither the wished assets nor the keywords.
 */
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset {
        TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE, STAR_RATING
    }

    private RequestParameters() {
    }

    public static class Builder {
        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public Builder keywords(String keywords) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
