/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView). The real
 * view runs queued events on its render thread, where they call into the native engine; native
 * code can't run here, so this view keeps the queued events for a run or test to read.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * This view extends View rather than GLSurfaceView, so it has no render thread, and queued events
 * are kept but never run.
 */
public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView sInstance;
    private final List<Runnable> mQueuedEvents = new ArrayList<>();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    /** The engine's one GL view: the last one created. */
    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public synchronized void queueEvent(Runnable event) {
        mQueuedEvents.add(event);
    }

    /** The events queued so far, oldest first. */
    public synchronized List<Runnable> getQueuedEvents() {
        return new ArrayList<>(mQueuedEvents);
    }
}
