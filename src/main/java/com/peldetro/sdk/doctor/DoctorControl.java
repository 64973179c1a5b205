/*
 * Defines the calls a diagnostics controller offers: turning duty on and off, running an
 * inspection that reports back through a ResultCallback, taking replies from a plugin, and loading
 * and showing interstitial and reward video ads through their callbacks.
 */
package com.peldetro.sdk.doctor;

import com.peldetro.sdk.wrapper.interstitial.InterstitialCallback;
import com.peldetro.sdk.wrapper.interstitial.InterstitialListener;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoCallback;
import com.peldetro.sdk.wrapper.rewardvideo.RewardVideoListener;

public interface DoctorControl {

    void onDoctorDuty();
    void onDoctorOffDuty();
    /**
     * 版本状态调试
     * @param request 调试请求
     * @param callback 回调函数
     */
    void inspect(InspectRequest request, ResultCallback callback);
    void onPluginReply(String message, String flag, String text);
    void loadIl(InterstitialCallback callback);
    void showIl(InterstitialListener listener);
    void loadRewardVideo(RewardVideoCallback callback);
    void showRewardVideo(RewardVideoListener listener);
}
