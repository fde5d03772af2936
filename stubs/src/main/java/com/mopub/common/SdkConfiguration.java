/*
 * Stand-in for the MoPub SDK's init configuration: it keeps the ad unit id that initializes it.
 */
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
    final String mAdUnitId;

    private SdkConfiguration(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static class Builder {
        private final String mAdUnitId;

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        /**
         * The stand-in logs nothing of its own, so the level changes nothing.
         */
        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        /**
         * The stand-in collects no data, on legitimate interest or otherwise.
         */
        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(mAdUnitId);
        }
    }
}
