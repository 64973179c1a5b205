package com.peldetro.sdk.constants;

public class AdNetworkConstants {
    public static final String TOUTIAO = "toutiao";
    public static final String EXTRA_NETWORK = "extra";
    /** Key of the request id in a bid report. */
    public static final String REQUEST_ID_KEY = "rid";
}
