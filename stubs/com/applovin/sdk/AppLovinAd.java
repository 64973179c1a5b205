/* Stand-in for the AppLovin SDK: a loaded ad of a zone. */
package com.applovin.sdk;

/**
 * The SDK's AppLovinAd is an interface.
 */
public class AppLovinAd {
    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
