/*
 * Stand-in for the Mintegral (MBridge) SDK's native frame; this stand-in loads none.
 */
package com.mbridge.msdk.out;

public class Frame {
}
