/*
 * Runs every adapter the factory makes through the same cycle: a load without ids, a load with
 * ids, then show, with a Recorder capturing every callback. config fills every id field for any
 * network and is shared with FacebookRewardAdapterTest. Further tests check that placements
 * sharing one listener across a network each get their own events, that show before any load
 * reports a failure, and the elapsed-time values of TimedAdapter.
 */
package com.peldetro.sdk.ads.adapter.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.ads.adapter.AdapterFactory;
import com.peldetro.sdk.ads.core.AdConfig;
import com.peldetro.sdk.manager.config.AdManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity);
        // With global bidding off, loads complete without waiting for reportBidResult, which
        // FacebookRewardAdapterTest shows is needed otherwise.
        AdManager2.getInstance().globalBidding = false;
    }

    static AdConfig config(String platformId) {
        AdConfig config = new AdConfig(platformId);
        config.placementId = "1234_5678";
        config.appId = "app-1";
        config.codeId = "code-1";
        config.playableId = "playable-1";
        return config;
    }

    private AdAdapter create(String name) {
        return new AdapterFactory().createAdapter(activity, name);
    }

    @Test
    public void everyAdapterLoadsBecomesReadyShowsAndReportsItsEvents() {
        // The second column gives the expected show events in order; the "adcolony" and "applovin"
        // adapters report no reward.
        String[][] table = {
                {"admob_new", "open,reward,close"}, {"vungle", "open,reward,close"},
                {"facebook", "open,reward,close"}, {"vk", "open,reward,close"},
                {"nend", "open,reward,close"}, {"adcolony", "open,close"},
                {"applovin", "open,close"}, {"extra", "open,reward,close"},
                {"toutiao", "open,reward,close"}, {"unity", "open,reward,close"},
                {"maio", "open,reward,close"}, {"admob", "open,reward,close"},
                {"ironsource", "open,reward,close"}, {"chartboost", "open,reward,close"},
                {"chartboost_n", "open,reward,close"}, {"playableads", "open,reward,close"},
                {"playableads_inner", "open,reward,close"},
        };
        for (String[] row : table) {
            String name = row[0];
            AdAdapter adapter = create(name);
            assertEquals(name, adapter.getName());
            Recorder recorder = new Recorder();

            // Without its ids an adapter does not load and reports an error.
            adapter.adConfig = new AdConfig(name);
            adapter.load(recorder);
            Recorder.drain();
            // The assertion message holds both the name and the recorded events, so a failure
            // shows which adapter misbehaved and what it reported.
            assertEquals(name + recorder.events, 1, recorder.events.size());
            assertTrue(name, recorder.events.get(0).startsWith("error:" + name + ":"));
            assertFalse(name, adapter.isReady());

            recorder.events.clear();
            adapter.adConfig = config(name);
            adapter.load(recorder);
            Recorder.drain();
            assertEquals(name, "[success:" + name + "]", recorder.events.toString());
            // After a good load, isReady, isLoaded and isAvailable all hold, and the adapter is
            // not yet destroyable.
            assertTrue(name, adapter.isReady() && adapter.isLoaded() && adapter.isAvailable());
            assertFalse(name, adapter.isDestroyable());

            recorder.events.clear();
            // Show events reach the listener set here, while load results went to the callback
            // passed to load, so the same Recorder can collect both kinds.
            adapter.setEventListener(recorder);
            adapter.show();
            // The adapter becomes destroyable as soon as show is called, before any queued
            // callback runs.
            assertTrue(name, adapter.isDestroyable());
            Recorder.drain();
            assertEquals(name, row[1], String.join(",", recorder.events));
            // Once shown, the adapter is no longer ready but still counts as available.
            assertFalse(name, adapter.isReady());
            assertTrue(name, adapter.isAvailable());
            adapter.destroy();
        }
    }

    @Test
    public void twoPlacementsOfANetworkWithOneGlobalListenerEachHearTheirOwnEvents() {
        // For each of these networks, showing one placement must deliver events only to that
        // placement's listener.
        for (String name : new String[]{"maio", "ironsource", "chartboost"}) {
            AdAdapter first = create(name);
            AdAdapter second = create(name);
            Recorder firstEvents = new Recorder();
            Recorder secondEvents = new Recorder();
            first.adConfig = config(name);
            second.adConfig = config(name);
            // The two configs differ only in placementId, so routing events by placement is all
            // that keeps the second Recorder empty.
            second.adConfig.placementId = "1234_9999";
            first.load(firstEvents);
            second.load(secondEvents);
            Recorder.drain();
            assertEquals(name, "[success:" + name + "]", firstEvents.events.toString());
            assertEquals(name, "[success:" + name + "]", secondEvents.events.toString());

            firstEvents.events.clear();
            secondEvents.events.clear();
            first.setEventListener(firstEvents);
            second.setEventListener(secondEvents);
            first.show();
            Recorder.drain();
            assertEquals(name, "[open, reward, close]", firstEvents.events.toString());
            assertTrue(name + secondEvents.events, secondEvents.events.isEmpty());
            first.destroy();
            second.destroy();
        }
    }

    @Test
    public void showWhenNotReadyReportsAnOpenFailure() {
        Recorder recorder = new Recorder();
        for (String name : new String[]{"facebook", "vungle"}) {
            AdAdapter adapter = create(name);
            adapter.setEventListener(recorder);
            // These adapters were never loaded, so show reports openFailed to the shared listener,
            // once per adapter, instead of throwing.
            adapter.show();
        }
        assertEquals("[openFailed, openFailed]", recorder.events.toString());
    }

    @Test
    public void elapsedTimeIsMinusOneUntilALoadSucceedsAndMinusTwoWhenCanceled() {
        // The cast fails unless the factory builds a TimedAdapter for "unity".
        TimedAdapter adapter = (TimedAdapter) create("unity");
        assertEquals(-1, adapter.getElapsedTime());
        assertFalse(adapter.isLoaded());

        adapter.adConfig = config("unity");
        adapter.load(new Recorder());
        // The value is still -1 right after load because the load completes only when drain runs
        // the queued work; after that it is 0 or more.
        assertEquals(-1, adapter.getElapsedTime());
        Recorder.drain();
        assertTrue(adapter.getElapsedTime() >= 0);
        assertTrue(adapter.isLoaded());

        // markCanceled makes the value -2 and clears isLoaded, and reset brings it back to -1.
        adapter.markCanceled();
        assertEquals(-2, adapter.getElapsedTime());
        assertFalse(adapter.isLoaded());
        adapter.reset();
        assertEquals(-1, adapter.getElapsedTime());
    }
}
