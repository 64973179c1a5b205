/*
 * Drives FennoTorSdk's static entry points against a freshly started game and checks their
 * effects. It looks at the recorded Firebase and Facebook event logs, the content view's children,
 * started intents, billing results and the native callbacks run from the GL view's queue. Each
 * test calls idle before asserting on work the SDK does later, and uses 3000 where a load has to
 * complete.
 */
package com.fennotor;

import static com.peldetro.sdk.SdkRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.fennotor.openup.OpenUpAds;
import com.fennotor.openup.RewardListener;
import com.gamejoy.manager.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.manager.config.AdManager2;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRule.Natives.class)
public class FennoTorSdkTest {
    @Rule
    public GameRule rule = new GameRule();

    /**
     * Read from the current game's recording FirebaseAnalytics instance, oldest event first.
     */
    private List<Pair<String, Bundle>> firebaseEvents() {
        return FirebaseAnalytics.getInstance(rule.game).getEvents();
    }

    private Pair<String, Bundle> lastFacebookEvent() {
        List<Pair<String, Bundle>> events = AppEventsLogger.getLoggedEvents(rule.game);
        // Returns null when nothing was logged, which the purchase test relies on.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    /** The content view the game's ads added: the banner (a network's view) or the exit view. */
    private View added(boolean banner) {
        ViewGroup content = rule.game.findViewById(android.R.id.content);
        // Starts at index 1, so the content's first child is never returned. A banner is
        // recognized by a view class under com.facebook.ads; any other added child counts as the
        // exit view.
        for (int i = 1; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getClass().getName().startsWith("com.facebook.ads") == banner) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void startBringsUpTheGameWithAnalyticsAndTheSdk() {
        assertSame(rule.game, OpenUpSDK.getContext());
        assertSame(rule.game, OpenUpAds.activity);
        assertNotNull(AdManager2.getInstance().getPlacement("BANNER_default"));
        assertTrue(AdManager2.getInstance().isAppResumed());
        // Firebase and Facebook logging work right after startup, without loading any ad.
        FennoTorSdk.FirebaselogEvent("level_up", "hero", "7", "");
        assertEquals("level_up", firebaseEvents().get(0).first);
        FennoTorSdk.addFacebookEvent("AdClick", "banner", false);
        assertEquals("AdClick", lastFacebookEvent().first);
    }

    @Test
    public void bannerIsShownAtTheBottomAndHidden() {
        FennoTorSdk.showBanner();
        // idle(0) lets the posted show run. The banner is then visible, and its show is the first
        // Firebase event logged.
        idle(0);
        View banner = added(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("ad_banner_show", firebaseEvents().get(0).first);

        FennoTorSdk.hideBanner();
        idle(0);
        // Hiding sets GONE rather than removing the view, so the same instance comes back when
        // shown again.
        assertEquals(View.GONE, banner.getVisibility());
        FennoTorSdk.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialLoadsAndHasInters() {
        // idle(3000) gives the load time to finish before hasInters is asked again.
        assertFalse(FennoTorSdk.hasInters(1));
        FennoTorSdk.loadInters(1);
        idle(3000);
        assertTrue(FennoTorSdk.hasInters(1));
    }

    @Test
    public void interstitialAndVideoCallsReachTheGamejoyManager() {
        int before = AdManager.getReports().size();
        FennoTorSdk.showInterstitial("pause");
        FennoTorSdk.showExcitationVideo("revive");
        idle(0);
        assertTrue(FennoTorSdk.hasVideo(1));
        List<String> reports = AdManager.getReports();
        // Only the reports added by this test are compared, in order: the interstitial opens and
        // closes, then the video opens, rewards and closes.
        assertEquals(List.of("full:open", "full:close", "video:open", "video:reward", "video:close"),
                reports.subList(before, reports.size()));
    }

    @Test
    public void rewardVideoThroughOpenUpAdsGivesRewardOrFailure() {
        final List<String> heard = new ArrayList<>();
        OpenUpAds.setRewardListener(new RewardListener() {
            @Override public void onVideoRewarded(String s) { heard.add("rewarded " + s); }
            @Override public void onVideoFailed(String s) { heard.add("failed"); }
        });
        ConnectivityManager cm = rule.game.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        // Without an active network the first call fails at once, before any idle. Restoring the
        // saved network info lets the second call reward with its argument 3.
        network.setActiveNetworkInfo(null);
        OpenUpAds.showRewardVideo(3); // offline: no video is ready
        network.setActiveNetworkInfo(connected);
        OpenUpAds.showRewardVideo(3);
        idle(0);
        assertEquals(List.of("failed", "rewarded 3"), heard);
    }

    @Test
    public void showNativeShowsTheExitViewPerSlotAndPausesAds() {
        FennoTorSdk.showBanner();
        idle(0);
        View banner = added(true);
        // Each pair is a showNative argument and the tag the exit view must carry afterwards.
        int[][] slots = {{6, 11}, {7, 13}, {8, 13}, {10, 12}, {3, 0}};
        for (int[] slot : slots) {
            // closeAd(5) hides the previous exit view, so each slot starts from a hidden one.
            FennoTorSdk.closeAd(5);
            FennoTorSdk.showNative(slot[0], "b");
            idle(0);
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(View.VISIBLE, added(false).getVisibility());
            assertEquals(slot[1], added(false).getTag());
        }
        FennoTorSdk.GameOut(); // 3 again toggles it off
        idle(0);
        assertEquals(View.GONE, added(false).getVisibility());

        FennoTorSdk.showBanner();
        // Calling showNative(1) right after showBanner still leaves the banner hidden and shows no
        // exit view.
        FennoTorSdk.showNative(1, "b");
        idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, added(false).getVisibility());
    }

    @Test
    public void closeAdHidesTheExitViewOnlyFor5AndElsePauses() {
        FennoTorSdk.showBanner();
        FennoTorSdk.showNative(6, "b");
        idle(0);
        View exit = added(false);
        FennoTorSdk.showBanner();
        // The banner is shown again first, so closeAd(2) has a visible banner to hide.
        FennoTorSdk.closeAd(2);
        idle(0);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(View.GONE, added(true).getVisibility());
        FennoTorSdk.closeAd(5);
        idle(0);
        assertEquals(View.GONE, exit.getVisibility());
    }

    @Test
    public void hasNativeAnswersForEachSceneName() {
        for (String scene : new String[]{"minigame", "free", "live", "relive", "restart"}) {
            assertFalse(scene, FennoTorSdk.hasNative(scene));
        }
        // Loading an interstitial is what makes every listed scene report a native ad.
        FennoTorSdk.loadInters(1);
        idle(3000);
        for (String scene : new String[]{"minigame", "free", "live", "relive", "restart"}) {
            assertTrue(scene, FennoTorSdk.hasNative(scene));
        }
        // A name outside the list stays false even after the load.
        assertFalse(FennoTorSdk.hasNative("shop"));
    }

    @Test
    public void facebookShareOnlyWithTheFacebookApp() {
        FennoTorSdk.FacebookShare(2);
        // Without the package installed, FacebookShare starts nothing and doesn't throw.
        assertFalse(FennoTorSdk.checkFacebookExist(rule.game));
        assertNull(shadowOf(rule.game).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(rule.game.getPackageManager()).installPackage(facebook);
        assertTrue(FennoTorSdk.checkFacebookExist(rule.game));
        // checkApkExist with an empty package name answers false even with Facebook installed.
        assertFalse(FennoTorSdk.checkApkExist(rule.game, ""));
        FennoTorSdk.FacebookShare(2);
        Intent share = shadowOf(rule.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        // The shared text is the store link, carrying this app's package id and the referrer for
        // index 2.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.fennotor"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("share_2"));
    }

    @Test
    public void buyGoodsIsUnpaidUnlessTheStoreIsPaid() {
        // The pending payment matches only product fennotor_item_2, so buying item 1 reports
        // failure (0) with item id 1 and logs no purchase.
        BillingClient.acceptNextPayment("fennotor_item_2"); // paid for another product only
        FennoTorSdk.buyGoods(0.99f, "1", "gem", "1");
        idle(0);
        assertEquals(List.of("BuyCallBack 0 1"), rule.runQueued());
        assertNull(lastFacebookEvent());

        // With the payment now for fennotor_item_1, item id 1 succeeds, and a purchase event is
        // logged for one item in USD.
        BillingClient.acceptNextPayment("fennotor_item_1");
        FennoTorSdk.buyGoods(0.99f, "1", "gem", "1");
        idle(0);
        assertEquals(List.of("BuyCallBack 1 1"), rule.runQueued());
        Bundle purchase = lastFacebookEvent().second;
        assertEquals(AppEventsLogger.EVENT_PURCHASED, lastFacebookEvent().first);
        assertEquals("fennotor_item_1", purchase.getString("fb_content_id"));
        assertEquals(1, purchase.getInt("fb_num_items"));
        assertEquals("USD", purchase.getString("currency"));
    }

    @Test
    public void firebaseEventsCarryTheirBundles() {
        FennoTorSdk.FirebaselogEvent("post_score", "3", "hero", "120");
        // With an empty fourth argument, the second and third arguments become a key and its
        // value. The key "ab" with "cd" is kept, but the one-letter key "a" leaves the bundle
        // empty.
        FennoTorSdk.FirebaselogEvent("custom", "ab", "cd", "");
        FennoTorSdk.FirebaselogEvent("custom", "a", "cd", "");
        List<Pair<String, Bundle>> events = firebaseEvents();
        assertEquals(3, events.size());
        Bundle score = events.get(0).second;
        assertEquals("3", score.getString("level"));
        assertEquals("hero", score.getString("character"));
        assertEquals("120", score.getString("score"));
        assertEquals("cd", events.get(1).second.getString("ab"));
        assertTrue(events.get(2).second.isEmpty());
    }

    @Test
    public void facebookEventsByName() {
        // Each row pairs an event name with the bundle key that must receive the value "x".
        String[][] cases = {{"fb_mobile_tutorial_completion", "fb_content_id"}, {"fb_mobile_level_achieved", "fb_level"},
                {"fb_mobile_achievement_unlocked", "fb_description"}, {"AdClick", "ad_type"}, {"AdImpression", "ad_type"}};
        for (String[] c : cases) {
            FennoTorSdk.addFacebookEvent(c[0], "x", true);
            assertEquals(c[0], lastFacebookEvent().first);
            assertEquals(c[0], "x", lastFacebookEvent().second.getString(c[1]));
            if (c[0].equals("fb_mobile_tutorial_completion")) {
                assertEquals(1, lastFacebookEvent().second.getInt("fb_success"));
            }
        }
        // An unlisted name still logs an event, but with an empty bundle.
        FennoTorSdk.addFacebookEvent("other", "x", true);
        assertTrue(lastFacebookEvent().second.isEmpty());
    }

    @Test
    public void userAgentSetsUserPropertiesAndFiveStarOpensMoreGames() throws Exception {
        // The next UMUserAgent call copies the stored days value into the user properties, along
        // with first_date, isnew and the app version.
        rule.game.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, 0).edit().putString("days", "4").apply();
        FennoTorSdk.UMUserAgent("event", "win", 0, 0, 1);
        assertEquals("4", FirebaseAnalytics.getInstance(rule.game).getUserProperties().get("days"));
        assertEquals("0", FirebaseAnalytics.getInstance(rule.game).getUserProperties().get("first_date"));
        assertEquals("true", FirebaseAnalytics.getInstance(rule.game).getUserProperties().get("isnew"));
        String versionName = rule.game.getPackageManager().getPackageInfo(rule.game.getPackageName(), 0).versionName;
        assertEquals("1.0", versionName);
        assertEquals(versionName, FirebaseAnalytics.getInstance(rule.game).getUserProperties().get("version"));
        assertEquals("win", firebaseEvents().get(0).first);
        assertNull(shadowOf(rule.game).getNextStartedActivity());

        FennoTorSdk.UMUserAgent("click", "click_5star", 0, 0, 1);
        Intent more = shadowOf(rule.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The click_5star label opens the developer's store page instead of logging, so the
        // Firebase event count stays at 1.
        assertEquals("https://play.google.com/store/apps/developer?id=FennoTor", more.getDataString());
        assertEquals(1, firebaseEvents().size());
    }

    @Test
    public void callbacksEachQueueOneEventOnTheGlView() {
        FennoTorSdk.runHasCallback(1, 2);
        // Each run* call queues one event on the GL view. runQueued runs it and returns the single
        // native call it makes, carrying the same two numbers.
        assertEquals(List.of("HasCallBack 1 2"), rule.runQueued());
        FennoTorSdk.runVideoCallback(0, 3);
        assertEquals(List.of("VideoCallBack 0 3"), rule.runQueued());
        FennoTorSdk.runBuyCallback(1, 4);
        assertEquals(List.of("BuyCallBack 1 4"), rule.runQueued());
        FennoTorSdk.isOpen("inters");
        // isOpen also answers through the queue, here with 1 for "inters".
        assertEquals(List.of("isOpenCallBack inters 1"), rule.runQueued());
    }
}
