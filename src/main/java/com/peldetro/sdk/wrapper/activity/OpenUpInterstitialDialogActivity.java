/*
 * Hosts an AlertDialog with a single OK button over an otherwise empty activity, and finishes the
 * activity once the dialog goes away.
 */
package com.peldetro.sdk.wrapper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.peldetro.sdk.R;

/**
 * The once-a-day message after an interstitial closes; dismissing it closes the screen.
 */
public class OpenUpInterstitialDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.show_ad_remove_msg)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Both OK and Back dismiss the dialog and end here, so the empty host
                        // activity never outlives its dialog.
                        finish();
                    }
                })
                .show();
    }
}
