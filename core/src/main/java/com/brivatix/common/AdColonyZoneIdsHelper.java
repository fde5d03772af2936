/*
 * Keeps one zone id string in a static volatile field, visible to every thread, until it is set
 * again; ExampleActivity sets it to its spot id before creating a loader.
 */
package com.brivatix.common;

/**
 * The AdColony zones the host will load, which AdColony must be configured with up front.
 */
public class AdColonyZoneIdsHelper {
    private static volatile String sZoneIds;

    /**
     * Comma-separated zone ids, or null when the host set none.
     */
    public static String getZoneIds() {
        return sZoneIds;
    }

    public static void setZoneIds(String zoneIds) {
        sZoneIds = zoneIds;
    }
}
