/*
 * Holds the ids and flags of one network's entry in a placement. Only platformId is fixed at
 * construction; the other fields are public and are set by whoever builds the config.
 */
package com.peldetro.sdk.ads.core;

/**
 * One network's entry in a placement: the ids its adapter loads with.
 */
public class AdConfig {
    /**
     * Passed to ResultCallback with every load result.
     */
    private final String platformId;
    public String placementId;
    public String playableId;
    public String appId;
    public String codeId;
    /** The bid unit that the backend prices bids for. */
    public String bidUnit;
    public boolean bidEnabled;
    /** Bid through the SDK backend instead of the network's bidding SDK. */
    public boolean useBidHelper;
    public boolean checkWatchTime;
    public int sequence;

    public AdConfig(String platformId) {
        this.platformId = platformId;
    }

    /** The key that load results are reported under. */
    public String getPlatformId() {
        return platformId;
    }
}
