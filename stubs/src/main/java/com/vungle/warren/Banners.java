/*
 * Stand-in for the Vungle SDK's banners: loaded like any placement, shown in a VungleBanner.
 */
package com.vungle.warren;

public final class Banners {
    private Banners() {
    }

    /**
     * The config and its size are ignored here, whereas Vungle loads the banner at that size.
     */
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.load(placementId, callback);
    }

    /**
     * The stand-in serves every size: a banner can play while its placement's ad has not expired.
     */
    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return Vungle.canPlayAd(placementId);
    }

    /**
     * A banner shows the placement's ad and leaves it loaded; null when none is loaded.
     */
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        if (!Vungle.canPlayAd(placementId)) {
            return null;
        }
        return new VungleBanner(Vungle.sContext, placementId, config.mAdSize, callback);
    }
}
