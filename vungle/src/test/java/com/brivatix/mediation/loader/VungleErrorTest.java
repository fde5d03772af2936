/*
 * Checks that parseToSanError maps a null exception to UNKNOWN_ERROR, listed Vungle codes to
 * SERVER_ERROR or NETWORK_ERROR, and any other code to an AdError with code 5001 and the
 * exception's message.
 */
package com.brivatix.mediation.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivatix.ads.AdError;
import com.vungle.warren.error.VungleException;

import org.junit.Test;

public class VungleErrorTest {

    @Test
    public void parseToSanErrorMapsCodes() {
        BaseVungleAd ad = new VungleBannerAd(null, "spot");
        assertSame(AdError.UNKNOWN_ERROR, ad.parseToSanError(null));
        for (int code : new int[]{1, 14, 21, 22}) {
            // assertSame requires the shared constant itself, not an equal copy.
            assertSame(AdError.SERVER_ERROR, ad.parseToSanError(new VungleException(code, "")));
        }
        for (int code : new int[]{20, 33, 34, 38}) {
            assertSame(AdError.NETWORK_ERROR, ad.parseToSanError(new VungleException(code, "")));
        }
        // PLACEMENT_NOT_FOUND is in neither list, so it reaches the fallback branch.
        AdError other = ad.parseToSanError(new VungleException(VungleException.PLACEMENT_NOT_FOUND, "Placement not found"));
        assertEquals(5001, other.getCode());
        assertEquals("Placement not found", other.getMessage());
    }
}
