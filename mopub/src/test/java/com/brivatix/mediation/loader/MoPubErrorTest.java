/*
 * Checks that BaseMoPubAd.parseToSanError turns each listed MoPubErrorCode and NativeErrorCode
 * constant into the expected AdError, and turns a null code of either type into UNKNOWN_ERROR.
 * Each expectation is a space-separated NAME=ERROR pair. The left side is resolved with valueOf on
 * the enum and the right side by reflection on AdError's public fields, then the two integer codes
 * are compared.
 */
package com.brivatix.mediation.loader;

import static org.junit.Assert.assertEquals;

import com.brivatix.ads.AdError;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.NativeErrorCode;

import org.junit.Test;

public class MoPubErrorTest {

    @Test
    public void mapsBothErrorEnums() throws ReflectiveOperationException {
        // A misspelt left name makes valueOf throw IllegalArgumentException, and a misspelt right
        // name makes getField throw NoSuchFieldException, so a typo fails the test instead of
        // being skipped. Several codes share one AdError: NO_FILL, NETWORK_NO_FILL and
        // TOO_MANY_REQUESTS all give NO_FILL.
        String mopub = "NO_FILL=NO_FILL NETWORK_NO_FILL=NO_FILL TOO_MANY_REQUESTS=NO_FILL"
                + " SERVER_ERROR=SERVER_ERROR WARMUP=SERVER_ERROR NO_CONNECTION=DIS_CONDITION_ERROR"
                + " NETWORK_TIMEOUT=TIMEOUT_ERROR NETWORK_INVALID_STATE=NETWORK_ERROR"
                + " INTERNAL_ERROR=INTERNAL_ERROR REWARDED_CURRENCIES_PARSING_ERROR=INTERNAL_ERROR"
                + " VIDEO_CACHE_ERROR=DOWNLOAD_VIDEO_ERROR VIDEO_DOWNLOAD_ERROR=DOWNLOAD_VIDEO_ERROR"
                + " CANCELLED=CANCEL_ERROR";
        for (String pair : mopub.split(" ")) {
            String[] p = pair.split("=");
            // The pair itself is the assertion message, so a failure names the mapping, for
            // example WARMUP=SERVER_ERROR.
            assertEquals(pair, code(p[1]), BaseMoPubAd.parseToSanError(MoPubErrorCode.valueOf(p[0])).getCode());
        }
        // The native mapping differs from the MoPub one for the same name: NETWORK_INVALID_STATE
        // gives INTERNAL_ERROR here but NETWORK_ERROR above.
        String nativeCodes = "EMPTY_AD_RESPONSE=NO_FILL NETWORK_NO_FILL=NO_FILL TOO_MANY_REQUESTS=NO_FILL"
                + " CONNECTION_ERROR=DIS_CONDITION_ERROR NETWORK_TIMEOUT=TIMEOUT_ERROR"
                + " INVALID_REQUEST_URL=INTERNAL_ERROR UNEXPECTED_RESPONSE_CODE=INTERNAL_ERROR"
                + " SERVER_ERROR_RESPONSE_CODE=INTERNAL_ERROR NETWORK_INVALID_STATE=INTERNAL_ERROR"
                + " NETWORK_INVALID_REQUEST=SERVER_ERROR INVALID_RESPONSE=SERVER_ERROR"
                + " IMAGE_DOWNLOAD_FAILURE=NETWORK_ERROR";
        for (String pair : nativeCodes.split(" ")) {
            String[] p = pair.split("=");
            assertEquals(pair, code(p[1]), BaseMoPubAd.parseToSanError(NativeErrorCode.valueOf(p[0])).getCode());
        }
        // The casts choose which overload of parseToSanError receives the null.
        assertEquals(AdError.UNKNOWN_ERROR.getCode(), BaseMoPubAd.parseToSanError((MoPubErrorCode) null).getCode());
        assertEquals(AdError.UNKNOWN_ERROR.getCode(), BaseMoPubAd.parseToSanError((NativeErrorCode) null).getCode());
    }

    /**
     * get(null) works only because the named field is static, and a field of another type would
     * fail the cast.
     */
    private static int code(String name) throws ReflectiveOperationException {
        return ((AdError) AdError.class.getField(name).get(null)).getCode();
    }
}
