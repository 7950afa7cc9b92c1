/*
 * Shows a three-column grid of levels whose count comes from drawable resources found by name. It
 * also loads a banner, a native ad and three rewarded video ads. The number of unlocked levels is
 * kept in SharedPreferences and starts at 5. Each rewarded video reward raises that number by one,
 * saves it and rebuilds the grid. getItems() and setWidthAndHeight() fill public static fields
 * that any class can read.
 */
package com.example.myapplication;

import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The activity is both the ad manager's listener and the rewarded video listener. Most callbacks
 * are empty; the work happens in onNativeLoaded, onRewardedVideoAdClosed and onRewarded.
 */
public class LevelListActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener, RewardedVideoAdListener {
    private RelativeLayout banner;
    public static RewardedVideoAd mRewardedVideoAd;
    public static RewardedVideoAd mRewardedVideoAd1;
    public static RewardedVideoAd mRewardedVideoAd2;
    private UnifiedNativeAdView nativeHolder;
    public static int level;
    /**
     * These lists are replaced with new, empty lists and refilled on every onCreate through
     * getItems().
     */
    public static ArrayList<String> ironed;
    public static ArrayList<String> crumpled;
    public static ArrayList<String> boards;
    ImageView back;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Holds the unlocked-level count. It is read once in onCreate and raised by one in each
     * onRewarded call.
     */
    int unlocked;
    RecyclerView listOfLevels;
    LevelAdapter levelAdapter;
    public static int screen_width;
    private boolean nativeLoaded = false;

    /**
     * Requests an ad for each of the three instances that is not already loaded, all with the same
     * unit id. The three fields must be assigned first, as onCreate does just before calling this.
     */
    private void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getString(R.string.AdMobReward),
                    new AdRequest.Builder().build());
        }
        if (!mRewardedVideoAd1.isLoaded()) {
            mRewardedVideoAd1.loadAd(getString(R.string.AdMobReward),
                    new AdRequest.Builder().build());
        }
        if (!mRewardedVideoAd2.isLoaded()) {
            mRewardedVideoAd2.loadAd(getString(R.string.AdMobReward),
                    new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_level_list);
        //SharePreferences
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Before anything has been stored, as on first launch, the count defaults to 5.
        unlocked = sharedPreferences.getInt("unlocked", 5);
        //Native Ads

        nativeHolder = findViewById(R.id.nativeAdHolder);
        // The new object is not kept; the manager is reached through getInstance(). If that
        // returns null, listener setup and the native and exit ad requests are skipped.
        new WebelinxAdManager(this, true);
        if (WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().getNativeAd();
            WebelinxAdManager.getInstance().loadUnityExitAd(this);
        }


        MobileAds.initialize(this, getApplicationContext().getString(R.string.AdMobAppID));
        banner = findViewById(R.id.banner);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(this.getString(R.string.bannerAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner goes into this container, which onNativeLoaded hides once a native ad
        // arrives.
        banner.addView(mAdView);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd1 = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd1.setRewardedVideoAdListener(this);
        mRewardedVideoAd2 = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd2.setRewardedVideoAdListener(this);
        // The listeners are set before loading so that load and reward events reach this activity.
        loadRewardedVideoAd();
        setWidthAndHeight();
        // This must run before the adapter is built, because the adapter takes ironed.size() as
        // the level count.
        getItems();
        listOfLevels=findViewById(R.id.list_of_levels);
        listOfLevels.setLayoutManager(new GridLayoutManager(getApplicationContext(),3,RecyclerView.VERTICAL,false));
        // The adapter gets the total number of levels and the unlocked count, for example 12 and
        // 5.
        levelAdapter= new LevelAdapter(getApplicationContext(),ironed.size(),unlocked);
        listOfLevels.setAdapter(levelAdapter);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            onBackPressed();
        }
        }); }

    //Get items dynamically using field names in xml.
    private void getItems() {
        // Scans every public field of R.drawable by reflection, and reflection does not guarantee
        // the field order. The test is contains, not a prefix match, and the else-if chain puts
        // each name in at most one list. A name holding both "ironed_" and "crumpled_" goes only
        // to ironed.
        ironed=new ArrayList<>();
        crumpled=new ArrayList<>();
        boards=new ArrayList<>();
        Field[] res = R.drawable.class.getFields();
        for (Field f : res) {
            //Separate each list//
            if(f.getName().contains("ironed_")){
                ironed.add(f.getName());
            } else if(f.getName().contains("crumpled_")){
                crumpled.add(f.getName());
            } else if(f.getName().contains("ironing_board_")){
                boards.add(f.getName());
            }
        }
    }

    private void setWidthAndHeight() {
        Display display=getWindowManager().getDefaultDisplay();
        Point point=new Point();
        // Stores the display width in pixels in a static field that other classes can read.
        display.getSize(point);
        screen_width=point.x;
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerFailedToLoad() {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {
        // On success, the banner is hidden and the native layout is inflated. Its headline, media,
        // body and call-to-action views are then bound before setNativeAd is called.
        if (nativeAd != null && nativeHolder != null) {
            nativeLoaded = true;
            banner.setVisibility(View.GONE);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.native_ad, null);

            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setMediaView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            ((TextView) adView.getHeadlineView()).setText(reformatText(nativeAd.getHeadline(), 30));
            ((TextView) adView.getBodyView()).setText(reformatText(nativeAd.getBody(), 90));
            ((TextView) adView.getCallToActionView())
                    .setText(reformatText(nativeAd.getCallToAction(), 15));


            adView.setNativeAd(nativeAd);
            // Old children are cleared first, so a later native ad replaces the earlier one
            // instead of being added beside it.
            nativeHolder.removeAllViews();
            nativeHolder.setVisibility(View.VISIBLE);
            nativeHolder.addView(adView);
            Log.v("NATIVE_TEST", "object received");
        } else {
            // On failure, only the native holder is hidden and the banner stays visible.
            if (nativeHolder != null) {
                nativeHolder.setVisibility(View.GONE);
            }

            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

    /**
     * Shortens text for the ad fields: headline 30, body 90 and call to action 15 characters. Null
     * becomes an empty string. Text longer than maxLength is cut to maxLength characters and "..."
     * is added, so a 20-character call to action becomes 15 characters plus "...", 18 in all.
     * Shorter text is returned unchanged.
     */
    public CharSequence reformatText(CharSequence text, int maxLength) {
        if (text != null) {
            if (text.length() > maxLength) {
                return text.subSequence(0, maxLength) + "...";
            } else {
                return text;
            }
        } else {
            return "";
        }
    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onInterstitialShow(String placement) {

    }

    @Override
    public void onInterstitialClose(String placement) {

    }

    //Rewarded video
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing a video triggers a new load, so an ad can be ready for the next view.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Each reward raises the count by one, for example from 5 to 6. apply() then writes it to
        // preferences in the background.
        editor = sharedPreferences.edit();
        unlocked=unlocked+1;
        editor.putInt("unlocked", unlocked);
        editor.apply();
        // A new adapter is set so the grid redraws with the higher unlocked count.
        listOfLevels.setAdapter(new LevelAdapter(getApplicationContext(),ironed.size(),unlocked));
        Toast.makeText(getApplicationContext(), "New level unlocked",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
