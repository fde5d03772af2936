/*
 * Stand-in for the AdMob (Google Mobile Ads) SDK: the video of a native ad's media.
 */
package com.google.android.gms.ads;

public class VideoController {

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean isMute) {
        }
    }

    /**
     * The stand-in's media is a still image.
     */
    public boolean hasVideoContent() {
        return false;
    }

    /**
     * No video plays, so nothing is ever called back.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }
}
