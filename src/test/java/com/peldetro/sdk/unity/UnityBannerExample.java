/*
 * Runs show, hide, show and remove through OpenUpPolyProxy and prints, for each call, the messages
 * the UnityPlayer double recorded, as GameObject.method(json). call clears the list before running
 * the action and idles the main looper one simulated second after it, so each printed block holds
 * only that call's messages. Nothing is asserted.
 */
package com.peldetro.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Unity's side of the banner (README): calls the proxy as a Unity game does and prints what Unity
 * receives. Not part of the test suite; run it with {@code mvn -q test -Dtest=UnityBannerExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBannerExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpPolyProxy.init(activity);
        OpenUpPolyProxy.onApplicationFocus(true);
        // Side 1 is the bottom, as in the proxy tests.
        call("showBanner(\"default\", bottom)", () -> OpenUpPolyProxy.showBanner("default", 1));
        call("hideBanner(bottom)", () -> OpenUpPolyProxy.hideBanner(1));
        call("showBanner(\"default\", bottom)", () -> OpenUpPolyProxy.showBanner("default", 1));
        call("removeBanner(\"default\")", () -> OpenUpPolyProxy.removeBanner("default"));
    }

    /**
     * Clearing before the call keeps messages from the previous call out of this block.
     */
    private static void call(String what, Runnable call) {
        UnityPlayer.getSentMessages().clear();
        call.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Unity calls " + what);
        for (String[] m : UnityPlayer.getSentMessages()) {
            System.out.println("  " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }
}
