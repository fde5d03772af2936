/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: an earned reward. The adapter reads nothing of
 * it, so it carries nothing.
 */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's RewardItem gives getAmount and getType.
 */
public final class RewardItem {
}
