/*
 * JUnit rule that prepares the SDK for a test. init starts the backend, hands its address and an
 * optional generated settings file to the SDK through system properties, and aligns Robolectric's
 * clock with real time. It then builds an activity and calls OpenUpSDK.init on it. after stops the
 * backend and clears both properties so the next test starts without them. The static helpers run
 * the main looper, wait for backend events, and reach into an AdAdapter's private listener to
 * report network events.
 */
package com.peldetro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldetro.backend.SdkBackend;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.adapter.AdEventListener;
import com.peldetro.sdk.manager.settings.SdkSettings;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK on a new activity against the stand-in backend (and, if given, a settings file
 * of the test's own placements); stops the backend after the test.
 */
public class SdkRule extends ExternalResource {
    public final SdkBackend backend = new SdkBackend();
    public Activity activity;

    /** Starts the SDK with the shipped settings (placements null) or with these placements. */
    public void init(String placements) throws Exception {
        // start(0) returns the address that the property carries; both properties are set before
        // OpenUpSDK.init runs at the end of this method.
        System.setProperty(SdkSettings.BACKEND_PROPERTY, backend.start(0));
        if (placements != null) {
            File file = File.createTempFile("settings", ".json");
            file.deleteOnExit();
            // The caller writes the placements with single quotes, and replacing them yields JSON:
            // {'name': 'unity'} becomes {"name": "unity"}. The result is wrapped in an object that
            // also sets the REWARDVIDEO preload_period to 3600.
            Files.write(file.toPath(), ("{\"preload_period\": {\"REWARDVIDEO\": 3600}, \"placements\": {"
                    + placements.replace('\'', '"') + "}}").getBytes("UTF-8"));
            System.setProperty(SdkSettings.FILE_PROPERTY, file.getPath());
        }
        // The framework's clock (DateUtils.isToday) set to the real one that the SDK reads.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
        // The activity is built only after the properties and the clock are in place, and
        // OpenUpSDK.init comes last so that it sees all of them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUpSDK.init(activity);
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty(SdkSettings.BACKEND_PROPERTY);
        System.clearProperty(SdkSettings.FILE_PROPERTY);
    }

    static { org.robolectric.shadows.ShadowLog.stream = System.out; }

    public static void idle(long millis) {
        // idleFor advances the main looper's clock by millis and runs everything due by then, so
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (at most 10 s) until the backend has every named event; returns all names received. */
    public List<String> events(String... names) throws InterruptedException {
        List<String> received = new ArrayList<>();
        // 500 passes with a 20 ms sleep give the 10 s bound. Each pass rebuilds the list from the
        // backend, so after a timeout the method still returns whatever arrived, duplicates
        // included.
        for (int i = 0; i < 500; i++) {
            received.clear();
            for (Map<String, String> event : backend.getEvents()) {
                received.add(event.get("event"));
            }
            // With no names given, containsAll is true at once and the first snapshot is returned.
            if (received.containsAll(Arrays.asList(names))) {
                break;
            }
            Thread.sleep(20);
        }
        return received;
    }

    /** The listener that the ad's network reports its show events to. */
    public static AdEventListener listener(AdAdapter ad) throws Exception {
        // eventListener is private in AdAdapter, so it is read by reflection; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException.
        Field listener = AdAdapter.class.getDeclaredField("eventListener");
        listener.setAccessible(true);
        return (AdEventListener) listener.get(ad);
    }

    /** What the user's tap on the shown ad makes its network report. */
    public static void click(AdAdapter ad) throws Exception {
        listener(ad).onAdClicked();
    }
}
