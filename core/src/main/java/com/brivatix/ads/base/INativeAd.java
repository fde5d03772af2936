/*
 * Host-facing contract of a native ad: text and URL assets, asset views, a container for the
 * host's layout, click binding through prepare, and destroy.
 */
package com.brivatix.ads.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A native ad: the host reads its assets, lays them out in its own views, then calls one of the
 * prepare overloads on them.
 */
public interface INativeAd {
    SANBaseAd getNativeAd();

    String getPosterUrl();

    String getIconUrl();

    String getTitle();

    String getContent();

    String getCallToAction();

    View getAdIconView();

    View getAdMediaView(Object... object);

    ViewGroup getCustomAdContainer();

    void prepare(View view, FrameLayout.LayoutParams adOptionParams);

    /**
     * Each loader overrides this overload, the next one, or both; the default hands on to the
     * other, so whichever one the host calls reaches the loader's own.
     */
    default void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams adOptionParams) {
        // A null close view is passed on. At least one of the two list overloads must be
        // overridden, because otherwise these defaults call each other endlessly.
        prepare(view, clickViewList, null, adOptionParams);
    }

    default void prepare(View view, List<View> clickViewList, View closeView,
                         FrameLayout.LayoutParams adOptionParams) {
        prepare(view, clickViewList, adOptionParams);
    }

    void destroy();
}
