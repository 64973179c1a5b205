package com.peldetro.sdk.manager.config;

/**
 * The SDK's settings and state.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    /** Child users get no ads from networks that honour COPPA. */
    public boolean coppaEnabled;
    /** Bid on every network that can, not only those whose config asks for it. */
    public boolean globalBidding;
    /** Base address of the SDK backend (scheme, host and port), from the settings. */
    public String serverUrl;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }
}
