/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: why a load failed, with one of the
 * AdRequest.ERROR_CODE_* codes.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
