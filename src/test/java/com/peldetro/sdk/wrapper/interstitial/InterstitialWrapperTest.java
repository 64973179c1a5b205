/*
 * Tests InterstitialWrapper against placements configured through SdkRule.init, keyed as
 * "INTERSTITIAL_" plus the wrapper id. loaded() builds a wrapper and records listener and load
 * callbacks in heard, in order. It then advances the clock 3000 ms so the load finishes. Tests
 * then show the ad and compare heard, the backend events returned by sdk.events, and the
 * activities started on the application.
 */
package com.peldetro.sdk.wrapper.interstitial;

import static com.peldetro.sdk.SdkRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.peldetro.common.util.PrivacyUtils;
import com.peldetro.sdk.SdkRule;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.manager.cache.AdCacheFactory;
import com.peldetro.sdk.manager.config.AdManager2;
import com.peldetro.sdk.wrapper.activity.OpenUpAccessPrivacyInfoNotifyActivity;
import com.peldetro.sdk.wrapper.activity.OpenUpInterstitialDialogActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialWrapperTest {
    /**
     * The network entry shared by the interval and quota placements.
     */
    private static final String UNITY = "'networks': [{'name': 'unity', 'id': 'u1', 'app_id': 'g1', 'placement_id': 'p1'}]";

    @Rule
    public SdkRule sdk = new SdkRule();
    private final List<String> heard = new ArrayList<>();

    private InterstitialWrapper loaded(String id) {
        InterstitialWrapper wrapper = new InterstitialWrapper(sdk.activity, id);
        wrapper.setUpInterstitialAdListener(new InterstitialListener() {
            @Override public void onAdOpened() { heard.add("opened"); }
            @Override public void onAdClicked() { heard.add("clicked"); }
            @Override public void onAdClosed() { heard.add("closed"); }
        });
        wrapper.load(new InterstitialCallback() {
            @Override public void onLoaded(String placementId) { heard.add("loaded " + placementId); }
            @Override public void onLoadFailed(String placementId) { heard.add("failed " + placementId); }
        });
        idle(3000);
        return wrapper;
    }

    private AdAdapter readyAd(String id) {
        // Looks up the ad the placement's cache holds, so a test can click it or check that the
        // cache refilled after a show.
        return AdCacheFactory.create(AdManager2.getInstance().getPlacement("INTERSTITIAL_" + id)).peek(sdk.activity, null, false);
    }

    @Test
    public void loadsShowsAndReportsToListenerAndBackend() throws Exception {
        sdk.init(null);
        InterstitialWrapper wrapper = loaded("default");
        assertTrue(wrapper.isReady());
        AdAdapter ad = readyAd("default");

        wrapper.show();
        idle(0);
        // The click comes after the close, so heard lists "clicked" last; the listener reports it
        // even after the ad has closed.
        SdkRule.click(ad);
        idle(0);

        assertEquals(List.of("loaded default", "opened", "closed", "clicked"), heard);
        List<String> events = List.of("il_show", "il_show_id", "il_open", "il_close", "il_click");
        // sdk.events is given the names to look for, and containsAll checks that each one was
        // sent.
        assertTrue(sdk.events(events.toArray(new String[0])).containsAll(events));
        // The once-a-day message comes up after the first close only.
        Intent dialog = shadowOf(sdk.activity.getApplication()).getNextStartedActivity();
        assertEquals(OpenUpInterstitialDialogActivity.class.getName(), dialog.getComponent().getClassName());
    }

    @Test
    public void openTimeoutEndsAShowThatNeverOpens() throws Exception {
        sdk.init("'INTERSTITIAL_tt': {'networks': [{'name': 'toutiao', 'id': 't1', 'app_id': 'a1', 'code_id': 'c1'}]}");
        InterstitialWrapper wrapper = loaded("tt");
        assertTrue(wrapper.isReady());

        wrapper.show();
        sdk.activity.finish(); // the network can't show on a finishing activity
        // At 4900 ms only the load has been heard; by 5100 ms the wrapper reports closed, so the
        // open timeout falls between the two. The backend gets il_open_failed and never il_open.
        idle(4900);
        assertEquals(List.of("loaded tt"), heard);
        idle(200);

        assertEquals(List.of("loaded tt", "closed"), heard);
        List<String> events = sdk.events("il_open_failed");
        assertTrue(events.contains("il_open_failed"));
        assertFalse(events.contains("il_open"));
    }

    @Test
    public void notReadyBeforeTheIntervalNorPastTheQuota() throws Exception {
        // After one show, a 3600 s interval and a daily quota of 1 both block a second show.
        // isReady is false even though the cache already holds a new ad, so readiness depends on
        // the show rule as well as the cache.
        sdk.init("'INTERSTITIAL_interval': {'show_rule': {'interval': 3600}, " + UNITY + "},"
                + "'INTERSTITIAL_quota': {'show_rule': {'daily_quota': 1}, " + UNITY + "}");
        for (String id : new String[]{"interval", "quota"}) {
            InterstitialWrapper wrapper = loaded(id);
            assertTrue(id, wrapper.isReady());
            wrapper.show();
            idle(0);
            assertNotNull(id, readyAd(id)); // the cache has loaded again after the close
            assertFalse(id, wrapper.isReady());
        }
    }

    /**
     * Under a German locale the privacy notice comes up first, and the listener hears nothing
     * until it is answered.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void privacyNoticeHoldsTheShowUntilAnswered() throws Exception {
        sdk.init(null);
        InterstitialWrapper wrapper = loaded("default");
        assertTrue(wrapper.isReady());

        wrapper.show();
        idle(0);
        Intent notice = shadowOf(sdk.activity.getApplication()).getNextStartedActivity();
        assertEquals(OpenUpAccessPrivacyInfoNotifyActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(List.of("loaded default"), heard);

        OpenUpAccessPrivacyInfoNotifyActivity screen =
                Robolectric.buildActivity(OpenUpAccessPrivacyInfoNotifyActivity.class, notice).setup().get();
        ViewGroup choices = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        choices.getChildAt(1).performClick(); // accept
        idle(0);

        // Accepting finishes the notice screen and lets the held show go on, so opened and closed
        // follow. It also stores the accepted status, after which no notice is required.
        assertTrue(screen.isFinishing());
        assertEquals(List.of("loaded default", "opened", "closed"), heard);
        assertEquals(PrivacyUtils.PrivacyInfoStatus.UPAccessPrivacyInfoStatusAccepted, PrivacyUtils.getStatus(sdk.activity));
        assertFalse(PrivacyUtils.isPrivacyNoticeRequired(sdk.activity));
    }
}
