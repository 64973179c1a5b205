/*
 * Extends SdkRule to launch AppActivity through Robolectric after pointing the SDK settings at the
 * backend's address, and exposes the launched activity as game. Natives replaces FennoTorSdk's
 * native callbacks with recorders. runQueued plays the events the game queued on the GL view, so
 * tests can see which native calls those events produce.
 */
package com.fennotor;

import com.peldetro.sdk.SdkRule;
import com.peldetro.sdk.manager.settings.SdkSettings;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as Android does, from its AppActivity, with the shipped settings pointed at the
 * stand-in backend (stopped after). Runs with {@link Natives} shadowing the game's native calls.
 */
public class GameRule extends SdkRule {
    public AppActivity game;
    /**
     * Counts the queued events already run; runQueued resumes from here.
     */
    private int ran;

    @Override
    protected void before() throws Exception {
        // Set before the activity is built, because building it runs AppActivity.onCreate and so
        // starts the SDK.
        System.setProperty(SdkSettings.BACKEND_PROPERTY, backend.start(0));
        Natives.calls.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        activity = game;
    }

    /** Runs the events queued on the GL view since the last call, as its render thread would; returns the native calls they made. */
    public List<String> runQueued() {
        List<Runnable> queued = Cocos2dxGLSurfaceView.getInstance().getQueuedEvents();
        // Calls are cleared first, so calls made at startup or by earlier runs don't show up.
        // After runBuyCallback(1, 4), for example, it returns only "BuyCallBack 1 4".
        Natives.calls.clear();
        for (; ran < queued.size(); ran++) {
            queued.get(ran).run();
        }
        return new ArrayList<>(Natives.calls);
    }

    /** The game's native side: records each call FennoTorSdk makes into it. */
    @Implements(FennoTorSdk.class)
    public static class Natives {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void VideoCallBack(int suc, int adid) { calls.add("VideoCallBack " + suc + " " + adid); }

        @Implementation
        protected static void HasCallBack(int has, int adid) { calls.add("HasCallBack " + has + " " + adid); }

        @Implementation
        protected static void BuyCallBack(int suc, int itemid) { calls.add("BuyCallBack " + suc + " " + itemid); }

        @Implementation
        protected static void isOpenCallBack(String ad, int isOpen) { calls.add("isOpenCallBack " + ad + " " + isOpen); }
    }
}
