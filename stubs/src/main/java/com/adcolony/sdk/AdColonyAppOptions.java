/*
 * Stand-in for the AdColony SDK's app options: the privacy settings given to configure.
 */
package com.adcolony.sdk;

import android.os.Bundle;

public class AdColonyAppOptions {
    private final Bundle mPrivacy = new Bundle();

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        mPrivacy.putBoolean(framework + "_required", required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        mPrivacy.putString(framework + "_consent", consent);
        return this;
    }
}
