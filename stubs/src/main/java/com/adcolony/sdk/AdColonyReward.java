/*
 * Stand-in for the AdColony SDK's reward: given when a rewarded ad played to its end.
 */
package com.adcolony.sdk;

public class AdColonyReward {
    AdColonyReward() {
    }
}
