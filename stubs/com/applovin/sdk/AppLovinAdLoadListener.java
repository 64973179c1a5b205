/* Stand-in for the AppLovin SDK: load results; 204 is "no fill". */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
