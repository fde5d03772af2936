/*
 * Stand-in for the Mintegral (MBridge) SDK's banner listener.
 */
package com.mbridge.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(MBridgeIds ids, String error);

    void onLoadSuccessed(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void closeFullScreen(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLogImpression(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);
}
