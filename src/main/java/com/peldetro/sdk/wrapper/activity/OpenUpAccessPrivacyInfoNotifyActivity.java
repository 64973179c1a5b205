/*
 * Shows a notice with two buttons built in code. Either button hands the choice to a callback that
 * setStatusCallback parked in a static field beforehand, then finishes the screen. The field is
 * cleared on the first answer, so the callback fires at most once.
 */
package com.peldetro.sdk.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.R;

/**
 * The privacy notice shown before an ad while the user has not answered it. Accepting or keeping
 * the default calls the status callback once and closes the screen.
 */
public class OpenUpAccessPrivacyInfoNotifyActivity extends Activity {
    /**
     * Static, so the caller can set it before starting this activity. The screen reads it only on
     * a button press.
     */
    private static OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack statusCallback;

    public static void setStatusCallback(OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack callback) {
        statusCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText(R.string.privacy_notice_msg);
        layout.addView(message);
        layout.addView(choice(R.string.privacy_accept, true));
        layout.addView(choice(R.string.privacy_default, false));
        setContentView(layout);
    }

    private Button choice(int text, final boolean accepted) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(accepted);
            }
        });
        return button;
    }

    private void answer(boolean accepted) {
        // Copied to a local and cleared before calling out, so a second tap, or a callback that
        // starts this screen again, can't fire it twice. Leaving with Back skips this method, so
        // the callback is neither called nor cleared.
        OpenUpSDK.OpenUpAccessPrivacyInfoStatusCallBack callback = statusCallback;
        statusCallback = null;
        if (callback != null) {
            if (accepted) {
                callback.onAccessPrivacyInfoAccepted();
            } else {
                callback.onAccessPrivacyInfoDefined();
            }
        }
        finish();
    }
}
