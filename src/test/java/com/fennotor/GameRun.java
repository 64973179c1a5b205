/*
 * Drives a running game under Robolectric through the FennoTorSdk calls and prints what each call
 * produced instead of asserting anything. GameRule supplies the game activity and its shadowed
 * natives. After each call, idle runs the main looper so that work the call posted has happened
 * before the result is read. The calls cover a banner, an interstitial, a reward video, a native
 * check, a purchase and analytics; then comes an OpenUpAds reward video whose listener prints.
 * Last, it waits for the backend to receive the show, reward and close events.
 */
package com.fennotor;

import static com.peldetro.sdk.SdkRule.idle;

import android.view.View;
import android.view.ViewGroup;

import com.fennotor.openup.OpenUpAds;
import com.fennotor.openup.RewardListener;
import com.gamejoy.manager.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peldetro.sdk.OpenUpSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;


/**
 * Not a test: starts the game (README) and prints what a few of its calls do.
 * mvn -q test -Dtest=GameRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRule.Natives.class)
public class GameRun {
    @Rule
    public GameRule rule = new GameRule();

    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // Drops Robolectric's log output at this point so the printed results stand apart from it.
        ShadowLog.stream = null;
        print("start", rule.game.getClass().getSimpleName() + " up, SDK context "
                + OpenUpSDK.getContext().getClass().getSimpleName());
        FennoTorSdk.showBanner();
        idle(0);
        ViewGroup content = rule.game.findViewById(android.R.id.content);
        // The banner is taken as the content view's last child, so this relies on showBanner
        // adding its view to android.R.id.content after everything else.
        View banner = content.getChildAt(content.getChildCount() - 1);
        print("showBanner", banner.getClass().getSimpleName() + " visible: " + (banner.getVisibility() == View.VISIBLE));
        FennoTorSdk.loadInters(1);
        // Advances the main looper's clock by 3 s and runs what falls due in that time, so a
        // delayed load finishes before hasInters(1) is asked.
        idle(3000);
        print("loadInters(1); hasInters(1)", FennoTorSdk.hasInters(1));
        FennoTorSdk.showInterstitial("pause");
        FennoTorSdk.showExcitationVideo("revive");
        idle(0);
        print("showInterstitial, showExcitationVideo", "gamejoy reports " + AdManager.getReports());
        print("hasNative(\"relive\")", FennoTorSdk.hasNative("relive"));
        FennoTorSdk.buyGoods(0.99f, "1", "gem", "1");
        idle(0);
        print("buyGoods(0.99, \"1\")", "native " + rule.runQueued());
        FennoTorSdk.FirebaselogEvent("level_up", "hero", "7", "");
        FennoTorSdk.UMUserAgent("event", "win", 0, 0, 1);
        print("FirebaselogEvent, UMUserAgent", "Firebase " + FirebaseAnalytics.getInstance(rule.game).getEvents()
                + ", user properties " + FirebaseAnalytics.getInstance(rule.game).getUserProperties());
        // The listener is set before showRewardVideo(3) so both of its callbacks can print the
        // outcome for that call.
        OpenUpAds.setRewardListener(new RewardListener() {
            @Override public void onVideoRewarded(String s) { print("OpenUpAds.showRewardVideo(3)", "rewarded, slot " + s); }
            @Override public void onVideoFailed(String s) { print("OpenUpAds.showRewardVideo(3)", "failed: " + s); }
        });
        OpenUpAds.showRewardVideo(3);
        idle(1000);
        // events polls for up to 10 s and returns every event name the backend holds, whether or
        // not all three arrived.
        print("backend", "events received: " + String.join(" ", rule.events("rd_show", "rd_rewarded", "rd_closed")));
    }
}
