/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which a Unity game ships and
 * which cannot be had here. It is not the Unity engine: UnitySendMessage only records what it is
 * sent, so a run can print the messages and a test can read them.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    private static final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

    /** Hands {@code message} to method {@code methodName} of the game object {@code gameObject}. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sent.add(new String[]{gameObject, methodName, message});
    }

    /** The messages sent so far, oldest first: {gameObject, methodName, message} each. */
    public static List<String[]> getSentMessages() {
        return sent;
    }
}
