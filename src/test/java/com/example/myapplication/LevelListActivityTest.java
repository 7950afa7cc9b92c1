/*
 * Checks the level grid: how many tiles it has and their numbers, which tiles are locked according
 * to the "unlocked" count in the "MyPref" preferences, selecting a tile and starting a level, and
 * unlocking through a rewarded video. levelList() and tile() are package-level statics so that
 * IroningActivityTest can reach the ironing screen the same way.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static LevelListActivity levelList() {
        return Robolectric.buildActivity(LevelListActivity.class).setup().get();
    }

    static View tile(LevelListActivity list, int position) {
        // Running the main looper lets RecyclerView lay out and bind its holders; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView levels = list.findViewById(R.id.list_of_levels);
        return levels.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean open(LevelListActivity list, int position) {
        // A tile counts as open when its lock overlay is gone.
        return tile(list, position).findViewById(R.id.locked).getVisibility() == View.GONE;
    }

    @Test
    public void gridNumbersLevelsAndOpensTheUnlockedOnes() {
        LevelListActivity list = levelList();
        RecyclerView levels = list.findViewById(R.id.list_of_levels);
        assertEquals(3, ((GridLayoutManager) levels.getLayoutManager()).getSpanCount());
        assertEquals(8, levels.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) tile(list, i).findViewById(R.id.levelNo)).getText());
            // With no saved count, the first five levels (indices 0 to 4) are open.
            assertEquals(i < 5, open(list, i));
        }

        // commit writes synchronously, so the list built next reads 6 and opens index 5 but not
        // index 6.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("unlocked", 6).commit();
        LevelListActivity six = levelList();
        assertTrue(open(six, 5));
        assertFalse(open(six, 6));
        six.findViewById(R.id.back).performClick();
        assertTrue(six.isFinishing());
    }

    @Test
    public void openTileIsSelectedAndStartsIroning() {
        LevelListActivity list = levelList();
        tile(list, 0).performClick();
        tile(list, 2).performClick();
        assertEquals(View.GONE, tile(list, 0).findViewById(R.id.select).getVisibility());
        assertEquals(View.VISIBLE, tile(list, 2).findViewById(R.id.select).getVisibility());
        // The static level holds the index of the last open tile tapped, not its displayed number.
        assertEquals(2, LevelListActivity.level);
        // The tap on tile 0 also started an activity, so its intent is skipped and the one checked
        // is from tile 2.
        shadowOf(app).getNextStartedActivity();
        Intent ironing = shadowOf(app).getNextStartedActivity();
        assertEquals(IroningActivity.class.getName(), ironing.getComponent().getClassName());
    }

    @Test
    public void lockedTileAsksForVideoAndRewardUnlocksIt() {
        LevelListActivity list = levelList();
        tile(list, 5).performClick();
        // No rewarded video is loaded under the stub ad setup, so a locked tile only toasts and
        // starts nothing.
        assertEquals("Ad is not loaded.Check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A reward raises the stored count by one from the default 5 and refreshes the grid so
        // that the next level shows as open.
        list.onRewarded(null);
        assertEquals(6, app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("unlocked", 5));
        assertTrue(open(list, 5));
        assertFalse(open(list, 6));
    }
}
