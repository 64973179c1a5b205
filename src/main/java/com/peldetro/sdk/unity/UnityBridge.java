/*
 * Serializes an event name, a message and a placement into JSON text and delivers it through
 * UnityPlayer.UnitySendMessage to one fixed receiver. The same instance serves as the banner
 * manager's event listener.
 */
package com.peldetro.sdk.unity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one path from the SDK to the Unity game: banner events and the doctor's messages are sent to
 * the game object {@link #GAME_OBJECT}, method {@link #METHOD}, as a JSON text
 * {"event": ..., "msg": ..., "cpPlaceId": ...}.
 */
public class UnityBridge implements UnityEventListener {

    public static final String GAME_OBJECT = "OpenUpUnityListener";
    public static final String METHOD = "onEvent";

    private static final UnityBridge INSTANCE = new UnityBridge();

    public static UnityBridge getInstance() {
        return INSTANCE;
    }

    public void sendMessage(String event, String message) {
        // Uses an empty placement id, so sendMessage("ready", "ok") sends
        // {"event":"ready","msg":"ok","cpPlaceId":""}.
        onEvent(event, message, "");
    }

    @Override
    public void onEvent(String event, String message, String placeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("msg", message);
            json.put("cpPlaceId", placeId);
        } catch (JSONException ignored) {
            // only thrown for non-finite numbers
        }
        // Sent even if a put failed, carrying whatever fields were set.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, json.toString());
    }
}
