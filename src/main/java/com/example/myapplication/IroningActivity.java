/*
 * Runs one ironing round using three layers, each stretched to the display size. A random board
 * picture sits at the bottom, the current level's ironed picture above it, and a MyCustomView on
 * top. The ironed and crumpled bitmaps, the done button, the animated finger and the screen size
 * are public static fields, so other classes can read them while this screen is alive. onDestroy
 * releases the view's media player and clears those fields. The done button opens FinishActivity,
 * shows an interstitial and closes this screen, while back does the same without opening
 * FinishActivity.
 */
package com.example.myapplication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class IroningActivity extends AppCompatActivity implements WebelinxAdManager.AdManagerListener {

    public static Bitmap ironedBitmap;
    public static Bitmap crumpledBitmap;

    public static ConstraintLayout done;
    ImageView back;
    ConstraintLayout holder;

    public static int screen_width, screen_height;
    public static GifImageView finger;

    MyCustomView myCustomView;
    private RelativeLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ironing);

        MobileAds.initialize(this, getApplicationContext().getString(R.string.AdMobAppID));
        banner = findViewById(R.id.banner);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.bannerAd));
        adView.loadAd(new AdRequest.Builder().build());
        banner.addView(adView);

        new WebelinxAdManager(this,true);
        if(WebelinxAdManager.getInstance() != null) {
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }

        // This must come before the decoding below, which scales every bitmap to screen_width by
        // screen_height.
        setWidthAndHeight();
        holder = findViewById(R.id.holder);

        Random random = new Random();
        // nextInt returns an index from 0 to size - 1, so each board is equally likely. An empty
        // boards list makes it throw.
        int pos = random.nextInt(LevelListActivity.boards.size());

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(LevelListActivity.boards.get(pos), "drawable", getPackageName()));
        bitmap = Bitmap.createScaledBitmap(bitmap, screen_width,
                screen_height, true);
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(bitmap);
        holder.addView(imageView);

        // Views added to holder stack in order, so the ironed picture covers the board and
        // MyCustomView, added last, sits above both.
        ironedBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(LevelListActivity.ironed.get(LevelListActivity.level), "drawable", getPackageName()));
        ironedBitmap = Bitmap.createScaledBitmap(ironedBitmap, screen_width,
                screen_height, true);
        ImageView ironedView = new ImageView(getApplicationContext());
        ironedView.setImageBitmap(ironedBitmap);
        holder.addView(ironedView);

        // crumpledBitmap is only stored in its static field; it is not added to holder here.
        crumpledBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(LevelListActivity.crumpled.get(LevelListActivity.level), "drawable", getPackageName()));
        crumpledBitmap = Bitmap.createScaledBitmap(crumpledBitmap, screen_width,
                screen_height, true);
        myCustomView = new MyCustomView(this);
        holder.addView(myCustomView);

        //Add finger icon
        finger = new GifImageView(this);
        // On a 1080x1920 screen the finger is 540 pixels square. x is 1080 - 180 - 360 = 540, so
        // it fills the right half. y is 1920 - 320 - 360 = 1240, because the formula mixes height
        // and width terms.
        finger.setLayoutParams(new ViewGroup.LayoutParams(screen_width/2,screen_width/2));
        holder.addView(finger);
        finger.setBackgroundResource(R.drawable.irons_gif);
        finger.setX(screen_width - screen_width/6.0F - screen_width/3.0F);
        finger.setY(screen_height - screen_height/6.0F - screen_width/3.0F);

        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting FinishActivity keeps this round out of the back stack,
                // so leaving the finish screen does not come back here.
                startActivity(new Intent(IroningActivity.this,FinishActivity.class));
                WebelinxAdManager.getInstance().showAd(getString(R.string.Back));
                finish();
            }
        });


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button takes the same path as the system back key, including
                // the interstitial.
                onBackPressed();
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
    public void onBackPressed() {
        WebelinxAdManager.getInstance().showAd(getString(R.string.Back));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the media player held by MyCustomView when the screen is destroyed.
        myCustomView.mediaPlayer.release();
        // The next level may already have set the statics; clear them only if they are still this screen's.
        if (done == findViewById(R.id.done)) {
            done = null;
            finger = null;
            ironedBitmap = null;
            crumpledBitmap = null;
        }
    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd nativeAd) {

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
