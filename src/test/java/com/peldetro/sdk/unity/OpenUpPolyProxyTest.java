/*
 * Drives OpenUpPolyProxy the way a Unity game does: init with an activity, report focus, then
 * showBanner, hideBanner and removeBanner by placement and side. Results are checked in two
 * places. One is the window containers registered with WindowManagerGlobal, found by their
 * placement tag; the other is the JSON messages recorded by the UnityPlayer double. Each test runs
 * the main looper with idle() before asserting. setUp starts every test on a fresh activity with
 * focus and no recorded messages. Since NotchHelper keeps its resolved flag in a static field, the
 * notch test resets it in a finally block.
 */
package com.peldetro.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.facebook.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Banners driven through the proxy as a Unity game calls it. */
@RunWith(RobolectricTestRunner.class)
public class OpenUpPolyProxyTest {
    /**
     * Side codes for showBanner and hideBanner: the gravity and notch tests show that 0 places the
     * container at the top, and the other tests use 1 for the bottom.
     */
    private static final int TOP = 0, BOTTOM = 1;

    private Activity activity;

    @Before
    public void setUp() {
        // The recorded message list is static and outlives each test, so it is cleared first;
        // otherwise events() would also return earlier tests' messages.
        UnityPlayer.getSentMessages().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpPolyProxy.init(activity);
        // Focus is granted up front because without it the bottom layout stays at y 0 until focus
        // returns, as the last test shows.
        OpenUpPolyProxy.onApplicationFocus(true);
    }

    private static void idle() {
        // Runs every main-looper task due within one simulated second, so the proxy's posted and
        // short-delayed work has run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The events Unity received, as "event placement". */
    static List<String> events() throws Exception {
        // Each message is {game object, method, JSON}; m[1] is not read. Trimming makes an event
        // with an empty cpPlaceId read as its bare name, e.g. "bottom_banner_hidden".
        List<String> events = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            assertEquals(UnityBridge.GAME_OBJECT, m[0]);
            JSONObject json = new JSONObject(m[2]);
            events.add((json.getString("event") + " " + json.getString("cpPlaceId")).trim());
        }
        return events;
    }

    /** The window container that the placement owns. */
    private static ViewGroup container(String placeId) {
        // Scans every window root view in the process and returns the first one tagged with the
        // placement id. It throws rather than returning null, so a missing window fails the test
        // at the lookup.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (placeId.equals(view.getTag())) {
                return (ViewGroup) view;
            }
        }
        throw new AssertionError("no window for " + placeId);
    }

    /**
     * Requires an attached, visible container holding exactly one visible AdView, and returns that
     * view so tests can compare instances across calls.
     */
    private static View shownBanner(String placeId) {
        ViewGroup container = container(placeId);
        assertTrue(container.isAttachedToWindow());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        return banner;
    }

    @Test
    public void bannersAtBottomAndTopAreAttachedLoadedAndShown() throws Exception {
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        OpenUpPolyProxy.showBanner("second", TOP);
        idle();

        shownBanner("default");
        shownBanner("second");
        // Gravity is masked to its vertical bits because horizontal bits may also be set, and only
        // TOP is asserted.
        int gravity = ((WindowManager.LayoutParams) container("second").getLayoutParams()).gravity;
        assertEquals(android.view.Gravity.TOP, gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK);
        // containsAll is used instead of an exact list because the order of the two placements'
        // events is not asserted.
        assertTrue(events().containsAll(List.of("banner_loaded default", "banner_shown default",
                "banner_loaded second", "banner_shown second")));
    }

    @Test
    public void hiddenBannerIsReloadedAndShownAgain() throws Exception {
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        View first = shownBanner("default");

        // hideBanner takes a side, not a placement; hiding the bottom hides both the container and
        // the banner view and sends a hidden event without a placement.
        OpenUpPolyProxy.hideBanner(BOTTOM);
        idle();
        assertEquals(View.GONE, container("default").getVisibility());
        assertEquals(View.GONE, first.getVisibility());
        assertTrue(events().contains("bottom_banner_hidden"));

        // Clearing first lets the exact-list check show that the re-show sends only banner_shown
        // and no new banner_loaded, even though a different AdView is now in the container.
        UnityPlayer.getSentMessages().clear();
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        assertNotSame(first, shownBanner("default"));
        assertEquals(List.of("banner_shown default"), events());
    }

    @Test
    public void removeReportsSuccessAndUnknownPlacementFailure() throws Exception {
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        ViewGroup container = container("default");

        OpenUpPolyProxy.removeBanner("default");
        // An unknown placement still produces a banner_removed message; only its msg tells failure
        // from success.
        OpenUpPolyProxy.removeBanner("unknown");
        idle();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        List<String> removed = new ArrayList<>();
        // Reads msg rather than cpPlaceId, since both removals share the event name.
        for (String[] m : UnityPlayer.getSentMessages()) {
            JSONObject json = new JSONObject(m[2]);
            if (json.getString("event").equals("banner_removed")) {
                removed.add(json.getString("msg"));
            }
        }
        assertEquals(List.of("Banner removed: default", "Banner remove failed, no banner: unknown"), removed);
    }

    @Test
    public void secondPlacementOnTheSameSideTakesOver() throws Exception {
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        View first = shownBanner("default");

        // A second placement on the same side replaces the first one's view; removing the first
        // placement afterwards must leave the second one shown.
        OpenUpPolyProxy.showBanner("second", BOTTOM);
        idle();
        assertNotSame(first, shownBanner("second"));
        assertTrue(events().contains("banner_shown second"));

        OpenUpPolyProxy.removeBanner("default");
        idle();
        shownBanner("second");
    }

    @Test
    public void topBannerMovesBelowTheNotchAndBackUpInLandscape() throws Exception {
        // NotchHelper caches its result behind a static resolved flag. It is cleared through
        // reflection so the cutout set below is read, and cleared again in finally so later tests
        // resolve against their own display.
        Field resolved = NotchHelper.class.getDeclaredField("resolved");
        resolved.setAccessible(true);
        resolved.set(null, false);
        // An 80 px top cutout; in portrait the top container's y must equal that inset.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        try {
            OpenUpPolyProxy.showBanner("second", TOP);
            idle();
            assertEquals(80, ((WindowManager.LayoutParams) container("second").getLayoutParams()).y);

            // After the switch to landscape, hiding and showing again lays the container out anew,
            // and the top inset is no longer applied, so y is 0.
            RuntimeEnvironment.setQualifiers("+land");
            OpenUpPolyProxy.hideBanner(TOP);
            idle();
            OpenUpPolyProxy.showBanner("second", TOP);
            idle();
            assertEquals(0, ((WindowManager.LayoutParams) container("second").getLayoutParams()).y);
        } finally {
            resolved.set(null, false);
        }
    }

    @Test
    public void aNewActivityTakesTheBannersOver() throws Exception {
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        ViewGroup old = container("default");

        // init with a new activity and a show afterwards must detach the old container and build
        // the banner with the new activity as its context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpPolyProxy.init(activity);
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        assertFalse(old.isAttachedToWindow());
        assertSame(activity, shownBanner("default").getContext());
    }

    @Test
    public void regainedFocusReplaysThePendingBottomLayout() {
        // Without focus the bottom container is added with y 0; once focus returns, y becomes
        // screen height minus container height, e.g. 1770 for a 1920 px screen and a 150 px
        // container.
        OpenUpPolyProxy.onApplicationFocus(false);
        OpenUpPolyProxy.showBanner("default", BOTTOM);
        idle();
        ViewGroup container = container("default");
        assertEquals(0, ((WindowManager.LayoutParams) container.getLayoutParams()).y);

        OpenUpPolyProxy.onApplicationFocus(true);
        idle();
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        // The height must be positive, or the y check would pass for a container that was never
        // measured.
        assertTrue(container.getHeight() > 0);
        assertEquals(screen.y - container.getHeight(),
                ((WindowManager.LayoutParams) container.getLayoutParams()).y);
    }
}
