/*
 * Callback through which banner events leave the banner manager, each with its name, a message and
 * a placement id.
 */
package com.peldetro.sdk.unity;

/**
 * Receives the banner events of {@link UnityBannerManager}: the event name, a readable message and
 * the placement it concerns (empty when it concerns a side rather than a placement).
 */
public interface UnityEventListener {

    void onEvent(String event, String message, String placeId);
}
