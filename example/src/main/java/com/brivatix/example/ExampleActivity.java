/*
 * Acts as the host app in a single activity. onCreate starts the SDK and installs an empty
 * FrameLayout root. onResume reads the loader, spot and size extras, sets the AdColony zones,
 * creates the loader by name and loads it. onAdLoaded then picks a use by wrapper or ad type:
 * attach a banner and tap it, show a full-screen ad, show a splash on this activity, or lay out a
 * native ad, prepare it and tap it. Each step and each listener event is printed.
 */
package com.brivatix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdInfo;
import com.brivatix.ads.AdSize;
import com.brivatix.ads.base.AdWrapper;
import com.brivatix.ads.base.BannerAdWrapper;
import com.brivatix.ads.base.FullScreenAdWrapper;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.ads.base.INativeAd;
import com.brivatix.ads.base.ISplashAd;
import com.brivatix.ads.base.SANBaseAd;
import com.brivatix.api.SanAdSdk;
import com.brivatix.common.AdColonyZoneIdsHelper;

import java.util.Arrays;

/**
 * The host app's screen: starts the SDK, loads the loader named in the intent and then uses the
 * ad as its format asks, printing every listener event.
 */
public class ExampleActivity extends Activity implements IAdListener {
    /**
     * Filled by ExampleLauncher from system properties.
     */
    public static final String EXTRA_LOADER = "loader";
    public static final String EXTRA_SPOT = "spot";
    public static final String EXTRA_SIZE = "size";

    /**
     * The extra carries only the simple class name; this prefix completes it for createAd.
     */
    private static final String LOADER_PACKAGE = "com.brivatix.mediation.loader.";

    private FrameLayout mRoot;
    /**
     * Stays null when createAd fails, so a later resume tries again and prints the failure again.
     */
    private SANBaseAd mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SanAdSdk.init(getApplication());
        mRoot = new FrameLayout(this);
        setContentView(mRoot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String loader = getIntent().getStringExtra(EXTRA_LOADER);
        // Loaded once, and only now: formats that show on an activity need this one on top.
        if (loader == null || mAd != null) {
            return;
        }
        String spotId = getIntent().getStringExtra(EXTRA_SPOT);
        // AdColony is configured with the zones the app will load up front: here, the spot given.
        AdColonyZoneIdsHelper.setZoneIds(spotId);
        mAd = SanAdSdk.createAd(LOADER_PACKAGE + loader, getApplication(), spotId);
        if (mAd == null) {
            print("no loader named " + loader);
            return;
        }
        mAd.setAdListener(this);
        AdSize size = parseSize(getIntent().getStringExtra(EXTRA_SIZE));
        print("load " + loader + " spot=" + spotId + " size=" + size);
        // The outcome comes later through this activity's IAdListener methods, posted to the main
        // thread.
        mAd.load(new AdInfo(size));
    }

    /**
     * "320x50" is {@link AdSize#BANNER}, which adapters compare by identity.
     */
    static AdSize parseSize(String size) {
        // null or 320x50 gives the shared BANNER instance, and 300x250 gives new AdSize(300, 250).
        // A value with no x such as 300 fails with ArrayIndexOutOfBoundsException, and non-digits
        // fail with NumberFormatException.
        if (size == null || "320x50".equals(size)) {
            return AdSize.BANNER;
        }
        String[] parts = size.split("x");
        return new AdSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    @Override
    public void onAdLoaded(AdWrapper adWrapper) {
        SANBaseAd ad = adWrapper.getAd();
        // ready shows the loader's state when the posted event runs, not when it was reported.
        print("onAdLoaded " + ad.getNetworkId() + " " + ad.getAdFormat() + " ready=" + ad.isAdReady());
        // Wrapper types are tested before the ad's interfaces, so a banner or full-screen wrapper
        // wins even when its ad also implements ISplashAd or INativeAd.
        if (adWrapper instanceof BannerAdWrapper) {
            View adView = ((BannerAdWrapper) adWrapper).getAdView();
            mRoot.addView(adView);
            print("banner view " + adView.getClass().getSimpleName() + " attached");
            // The user taps once the banner is on screen: after what is already posted.
            mRoot.post(() -> {
                print("clicking the banner");
                adView.performClick();
            });
        } else if (adWrapper instanceof FullScreenAdWrapper) {
            print("show()");
            ((FullScreenAdWrapper) adWrapper).show();
        } else if (ad instanceof ISplashAd) {
            // A splash ad is shown on this activity, which is on top because loading started in
            // onResume.
            print("show(activity)");
            ((ISplashAd) ad).show(this);
        } else if (ad instanceof INativeAd) {
            useNativeAd((INativeAd) ad);
        }
    }

    private void useNativeAd(INativeAd nativeAd) {
        print("title=" + nativeAd.getTitle() + " content=" + nativeAd.getContent()
                + " callToAction=" + nativeAd.getCallToAction());
        print("icon=" + nativeAd.getIconUrl() + " poster=" + nativeAd.getPosterUrl());

        // The icon and poster ImageViews stay empty; only their URLs are printed.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(this);
        TextView title = text(nativeAd.getTitle());
        TextView body = text(nativeAd.getContent());
        TextView callToAction = text(nativeAd.getCallToAction());
        ImageView poster = new ImageView(this);
        for (View view : Arrays.asList(icon, title, body, callToAction, poster)) {
            content.addView(view);
        }
        // The network's container, where it has one, wraps the app's views, and its media view
        // joins them once the container is there.
        ViewGroup container = nativeAd.getCustomAdContainer();
        View mediaView = nativeAd.getAdMediaView();
        if (mediaView != null) {
            content.addView(mediaView);
        }
        View adView = content;
        // With a container the tree is root, container, content, then the asset views and media
        // view; without one it is root, content, then those views.
        if (container != null) {
            container.addView(content);
            adView = container;
        }
        mRoot.addView(adView);
        // The app's own close control sits over the ad, outside the views the ad tracks.
        TextView close = text("Close");
        mRoot.addView(close);

        // prepare is called once the ad view and the close control are attached; it gets the
        // outermost ad view, the five app views as clickable assets, and the close view, with null
        // as the last argument.
        nativeAd.prepare(adView, Arrays.asList(icon, title, body, callToAction, poster), close, null);
        print("prepared");
        // Posted so that the taps run after prepare and the current turn: the call to action
        // first, then close.
        mRoot.post(() -> {
            print("clicking the call to action");
            callToAction.performClick();
            print("clicking close");
            close.performClick();
        });
    }

    private TextView text(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        return view;
    }

    @Override
    public void onAdLoadError(AdError adError) {
        print("onAdLoadError code=" + adError.getCode() + " message=" + adError.getMessage());
    }

    @Override
    public void onAdAction(AdAction adAction) {
        print("onAdAction " + adAction);
    }

    private static void print(String line) {
        // Written to standard output so a Robolectric run shows it in the test output.
        System.out.println("[example] " + line);
    }
}
