/*
 * Stand-in for the Pangle SDK: the settings init is given. Only the app id is used.
 */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    final String mAppId;

    private PAGConfig(String appId) {
        mAppId = appId;
    }

    public static class Builder {
        private String mAppId;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            // Like supportMultiProcess, this drops its argument.
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(mAppId);
        }
    }
}
