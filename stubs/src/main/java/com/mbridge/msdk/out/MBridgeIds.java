/*
 * Stand-in for the Mintegral (MBridge) SDK's ad ids, handed to every ad callback.
 */
package com.mbridge.msdk.out;

/**
 * Empty here, so callbacks carry no ids, unlike MBridge's MBridgeIds, which holds the placement
 * and unit ids of the ad.
 */
public class MBridgeIds {
}
