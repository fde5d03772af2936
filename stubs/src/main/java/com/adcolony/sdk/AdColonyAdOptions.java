/*
 * Stand-in for the AdColony SDK's ad options: a rewarded request carries them.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
