/*
 * Stand-in for the Mintegral (MBridge) SDK's native campaign: its assets are made from the unit
 * it was loaded for.
 */
package com.mbridge.msdk.out;

public class Campaign {
    private final String mUnitId;

    Campaign(String unitId) {
        mUnitId = unitId;
    }

    public String getAppName() {
        return "Title of " + mUnitId;
    }

    public String getAppDesc() {
        return "Description of " + mUnitId;
    }

    public String getAdCall() {
        return "Install " + mUnitId;
    }

    public String getIconUrl() {
        return "https://cdn.example.invalid/" + mUnitId + "/icon.png";
    }

    public String getImageUrl() {
        return "https://cdn.example.invalid/" + mUnitId + "/image.png";
    }
}
