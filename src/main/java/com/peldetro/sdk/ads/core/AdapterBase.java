/*
 * Abstract factory that turns a network name, such as AdNetworkType.VUNGLE.getName(), into an
 * AdAdapter for the given context.
 */
package com.peldetro.sdk.ads.core;

import android.content.Context;

import com.peldetro.sdk.ads.AdAdapter;

/**
 * Creates the adapter of a network by its name.
 */
public abstract class AdapterBase {
    public abstract AdAdapter createAdapter(Context context, String platformName);
}
