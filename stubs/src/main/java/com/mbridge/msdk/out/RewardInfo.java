/*
 * Stand-in for the Mintegral (MBridge) SDK's reward info, handed to the close callbacks.
 */
package com.mbridge.msdk.out;

/**
 * Empty here, unlike MBridge's RewardInfo, which tells whether the video was watched to its end
 * and what reward it grants.
 */
public class RewardInfo {
}
