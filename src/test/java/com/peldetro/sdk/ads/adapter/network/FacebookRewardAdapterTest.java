/*
 * Checks FacebookRewardAdapter's bidding and its handling of COPPA against SdkBackend. setUp
 * points the shared AdManager2 singleton at the backend and turns global bidding and COPPA off;
 * tearDown stops the backend and clears the URL again. load builds an adapter that bids, loads it
 * and drains the loopers, so the Recorder holds every callback the load caused. Three bid paths
 * are covered: a bid priced by the backend through the bid helper, an SDK bid held until
 * reportBidResult under global bidding, and an SDK bid compared with the backend's unit price
 * otherwise.
 */
package com.peldetro.sdk.ads.adapter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.peldetro.backend.SdkBackend;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.manager.config.AdManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookRewardAdapterTest {
    private final SdkBackend backend = new SdkBackend();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity);
        AdManager2 manager = AdManager2.getInstance();
        // The address returned by start becomes the manager's server URL, which tearDown clears
        // again after the test.
        manager.serverUrl = backend.start(0);
        manager.globalBidding = false;
        manager.coppaEnabled = false;
    }

    @After
    public void tearDown() {
        backend.stop();
        AdManager2.getInstance().serverUrl = null;
    }

    private FacebookRewardAdapter load(boolean useBidHelper, Recorder recorder) {
        return load(useBidHelper, "fb-unit", recorder);
    }

    /** Loads a new Facebook adapter whose config bids on the unit, through the backend or not. */
    private FacebookRewardAdapter load(boolean useBidHelper, String unit, Recorder recorder) {
        FacebookRewardAdapter adapter = FacebookRewardAdapter.create(activity);
        // Reuses NetworkAdaptersTest.config so every id is filled and the outcome depends only on
        // the bidding settings below.
        AdConfig config = NetworkAdaptersTest.config("fb");
        config.bidEnabled = true;
        config.useBidHelper = useBidHelper;
        config.bidUnit = unit;
        adapter.adConfig = config;
        adapter.load(recorder);
        // Draining here lets asynchronous load and bid callbacks land before the caller asserts on
        // them.
        Recorder.drain();
        return adapter;
    }

    @Test
    public void bidHelperBidLoadsOnAWinFailsOnALossAndFallsBackWithoutABid() {
        backend.setPrice("fb-unit", 2.5);
        Recorder won = new Recorder();
        FacebookRewardAdapter adapter = load(true, won);
        // Through the bid helper, the backend's price of 2.5 comes back as the bid, and the ad
        // stays not ready until the bid is settled.
        assertEquals("[bid:fb:2.5]", won.events.toString());
        assertFalse(adapter.isReady());
        adapter.reportBidResult(true);
        Recorder.drain();
        assertEquals("[bid:fb:2.5, success:fb]", won.events.toString());
        assertTrue(adapter.isReady());

        Recorder lost = new Recorder();
        adapter = load(true, lost);
        adapter.reportBidResult(false);
        // After a loss, a later reportBidResult(true) adds no event and does not make the ad
        // ready, as the assertions below show.
        adapter.reportBidResult(true); // a bid is settled once
        Recorder.drain();
        assertEquals("[bid:fb:2.5, error:fb:FB_BID_FAIL]", lost.events.toString());
        assertFalse(adapter.isReady());

        // No price for the unit: no bid, so the placement loads as it is.
        Recorder plain = new Recorder();
        // With no price stored for the unit, no bid event is reported and the load succeeds
        // directly.
        load(true, "unpriced-unit", plain);
        assertEquals("[success:fb]", plain.events.toString());
    }

    @Test
    public void sdkBidWaitsForReportBidResultUnderGlobalBidding() {
        AdManager2.getInstance().globalBidding = true;
        Recorder won = new Recorder();
        FacebookRewardAdapter adapter = load(false, won);
        // No backend price is used on this path; the reported 1.0 is the SDK's own bid, and the
        // load waits for reportBidResult.
        assertEquals("[bid:fb:1.0]", won.events.toString());
        adapter.reportBidResult(true);
        Recorder.drain();
        assertEquals("[bid:fb:1.0, success:fb]", won.events.toString());
        assertTrue(adapter.isReady());

        Recorder lost = new Recorder();
        load(false, lost).reportBidResult(false);
        Recorder.drain();
        assertEquals("[bid:fb:1.0, error:fb:FB_BID_FAIL]", lost.events.toString());
    }

    @Test
    public void sdkBidIsJudgedByTheBackendWithoutGlobalBidding() {
        // The stand-in bidding kit bids 1.0: it wins against a unit price of 0.5 and loads.
        backend.setPrice("fb-unit", 0.5);
        Recorder won = new Recorder();
        assertTrue(load(false, won).isReady());
        assertEquals("[success:fb]", won.events.toString());

        // A unit price of 2.0 beats the SDK's bid of 1.0, so the load ends with FB_BID_FAIL and no
        // bid event is reported.
        backend.setPrice("fb-unit", 2.0);
        Recorder lost = new Recorder();
        assertFalse(load(false, lost).isReady());
        assertEquals("[error:fb:FB_BID_FAIL]", lost.events.toString());
    }

    @Test
    public void childUsersGetNoFacebookAdsWhileCoppaIsOn() {
        FacebookRewardAdapter loadedBefore = load(false, new Recorder());
        assertTrue(loadedBefore.isReady());
        // Marks the user as a child in the "openup_sdk" preferences; while coppaEnabled is false,
        // create still returns an adapter.
        activity.getSharedPreferences("openup_sdk", Context.MODE_PRIVATE).edit().putBoolean("is_child", true).commit();
        assertNotNull(FacebookRewardAdapter.create(activity)); // COPPA off

        AdManager2.getInstance().coppaEnabled = true;
        // With COPPA on, create returns null, an adapter loaded earlier stops being ready, and a
        // new load reports nothing at all.
        assertNull(FacebookRewardAdapter.create(activity));
        assertFalse(loadedBefore.isReady());
        Recorder recorder = new Recorder();
        loadedBefore.load(recorder);
        Recorder.drain();
        assertTrue(recorder.events.isEmpty());
    }
}
