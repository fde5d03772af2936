/*
 * The one call a full-screen ad needs; FullScreenAdWrapper forwards show to it.
 */
package com.brivatix.ads.base;

public interface IFullScreenAd {
    void show();
}
