/*
 * Decides which ad networks can be used by checking whether a class from each network's SDK can be
 * found at runtime. A static table maps each network name from AdNetworkType or AdNetworkConstants
 * to one class of that SDK. isSupported looks the name up and asks
 * MainThreadScheduler.isClassAvailable about that class, and each is...Enabled method is
 * isSupported for one fixed name. No result is stored here, so every call repeats the check.
 */
package com.peldetro.sdk.config;

import com.peldetro.base.common.util.MainThreadScheduler;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.constants.AdNetworkConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * A network is enabled when its SDK is on the class path.
 */
public class SdkSwitches {
    /** Network name to a class of its SDK. */
    private static final Map<String, String> SDK_CLASSES = new HashMap<>();

    static {
        // Filled once when the class loads and not changed afterwards; a name missing from this
        // table is never supported, whatever SDKs are present.
        SDK_CLASSES.put(AdNetworkType.ADMOB.getName(), "com.google.android.gms.ads.reward.RewardedVideoAd");
        // Where two SDK generations exist, each gets its own entry: admob checks the older reward
        // package and admob_new the newer rewarded one, so each is enabled only by the SDK it
        // names.
        SDK_CLASSES.put(AdNetworkType.ADMOB_NEW.getName(), "com.google.android.gms.ads.rewarded.RewardedAd");
        SDK_CLASSES.put(AdNetworkType.VUNGLE.getName(), "com.vungle.warren.Vungle");
        SDK_CLASSES.put(AdNetworkType.FACEBOOK.getName(), "com.facebook.ads.RewardedVideoAd");
        SDK_CLASSES.put(AdNetworkType.VK.getName(), "com.my.target.ads.RewardedAd");
        SDK_CLASSES.put(AdNetworkType.NEND.getName(), "net.nend.android.NendAdRewardedVideo");
        SDK_CLASSES.put(AdNetworkType.ADCOLONY.getName(), "com.adcolony.sdk.AdColony");
        SDK_CLASSES.put(AdNetworkType.APPLOVIN.getName(), "com.applovin.adview.AppLovinIncentivizedInterstitial");
        // These two names come from AdNetworkConstants because AdNetworkType has no constant for
        // them; the map is keyed by plain strings so both kinds of name fit.
        SDK_CLASSES.put(AdNetworkConstants.EXTRA_NETWORK, "com.extra.ads.ExtraRewardAd");
        SDK_CLASSES.put(AdNetworkConstants.TOUTIAO, "com.bytedance.sdk.openadsdk.TTAdSdk");
        SDK_CLASSES.put(AdNetworkType.UNITY.getName(), "com.unity3d.ads.UnityAds");
        SDK_CLASSES.put(AdNetworkType.MAIO.getName(), "jp.maio.sdk.android.MaioAds");
        SDK_CLASSES.put(AdNetworkType.IRONSOURCE.getName(), "com.ironsource.mediationsdk.IronSource");
        SDK_CLASSES.put(AdNetworkType.CHARTBOOST.getName(), "com.chartboost.sdk.Chartboost");
        SDK_CLASSES.put(AdNetworkType.CHARTBOOST_N.getName(), "com.chartboost.sdk.ads.Rewarded");
        SDK_CLASSES.put(AdNetworkType.PLAYABLEADS.getName(), "com.playableads.PlayableAds");
        SDK_CLASSES.put(AdNetworkType.PLAYABLEADS_INNER.getName(), "com.sw.playablead.app.PlayableRecommendedAd");
    }

    /** Whether the SDK of the network with this name is on the class path; false for an unknown name. */
    public static boolean isSupported(String name) {
        String sdkClass = SDK_CLASSES.get(name);
        // Checks the map first, so an unknown name gives false without a class lookup; for
        // example, "facebook_r" has no entry and gives false, and so does null, since the map has
        // no null key.
        return sdkClass != null && MainThreadScheduler.isClassAvailable(sdkClass);
    }

    /**
     * Each of these is a fixed-name shortcut for isSupported; a new network needs a table entry
     * before its shortcut can return true.
     */
    public static boolean isAdmobEnabled() { return isSupported(AdNetworkType.ADMOB.getName()); }

    public static boolean isAdmobNewEnabled() { return isSupported(AdNetworkType.ADMOB_NEW.getName()); }

    public static boolean isVungleEnabled() { return isSupported(AdNetworkType.VUNGLE.getName()); }

    public static boolean isFacebookEnabled() { return isSupported(AdNetworkType.FACEBOOK.getName()); }

    public static boolean isVkEnabled() { return isSupported(AdNetworkType.VK.getName()); }

    public static boolean isNendEnabled() { return isSupported(AdNetworkType.NEND.getName()); }

    public static boolean isAdColonyEnabled() { return isSupported(AdNetworkType.ADCOLONY.getName()); }

    public static boolean isAppLovinEnabled() { return isSupported(AdNetworkType.APPLOVIN.getName()); }

    public static boolean isExtraNetworkEnabled() { return isSupported(AdNetworkConstants.EXTRA_NETWORK); }

    public static boolean isToutiaoEnabled() { return isSupported(AdNetworkConstants.TOUTIAO); }

    public static boolean isUnityEnabled() { return isSupported(AdNetworkType.UNITY.getName()); }

    public static boolean isMaioEnabled() { return isSupported(AdNetworkType.MAIO.getName()); }

    public static boolean isIronSourceEnabled() { return isSupported(AdNetworkType.IRONSOURCE.getName()); }

    public static boolean isChartboostEnabled() { return isSupported(AdNetworkType.CHARTBOOST.getName()); }

    public static boolean isChartboostNEnabled() { return isSupported(AdNetworkType.CHARTBOOST_N.getName()); }

    public static boolean isPlayableAdsEnabled() { return isSupported(AdNetworkType.PLAYABLEADS.getName()); }

    public static boolean isPlayableAdsInnerEnabled() { return isSupported(AdNetworkType.PLAYABLEADS_INNER.getName()); }
}
