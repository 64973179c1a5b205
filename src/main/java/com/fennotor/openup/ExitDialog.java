/*
 * Keeps one exit panel per activity in a static field, building it on the first show or when the
 * activity changes and afterwards only toggling its visibility. show tags it with the slot and
 * raises it. isShowing and setExitViewVisibility read and change the same view, and the cancel
 * button hides it through setExitViewVisibility, leaving it attached for reuse.
 */
package com.fennotor.openup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotor.R;

/**
 * The game's exit view: a panel over the game asking whether to leave. Its exit button finishes
 * the activity, its cancel button hides the panel. The view's tag is the slot it was shown for.
 */
public class ExitDialog {

    private static View sView;

    static void show(Activity activity, int slot) {
        // A view built for an earlier activity can't appear in the new one, so a changed context
        // builds a fresh panel.
        if (sView == null || sView.getContext() != activity) {
            sView = create(activity);
        }
        sView.setTag(slot);
        sView.setVisibility(View.VISIBLE);
        // Keeps the panel above content views added after it, such as the banner.
        sView.bringToFront();
    }

    static boolean isShowing() {
        return sView != null && sView.getVisibility() == View.VISIBLE;
    }

    public static void setExitViewVisibility(int visibility) {
        if (sView != null) {
            sView.setVisibility(visibility);
        }
    }

    private static View create(final Activity activity) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0xCC000000);
        // Clickable so taps on the dimmed background are consumed there instead of reaching the
        // game underneath.
        panel.setClickable(true);
        TextView message = new TextView(activity);
        message.setText(R.string.exit_message);
        message.setTextColor(Color.WHITE);
        panel.addView(message);
        addButton(panel, R.string.exit_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        addButton(panel, R.string.exit_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExitViewVisibility(View.GONE);
            }
        });
        // Added over the activity's existing content at full size, and it stays attached from then
        // on.
        activity.addContentView(panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    private static void addButton(LinearLayout panel, int text, View.OnClickListener listener) {
        Button button = new Button(panel.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        panel.addView(button);
    }
}
