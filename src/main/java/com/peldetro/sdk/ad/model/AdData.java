/*
 * Plain carrier of an ad's id, network name, placement and watch-time flag. The constructor leaves
 * placement unset.
 */
package com.peldetro.sdk.ad.model;

/**
 * What the wrappers report of an adapter's ad.
 */
public class AdData {
    public String adId;
    public String networkName;
    public String placement;
    /** Reward by watch time rather than by the network's own reward. */
    public boolean checkWatchTime;

    public AdData(String adId, String networkName, boolean checkWatchTime) {
        this.adId = adId;
        this.networkName = networkName;
        this.checkWatchTime = checkWatchTime;
    }

    public String getAdKey() {
        // Network and id are joined with an underscore; for example network "net" and id "42" give
        // "net_42".
        return networkName + "_" + adId;
    }
}
