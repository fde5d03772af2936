/*
 * Stand-in for the Pangle SDK: a rewarded ad request.
 */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
