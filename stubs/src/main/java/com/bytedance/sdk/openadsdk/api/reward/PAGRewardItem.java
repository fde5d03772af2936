/*
 * Stand-in for the Pangle SDK: the reward a user earned.
 */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
