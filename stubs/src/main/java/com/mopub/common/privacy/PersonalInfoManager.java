/*
 * Stand-in for the MoPub SDK's consent keeper: it remembers what the app last said.
 */
package com.mopub.common.privacy;

public class PersonalInfoManager {
    /**
     * Never read here; MoPub's manager reports consent back through canCollectPersonalInformation.
     */
    private volatile boolean mConsentGranted;

    public void grantConsent() {
        mConsentGranted = true;
    }

    public void revokeConsent() {
        mConsentGranted = false;
    }
}
