package com.peldetro.sdk.wrapper.banner;

/** What a {@link BaseBannerAd} reports about its banner. */
public interface BannerAdCallback {

    /** A banner view has been loaded; {@link BaseBannerAd#getBannerView()} returns it. */
    void onAdLoaded();

    /** The loaded banner is to be displayed now (it is loaded and the ad is not hidden). */
    void onAdDisplayed();
}
