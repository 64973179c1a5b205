/* Stand-in for Facebook Audience Network: events of a banner ad view. */
package com.facebook.ads;

/**
 * The SDK's AdListener also has onAdClicked and onLoggingImpression.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);
}
