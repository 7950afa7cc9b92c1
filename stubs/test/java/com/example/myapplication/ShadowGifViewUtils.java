package com.example.myapplication;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's stand-in for the GIF library's native decoder, which is built for Android devices
 * only: setResource answers false, so GifImageView loads the resource as a plain ImageView does.
 * Registered in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
