/*
 * Extends the Cocos2d-x activity and starts OpenUpAds and FennoTorSdk with it after the engine's
 * own onCreate. It also forwards resume and pause to OpenUpSDK.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.fennotor.FennoTorSdk;
import com.fennotor.openup.OpenUpAds;
import com.peldetro.sdk.OpenUpSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: the engine's, with the SDK started and the game's Java side created. */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started only after super.onCreate has set up the engine's activity.
        OpenUpAds.init(this);
        new FennoTorSdk(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OpenUpSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OpenUpSDK.onPause();
    }
}
