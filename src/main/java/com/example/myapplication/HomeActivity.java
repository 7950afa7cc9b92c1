/*
 * Acts as the main menu: it sets up ads and sends the user to the level list, the privacy policy,
 * this app's store page or a store listing of more apps. onCreate sets this screen as the ad
 * manager's listener, asks for a native ad and preloads the exit ad. It then loads a smart banner,
 * after which init looks up the four buttons and onClick gives each its handler. A native ad
 * delivered to onNativeLoaded takes the banner's place. Pressing back shows the exit ad and closes
 * the menu.
 */
package com.example.myapplication;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class HomeActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener{

    ImageView start,privacy_policy,rate_app,more_apps;
    private UnifiedNativeAdView nativeHolder;
    private boolean nativeLoaded = false;
    private RelativeLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        nativeHolder = findViewById(R.id.nativeAdHolder);
        // The listener and both ad requests run only when getInstance returns non-null. The
        // listener is set first so that the native ad result reaches onNativeLoaded.
        new WebelinxAdManager(this,true);
        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().getNativeAd();
            WebelinxAdManager.getInstance().loadUnityExitAd(this);
        }


        // The app id comes from string resources. The smart banner spans the screen width and goes
        // into the banner container, which onNativeLoaded hides if a native ad arrives.
        MobileAds.initialize(this, getApplicationContext().getString(R.string.AdMobAppID));
        banner = findViewById(R.id.banner);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.bannerAd));
        adView.loadAd(new AdRequest.Builder().build());
        banner.addView(adView);


        // init must run before onClick, because onClick sets listeners on the views that init
        // looks up.
        init();
        onClick();

    }

    private void init(){
        start = findViewById(R.id.start);
        privacy_policy = findViewById(R.id.privacy_policy);
        rate_app = findViewById(R.id.rate_app);
        more_apps = findViewById(R.id.more_apps);
    }
    private void onClick(){
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap starts a new LevelListActivity on top of this menu.
                startActivity(new Intent(HomeActivity.this,LevelListActivity.class));
            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this,PrivacyPolicyActivity.class));
            }
        });

        rate_app.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // This first tries the link_to_app string resource. If no installed app can
                    // open it, startActivity throws ActivityNotFoundException and the web store
                    // page for this package is tried instead.
                    Uri uri = Uri.parse(getString(R.string.link_to_app));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    try {
                        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store page out of the back stack once the user
                        // leaves it. NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task
                        // rather than inside this one.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e1) {
                        // This is reached only when neither link can be opened.
                        Toast.makeText(HomeActivity.this, "Please, rate app on Play Store.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                // The content view is passed only so the dialog layout gets proper layout params.
                // attachToRoot is false, so the layout is not added to that view.
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.question_dialog, viewGroup, false);


                builder.setView(dialogView);
                // The dialog is created before its buttons are wired so that both handlers can
                // dismiss it.
                final AlertDialog alertDialog = builder.create();

                TextView title = dialogView.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.more_apps));

                ImageView yes = dialogView.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(getString(R.string.link_to_store)));
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {

                            Toast.makeText(HomeActivity.this, "Visit us on Play Store.", Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed whether or not the store opened, since a missing
                        // handler only shows a toast.
                        alertDialog.dismiss();
                    }

                });

                ImageView no = dialogView.findViewById(R.id.no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        // The banner gives way only to a real ad. A null ad hides the native holder and leaves the
        // banner showing.
        if (nativeAd != null && nativeHolder != null) {
            nativeLoaded = true;
            banner.setVisibility(View.GONE);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad,null);

            // The views are registered before setNativeAd so the SDK binds the ad to them. The
            // headline, body and call-to-action views are cast to TextView, and their texts are
            // cut to 30, 90 and 15 characters.
            adView.setHeadlineView( adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            ((TextView)adView.getHeadlineView()).setText(reformatText(nativeAd.getHeadline(),30));
            ((TextView)adView.getBodyView()).setText(reformatText(nativeAd.getBody(),90));
            ((TextView)adView.getCallToActionView()).setText(reformatText(nativeAd.getCallToAction(),15));
            adView.setNativeAd(nativeAd);

            // removeAllViews leaves only the newest ad if the callback fires more than once.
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
        // When text is longer than size, the result is its first size characters plus "...", so 20
        // characters at size 15 give 18. Shorter or equal text is returned unchanged, and null
        // yields an empty string.
        if (text != null) {
            if (text.length() > size) {
                return text.subSequence(0, size) + "...";
            } else return text;
        } else return "";
    }


    @Override
    public void onBackPressed() {
        // Shows the exit ad preloaded in onCreate, then closes the menu.
        WebelinxAdManager.getInstance().showUnityAd();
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
