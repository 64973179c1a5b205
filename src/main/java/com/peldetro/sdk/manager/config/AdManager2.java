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
    /** Base address of the SDK backend, e.g. http://127.0.0.1:8080 */
    public String serverUrl;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }
}
