/*
 * Walks the ironing flow as a user would: a tap on the third level tile in LevelListActivity
 * starts IroningActivity, which is built from that intent. Touch events are sent to the cloth
 * view, and the results are read from static fields IroningActivity exposes (screen size, finger,
 * done button, crumpled bitmap), from the cloth's media player and from pixels drawn with native
 * graphics. Ad requests are seen by subclassing the stub ad manager, whose constructor makes the
 * subclass the shared instance. Each test relies on the static fields being set by the activity it
 * has just built.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/** Ironing and finish screens, reached from the level list as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IroningActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fresh for each test, because JUnit creates a new instance of the class per test method.
     */
    private final List<String> adsShown = new ArrayList<>();

    @Before
    public void registerIronSound() {
        // Gives the shadow media player a 500 ms duration for the iron sound's resource URI, so
        // preparing and playing it succeeds instead of hitting an unknown data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.iron),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Taps the third tile of the level list and builds the screen that it starts. */
    private IroningActivity ironingThirdLevel() {
        // Level index 2 is open by default (the first five are), so the tap starts the ironing
        // screen instead of asking for a video.
        LevelListActivityTest.tile(LevelListActivityTest.levelList(), 2).performClick();
        return Robolectric.buildActivity(IroningActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Records the placements that the screen asks the ad manager to show. */
    private void recordAds(android.app.Activity activity) {
        // Must be created after the activity so that it replaces whatever manager the activity set
        // up as the shared instance.
        new WebelinxAdManager(activity, true) {
            @Override
            public void showAd(String placement) {
                adsShown.add(placement);
            }
        };
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0 and no meta state is set, since the handlers here read
        // only the action and coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void swipeInsideAreaIronsAlongThePath() {
        IroningActivity ironing = ironingThirdLevel();
        ViewGroup holder = ironing.findViewById(R.id.holder);
        // The expected layering is two images, the cloth view, then an animated GIF on top.
        assertEquals(4, holder.getChildCount());
        assertTrue(holder.getChildAt(0) instanceof ImageView);
        assertTrue(holder.getChildAt(1) instanceof ImageView);
        assertTrue(holder.getChildAt(3) instanceof GifImageView);
        assertEquals(View.GONE, IroningActivity.done.getVisibility());
        MyCustomView cloth = (MyCustomView) holder.getChildAt(2);
        // screen_width and screen_height are static and only hold values after the activity has
        // been set up.
        int w = IroningActivity.screen_width, h = IroningActivity.screen_height;

        // The sound starts on touch down, provided the point is inside the ironing area.
        touch(cloth, MotionEvent.ACTION_DOWN, w / 2f, h / 3f);
        assertTrue(cloth.mediaPlayer.isPlaying());
        touch(cloth, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        // The finger image is offset by a quarter of the screen width on both axes; with w=320 and
        // h=480, a move to (160, 240) puts it at (80, 160).
        assertEquals(w / 2f - w / 4f, IroningActivity.finger.getX(), 0.01);
        assertEquals(h / 2f - w / 4f, IroningActivity.finger.getY(), 0.01);
        assertEquals(View.GONE, IroningActivity.done.getVisibility());
        touch(cloth, MotionEvent.ACTION_UP, w / 2f, h / 2f);
        assertFalse(cloth.mediaPlayer.isPlaying());
        // Done only appears after the finger lifts, not during the move.
        assertEquals(View.VISIBLE, IroningActivity.done.getVisibility());

        // A new touch releases the earlier player; a move out of the area stops the sound and
        // erases nothing there.
        MediaPlayer earlier = cloth.mediaPlayer;
        touch(cloth, MotionEvent.ACTION_DOWN, w / 2f, h / 3f);
        // END is the state a released player reaches, so the old player was released rather than
        // just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertTrue(cloth.mediaPlayer.isPlaying());
        // A point four pixels above h/6 lies outside the area, so the move stops the sound.
        touch(cloth, MotionEvent.ACTION_MOVE, w / 2f, h / 6f - 4);
        assertFalse(cloth.mediaPlayer.isPlaying());

        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cloth.draw(new Canvas(drawn));
        Bitmap crumpled = IroningActivity.crumpledBitmap;
        // Alpha 0 at a point between the down and move points shows that the swipe erased the
        // crumpled layer along its path.
        assertEquals(0, drawn.getPixel(w / 2, 5 * h / 12) >>> 24);
        // A point well to the side of the path keeps the crumpled pixel unchanged.
        assertEquals(crumpled.getPixel(7 * w / 10, 5 * h / 12), drawn.getPixel(7 * w / 10, 5 * h / 12));
        assertEquals(crumpled.getPixel(w / 2, h / 6 - 4), drawn.getPixel(w / 2, h / 6 - 4));
        // The check on opacity makes the equality above meaningful: an opaque pixel outside the
        // area survived, instead of two transparent pixels matching by chance.
        assertEquals(255, crumpled.getPixel(w / 2, h / 6 - 4) >>> 24);
    }

    @Test
    public void doneOpensFinishAndBackCloses() {
        IroningActivity ironing = ironingThirdLevel();
        recordAds(ironing);
        IroningActivity.done.performClick();
        assertEquals(FinishActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Done both starts FinishActivity and closes the ironing screen.
        assertTrue(ironing.isFinishing());

        IroningActivity again = ironingThirdLevel();
        recordAds(again);
        again.findViewById(R.id.back).performClick();
        assertTrue(again.isFinishing());
        // Both the done button and the back button request the "Back" placement, one each.
        assertEquals(List.of("Back", "Back"), adsShown);
    }

    @Test
    public void finishShowsTheLevelIronedAndCloses() {
        ironingThirdLevel();
        IroningActivity.done.performClick();
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup shown = finish.findViewById(R.id.finish);
        Bitmap image = ((BitmapDrawable) ((ImageView) shown.getChildAt(0)).getDrawable()).getBitmap();
        // The finished image is scaled to the full screen size instead of kept at the drawable's
        // own size.
        assertEquals(IroningActivity.screen_width, image.getWidth());
        assertEquals(IroningActivity.screen_height, image.getHeight());
        Bitmap ironed3 = BitmapFactory.decodeResource(app.getResources(), R.drawable.ironed_3);
        // Level index 2 shows ironed_3, checked by comparing the centre pixels of the decoded
        // drawable and the shown bitmap.
        assertEquals(ironed3.getPixel(ironed3.getWidth() / 2, ironed3.getHeight() / 2),
                image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        finish.findViewById(R.id.nextLevel).performClick();
        assertTrue(finish.isFinishing());

        // Built without an intent, since back handling does not depend on which level was ironed.
        FinishActivity back = Robolectric.buildActivity(FinishActivity.class).setup().get();
        recordAds(back);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // Only this back press is recorded, as adsShown starts empty for each test.
        assertEquals(List.of("Back"), adsShown);
    }
}
