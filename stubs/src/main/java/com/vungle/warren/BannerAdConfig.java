/*
 * Stand-in for the Vungle SDK: a banner's config, its size set as for any ad.
 */
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
}
