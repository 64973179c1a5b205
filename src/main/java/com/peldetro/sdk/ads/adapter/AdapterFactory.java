/*
 * Picks and creates the reward adapter for an ad network from its platform name. Each branch
 * compares the name with an AdNetworkType name or an AdNetworkConstants string. When the matching
 * SdkSwitches flag is off, the branch returns null instead of calling that adapter's create
 * method. Each call builds a fresh adapter, and nothing is cached between calls.
 */
package com.peldetro.sdk.ads.adapter;

import android.content.Context;

import com.peldetro.sdk.ads.adapter.network.AdColonyAdapter;
import com.peldetro.sdk.ads.adapter.network.AppLovinAdapter;
import com.peldetro.sdk.ads.adapter.network.FacebookRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.ChartboostAdapter;
import com.peldetro.sdk.ads.adapter.network.VungleRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.VKRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.UnityRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.AdmobRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.AdmobNewRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.ExtraRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.PlayableAdsAdapter;
import com.peldetro.sdk.ads.adapter.network.NendRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.MaioRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.IronSourceRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.ChartboostNRewardAdapter;
import com.peldetro.sdk.ads.adapter.network.PlayableRecommendedAdapter;
import com.peldetro.sdk.ads.adapter.network.ToutiaoRewardAdapter;
import com.peldetro.sdk.ads.AdAdapter;
import com.peldetro.sdk.ads.core.AdNetworkType;
import com.peldetro.sdk.ads.core.AdapterBase;
import com.peldetro.sdk.config.SdkSwitches;
import com.peldetro.sdk.constants.AdNetworkConstants;

/**
 * 所有具体适配器的创建入口
 * 新加适配器需要在这里添加
 */

public class AdapterFactory extends AdapterBase {

    /**
     * equals is called on platformName, so a null name throws NullPointerException rather than
     * returning null. Branches are tested top to bottom and the first equal name wins. The context
     * goes unchanged to the chosen create method. Some of those methods can return null
     * themselves, so a non-null result needs both the switch to be on and the adapter's own check
     * to pass.
     */
    @Override
    public AdAdapter createAdapter(Context context, String platformName) {

        if(platformName.equals(AdNetworkType.ADMOB_NEW.getName())) {
            return (SdkSwitches.isAdmobNewEnabled()) ? AdmobNewRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.VUNGLE.getName())) {
            return (SdkSwitches.isVungleEnabled()) ? VungleRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.FACEBOOK.getName())) {
            // FacebookRewardAdapter.create also returns null for a child user while COPPA is
            // enabled in AdManager2.
            return (SdkSwitches.isFacebookEnabled()) ? FacebookRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.VK.getName())) {
            return (SdkSwitches.isVkEnabled()) ? VKRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.NEND.getName())) {
            return (SdkSwitches.isNendEnabled()) ? NendRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.ADCOLONY.getName())) {
            return (SdkSwitches.isAdColonyEnabled()) ? AdColonyAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.APPLOVIN.getName())) {
            return (SdkSwitches.isAppLovinEnabled()) ? AppLovinAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkConstants.EXTRA_NETWORK)) {
            return (SdkSwitches.isExtraNetworkEnabled()) ? ExtraRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkConstants.TOUTIAO)) {
            // ToutiaoRewardAdapter.create needs an Activity, so an application Context yields null
            // here even with the switch on.
            return (SdkSwitches.isToutiaoEnabled()) ? ToutiaoRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.UNITY.getName())) {
            return (SdkSwitches.isUnityEnabled()) ? UnityRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.MAIO.getName())) {
            return (SdkSwitches.isMaioEnabled()) ? MaioRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.ADMOB.getName())){
            return (SdkSwitches.isAdmobEnabled()) ? AdmobRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.IRONSOURCE.getName())) {
            return (SdkSwitches.isIronSourceEnabled()) ? IronSourceRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.CHARTBOOST.getName())) {
            return (SdkSwitches.isChartboostEnabled()) ? ChartboostAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.CHARTBOOST_N.getName())) {
            return (SdkSwitches.isChartboostNEnabled()) ? ChartboostNRewardAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.PLAYABLEADS.getName())) {
            return (SdkSwitches.isPlayableAdsEnabled()) ? PlayableAdsAdapter.create(context) : null;
        }
        else if(platformName.equals(AdNetworkType.PLAYABLEADS_INNER.getName())) {
            return (SdkSwitches.isPlayableAdsInnerEnabled()) ? PlayableRecommendedAdapter.create(context) : null;
        }
        // Reached for any name that no branch matches, such as an empty or unknown one; callers
        // cannot tell this null from a disabled network.
        return null;
    }
}
