/*
 * Shows the finished, ironed picture of the level chosen in LevelListActivity as a full-screen
 * image, with ads around it. onCreate sets this screen as the ad manager's listener, asks for a
 * native ad and loads a smart banner. It then decodes the level's ironed drawable, stretches it to
 * the display size and adds it to the finish layout. When a native ad arrives, onNativeLoaded
 * hides the banner and shows the ad in its place. The next-level button and back both close the
 * screen, and back shows an interstitial first.
 */
package com.example.myapplication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class FinishActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener {

    ImageView nextLevel;
    ConstraintLayout finish;
    int screen_width,screen_height;
    private UnifiedNativeAdView nativeHolder;
    private boolean nativeLoaded = false;
    private RelativeLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_finish);

        nativeHolder = findViewById(R.id.nativeAdHolder);
        // The ad manager is built here, and the instance from getInstance is used only when it is
        // non-null. The listener is set before the native request so that the result reaches
        // onNativeLoaded.
        new WebelinxAdManager(this,true);
        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().getNativeAd();
        }



        MobileAds.initialize(this, getApplicationContext().getString(R.string.AdMobAppID));
        banner = findViewById(R.id.banner);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.bannerAd));
        adView.loadAd(new AdRequest.Builder().build());
        banner.addView(adView);

        // This must run before the decoding below, which scales to screen_width and screen_height.
        setWidthAndHeight();
        finish = findViewById(R.id.finish);

        // The ironed list maps a level index to a drawable name, and getIdentifier turns that name
        // into a resource id. The scaled copy ignores aspect ratio, so an 800x600 drawable on a
        // 1080x1920 display comes out 1080x1920.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(LevelListActivity.ironed.get(LevelListActivity.level), "drawable", getPackageName()));
        bitmap = Bitmap.createScaledBitmap(bitmap, screen_width,
                screen_height, true);
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(bitmap);
        finish.addView(imageView);


        nextLevel = findViewById(R.id.nextLevel);
        nextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only closes this screen, which returns the user to whatever is below it in
                // the back stack.
                finish();
            }
        });


    }

    private void setWidthAndHeight(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        screen_height = size.y;
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        // The banner is hidden only when a native ad is really shown. A null ad hides the holder
        // and leaves the banner visible.
        if (nativeAd != null && nativeHolder != null) {
            nativeLoaded = true;
            banner.setVisibility(View.GONE);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad,null);

            // The views are registered before setNativeAd so the SDK binds the ad to them. The
            // headline, body and call-to-action views in native_ad must be TextViews for the casts
            // below.
            adView.setHeadlineView( adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            ((TextView)adView.getHeadlineView()).setText(reformatText(nativeAd.getHeadline(),30));
            ((TextView)adView.getBodyView()).setText(reformatText(nativeAd.getBody(),90));
            ((TextView)adView.getCallToActionView()).setText(reformatText(nativeAd.getCallToAction(),15));
            adView.setNativeAd(nativeAd);

            // Clearing the holder first keeps only the newest ad if this callback runs again.
            nativeHolder.removeAllViews();
            nativeHolder.setVisibility(View.VISIBLE);

            nativeHolder.addView(adView);
            Log.v("NATIVE_TEST","object received");
        }else {
            if(nativeHolder != null) nativeHolder.setVisibility(View.GONE);
            Log.v("NATIVE_TEST","object NOT received");
        }
    }

    public CharSequence reformatText (CharSequence text, int size) {
        // Text longer than size is cut to its first size characters plus "...", so a 45-character
        // headline with size 30 becomes 33 characters. Text of exactly size characters is returned
        // as is, and null becomes an empty string.
        if (text != null) {
            if (text.length() > size) {
                return text.subSequence(0, size) + "...";
            } else return text;
        } else return "";
    }


    @Override
    public void onBackPressed() {
        // Shows an interstitial keyed by the Back string resource before closing.
        WebelinxAdManager.getInstance().showAd(getString(R.string.Back));
        finish();
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onInterstitialShow(String s) {

    }

    @Override
    public void onInterstitialClose(String s) {

    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }
}
