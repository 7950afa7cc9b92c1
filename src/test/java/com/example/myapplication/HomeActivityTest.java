/*
 * Drives HomeActivity under Robolectric. Each test builds the screen through its full lifecycle
 * with home(), clicks a button or calls a callback, then checks what the app left behind: the next
 * started intent, the latest toast or dialog, or a view's visibility. handle() installs fake
 * viewer activities in the shadow package manager, and these add up within a test, so the order of
 * handle() calls and clicks decides which branch the screen takes. Ad behaviour is checked against
 * the stub ad manager, either by subclassing it or by passing native ads straight to the
 * activity's listener callback.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private HomeActivity home() {
        // setup() runs create, start, resume and visible, so click listeners and ad views already
        // exist when a test uses the result.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Lets an installed activity handle ACTION_VIEW of the scheme, as a store app or browser would. */
    private void handle(String scheme) {
        // The component only has to be unique per scheme; nothing in it is ever launched.
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer." + scheme);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The activity must be registered before an intent filter can be attached to it; otherwise
        // nothing resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private Intent nextStarted() {
        // Each call pops one intent from the shadow's queue of started activities, and gives null
        // once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeWithBanner() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The class is resolved from the manifest's launcher entry rather than named directly, so
        // this also checks that HomeActivity is the declared entry point.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Activity home = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The flag is tested by masking, because the window attributes carry other flag bits
        // besides FLAG_FULLSCREEN.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout banner = home.findViewById(R.id.banner);
        // The banner container is expected to hold the AdView as its first child once setup has
        // finished.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void startOpensLevelList() {
        home().findViewById(R.id.start).performClick();
        assertEquals(LevelListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyShowsPolicy() {
        home().findViewById(R.id.privacy_policy).performClick();
        Intent intent = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        // The first child of android.R.id.content is the root of the policy layout, a scrolling
        // container whose first child is the text view.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void rateAppTriesStoreThenWebThenToasts() {
        // With activity checking on, startActivity throws when no activity resolves the intent,
        // which is what pushes the screen onto its fallbacks.
        shadowOf(app).checkActivities(true);
        View rate = home().findViewById(R.id.rate_app);
        rate.performClick();
        // No scheme is handled yet, so both store and web attempts fail and only the toast is
        // left.
        assertEquals("Please, rate app on Play Store.", ShadowToast.getTextOfLatestToast());
        handle("http");
        rate.performClick();
        // Only http resolves at this point, so the web details URL built from the package name is
        // the one started.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                nextStarted().getDataString());
        handle("market");
        rate.performClick();
        // Once market also resolves, the store link wins even though http still resolves, which
        // shows that the store is tried first.
        assertEquals(app.getString(R.string.link_to_app), nextStarted().getDataString());
    }

    @Test
    public void moreAppsAsksThenOpensStoreOrDismisses() {
        shadowOf(app).checkActivities(true);
        View more = home().findViewById(R.id.more_apps);
        more.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.more_apps), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        // With no market handler the Yes button toasts instead, and the dialog is dismissed either
        // way.
        assertEquals("Visit us on Play Store.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        handle("market");
        more.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        // This pops the market intent, leaving the queue empty for the null check at the end.
        assertEquals(app.getString(R.string.link_to_store), nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        more.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // No started nothing, and the queue was already drained, so a null result proves that No
        // launched no activity.
        assertNull(nextStarted());
    }

    @Test
    public void backShowsExitAdAndCloses() {
        HomeActivity home = home();
        // A one-element array lets the anonymous subclass record the call from inside its method.
        final boolean[] shown = {false};
        // The stub's constructor stores this subclass as the shared instance returned by
        // getInstance, so a back press that looks up the manager reaches the override.
        new WebelinxAdManager(home, true) {
            @Override
            public void showUnityAd() {
                shown[0] = true;
            }
        };
        home.onBackPressed();
        assertTrue(shown[0]);
        assertTrue(home.isFinishing());
    }

    @Test
    public void nativeAdReplacesBannerAndNoAdHidesHolder() {
        HomeActivity home = home();
        View holder = home.findViewById(R.id.nativeAdHolder);
        View banner = home.findViewById(R.id.banner);
        // Before any native ad is shown the holder is hidden and the banner is visible.
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // setNativeAd asks the ad for its wrapped engine (an Object); this one wraps none, which
        // the SDK logs and ignores.
        UnifiedNativeAd ad = mock(UnifiedNativeAd.class, invocation ->
                invocation.getMethod().getReturnType() == Object.class
                        ? ObjectWrapper.wrap(null) : RETURNS_DEFAULTS.answer(invocation));
        // Getters that are not stubbed return Mockito defaults, so the body comes back null.
        when(ad.getHeadline()).thenReturn("A headline longer than thirty characters");
        when(ad.getCallToAction()).thenReturn("Install");
        home.onNativeLoaded(ad);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // Headlines over thirty characters are cut to their first thirty and given "...": "A
        // headline longer than thirty " is exactly thirty characters, space included.
        assertEquals("A headline longer than thirty ...", text(holder, R.id.contentad_headline));
        // A null body is shown as empty text rather than causing a failure.
        assertEquals("", text(holder, R.id.contentad_body));
        assertEquals("Install", text(holder, R.id.contentad_call_to_action));

        // A null ad, which is also what the stub's getNativeAd delivers, hides the holder again.
        home.onNativeLoaded(null);
        assertEquals(View.GONE, holder.getVisibility());
    }

    private static String text(View holder, int id) {
        // The cast assumes each looked-up id is a TextView inside the native ad holder.
        return ((TextView) holder.findViewById(id)).getText().toString();
    }
}
