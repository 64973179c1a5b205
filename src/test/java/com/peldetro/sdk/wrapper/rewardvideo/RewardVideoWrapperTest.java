/*
 * Tests RewardVideoWrapper with placements set through SdkRule.init. loaded() records load and
 * listener callbacks in heard, and shown() clears heard, shows for "level_end" and returns what
 * the listener heard. AdManager2.useSecondarySlot is a static switch that moves the wrapper to
 * REWARDVIDEO_secondary; the After hook clears it so later tests start on the default slot. The
 * finishing-activity helpers set up a show that never opens. They then let the network show it
 * late, checking that the late callbacks don't reach the listener.
 */
package com.peldetro.sdk.wrapper.rewardvideo;

import static com.peldetro.sdk.SdkRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.SdkRule;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.ads.adapter.network.ToutiaoRewardAdapter;
import com.peldetro.sdk.manager.cache.AdCacheFactory;
import com.peldetro.sdk.manager.config.AdManager2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoWrapperTest {
    @Rule
    public SdkRule sdk = new SdkRule();
    private final List<String> heard = new ArrayList<>();

    @After
    public void defaultSlot() {
        AdManager2.useSecondarySlot = false;
    }

    private RewardVideoWrapper loaded() {
        RewardVideoWrapper wrapper = new RewardVideoWrapper(sdk.activity);
        wrapper.setUpVideoAdListener(new RewardVideoListener() {
            @Override public void onVideoAdDisplayed() { heard.add("displayed"); }
            @Override public void onVideoAdClicked() { heard.add("clicked"); }
            @Override public void onVideoAdClosed() { heard.add("closed"); }
            @Override public void onVideoAdReward() { heard.add("reward"); }
            @Override public void onVideoAdFailed(String message) { heard.add("failed"); }
        });
        wrapper.load(new RewardVideoCallback() {
            @Override public void onLoadSucceeded() { heard.add("loaded"); }
            @Override public void onLoadFailed() { heard.add("load failed"); }
        });
        idle(3000);
        return wrapper;
    }

    /**
     * Asserts readiness first, so a failed load fails here rather than being mistaken for a failed
     * show.
     */
    private List<String> shown(RewardVideoWrapper wrapper) {
        assertTrue(wrapper.isReady());
        heard.clear();
        wrapper.show("level_end");
        idle(0);
        return heard;
    }

    @Test
    public void loadsShowsAndGivesTheNetworksReward() throws Exception {
        sdk.init(null);
        RewardVideoWrapper wrapper = loaded();
        assertEquals(List.of("loaded"), heard);

        // The network reports the reward itself, so reward comes between displayed and closed.
        assertEquals(List.of("displayed", "reward", "closed"), shown(wrapper));
        List<String> events = List.of("rd_show", "rd_load_time", "rd_opened", "rd_rewarded", "rd_closed");
        assertTrue(sdk.events(events.toArray(new String[0])).containsAll(events));
    }

    @Test
    public void rewardByWatchTimeForANetworkThatDoesNotReportIt() throws Exception {
        String unity = "{'networks': [{'name': 'unity', 'id': 'u1', 'app_id': 'g1', 'placement_id': 'p1'}]";
        // The same network with a minimum watch time of 0 and of 30: with 0 the close yields a
        // reward; with 30 the watch is too short, so the listener hears failed and the backend
        // gets rd_not_rewarded.
        sdk.init("'REWARDVIDEO_default': " + unity + ", 'min_watch_time': 0},"
                + "'REWARDVIDEO_secondary': " + unity + ", 'min_watch_time': 30}");
        assertEquals(List.of("displayed", "reward", "closed"), shown(loaded()));

        AdManager2.useSecondarySlot = true;
        assertEquals(List.of("displayed", "failed", "closed"), shown(loaded()));
        assertTrue(sdk.events("rd_not_rewarded").contains("rd_not_rewarded"));
    }

    @Test
    public void videoSwitchedOffGivesRewardAndCloseWithoutAnAd() throws Exception {
        // With video off and no networks, the show skips the ad and only reward and closed are
        // heard, with no displayed.
        sdk.init("'REWARDVIDEO_default': {'video': false, 'networks': []}");
        assertEquals(List.of("reward", "closed"), shown(loaded()));
        assertTrue(sdk.events("rd_reward_without_video").contains("rd_reward_without_video"));
    }

    /** A show that never opens: the network can't show on a finishing activity. Returns the shown ad. */
    private AdAdapter showOnFinishingActivity() throws Exception {
        sdk.init("'REWARDVIDEO_default': {'networks': [{'name': 'toutiao', 'id': 't1', 'app_id': 'a1', 'code_id': 'c1'}]}");
        RewardVideoWrapper wrapper = loaded();
        // Takes the adapter before showing so the late-show helper can reach that same instance.
        AdAdapter ad = AdCacheFactory.create(AdManager2.getInstance().getPlacement("REWARDVIDEO_default")).peek(sdk.activity, null, false);
        wrapper.show("level_end");
        sdk.activity.finish();
        idle(0);
        return ad;
    }

    /** The slow network opens, rewards and closes the ad after all. */
    private void networkShowsLate(AdAdapter toutiao) throws Exception {
        // Reads the private rewardVideoAd field and shows it directly, as a network that opens
        // only after the wrapper has given up.
        Field video = ToutiaoRewardAdapter.class.getDeclaredField("rewardVideoAd");
        video.setAccessible(true);
        ((TTRewardVideoAd) video.get(toutiao)).showRewardVideoAd(sdk.activity);
        idle(0);
    }

    @Test
    public void watchdogClosesAShowThatNeverOpens() throws Exception {
        AdAdapter ad = showOnFinishingActivity();
        // At 5900 ms only the load has been heard; at 6000 ms the watchdog has closed the show.
        // The late show that follows must add nothing.
        idle(5900);
        assertEquals(List.of("loaded"), heard);
        idle(100);

        assertEquals(List.of("loaded", "closed"), heard);
        assertTrue(sdk.events("rd_open_failed").contains("rd_open_failed"));
        networkShowsLate(ad);
        assertEquals(List.of("loaded", "closed"), heard);
    }

    @Test
    public void returnToTheAppBeforeTheAdEndsFailsTheShow() throws Exception {
        AdAdapter ad = showOnFinishingActivity();
        // A pause then resume with no close in between means the user came back while the ad was
        // still open, so the show fails and closes. Later network callbacks are ignored.
        OpenUpSDK.onPause(); // the ad's screen comes up
        OpenUpSDK.onResume(); // the user is back in the game, the ad never closed
        idle(7000);

        assertEquals(List.of("loaded", "failed", "closed"), heard);
        networkShowsLate(ad);
        assertEquals(List.of("loaded", "failed", "closed"), heard);
    }

    @Test
    public void anAdThatFailsToOpenFailsTheShow() throws Exception {
        // SdkRule.listener reaches the show's ad listener so the open failure can be reported
        // directly, which fails and closes the show.
        SdkRule.listener(showOnFinishingActivity()).onAdOpenFailed("no ad activity");
        idle(7000);
        assertEquals(List.of("loaded", "failed", "closed"), heard);
    }
}
