/*
 * Keeps at most one doctor on duty, held in a static field. start creates a doctor and puts it on
 * duty, stop takes it off and clears the field, and isRunning only checks that field.
 */
package com.peldetro.sdk.doctor;

import com.peldetro.sdk.debug.DebugFlags;

/**
 * The ad doctor's start. {@link #start} puts an {@link OnlineDoctor} on duty: in unity mode it
 * loads and shows ads itself, in plugin mode it asks the game's plugin through Unity messages.
 * While the doctor is enabled (its work order switched it on) and running, the wrappers' callbacks
 * go to the doctor instead of the app.
 */
public class AdsDoctor {
    /**
     * Volatile so that isRunning can read it without taking the class lock that start and stop
     * share.
     */
    private static volatile DoctorControl doctor;

    /** Starts the doctor, or returns the one on duty. */
    public static synchronized DoctorControl start(boolean unityMode) {
        // A second start returns the doctor already on duty, even when its unityMode differs from
        // the first call.
        if (doctor == null) {
            doctor = new OnlineDoctor(unityMode);
            doctor.onDoctorDuty();
        }
        return doctor;
    }

    /** Takes the doctor off duty; its pending callbacks are dropped. */
    public static synchronized void stop() {
        if (doctor != null) {
            doctor.onDoctorOffDuty();
            doctor = null;
        }
    }

    public static boolean isEnabled() {
        return DebugFlags.isDoctorEnabled();
    }

    public static boolean isRunning() {
        return doctor != null;
    }
}
