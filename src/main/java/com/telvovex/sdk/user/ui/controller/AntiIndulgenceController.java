/*
 * Shows the server's anti-indulgence text in a dialog whose only exit is the quit button, which
 * finishes the hosting activity.
 */
package com.telvovex.sdk.user.ui.controller;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * 防沉迷提示: shows the text the server gave; the activity ends when the user has read it.
 */
public final class AntiIndulgenceController {

    private NoxActivity activity;

    /**
     * Factory instead of a constructor; show inflates from the activity set here, so it must not
     * be null.
     */
    public static AntiIndulgenceController create(NoxActivity activity) {
        AntiIndulgenceController controller = new AntiIndulgenceController();
        controller.activity = activity;
        return controller;
    }

    public final void show(String text) {
        View view = View.inflate(activity, ResourceUtils.getLayoutId(activity, "nox_dialog_anti_indulgence"), null);
        ((TextView) view.findViewById(ResourceUtils.getId(activity, "tv_ai_tips"))).setText(text);
        view.findViewById(ResourceUtils.getId(activity, "btn_ai_quit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Not cancelable, so back or a tap outside cannot dismiss it; leaving goes only through
        // the quit button.
        new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .show();
    }
}
