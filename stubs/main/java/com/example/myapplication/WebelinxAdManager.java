package com.example.myapplication;

import android.app.Activity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the studio's ad-mediation library, which no registry serves. It holds only the
 * members that the screens call. There is no ad network here: no native ad arrives and no
 * interstitial or exit ad is shown.
 */
public class WebelinxAdManager {

    public interface AdManagerListener {
        void onNativeLoaded(UnifiedNativeAd nativeAd);

        void onNativeClicked();

        void onInterstitialShow(String placement);

        void onInterstitialClose(String placement);

        void onBannerLoaded();

        void onBannerClicked();

        void onBannerFailedToLoad();
    }

    private static WebelinxAdManager instance;
    private AdManagerListener listener;

    public WebelinxAdManager(Activity activity, boolean enabled) {
        instance = this;
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    /** Answers the listener at once: no native ad is to be had. */
    public void getNativeAd() {
        if (listener != null) {
            listener.onNativeLoaded(null);
        }
    }

    public void showAd(String placement) {
    }

    public void loadUnityExitAd(Activity activity) {
    }

    public void showUnityAd() {
    }
}
