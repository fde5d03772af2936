/*
 * Stand-in for the AdColony SDK's zone: what an unfilled request names.
 */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String mZoneId;

    AdColonyZone(String zoneId) {
        mZoneId = zoneId;
    }

    public String getZoneID() {
        return mZoneId;
    }
}
