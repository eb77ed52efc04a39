package com.telvovex.sdk.user.ui.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * 防沉迷提示: shows the text the server gave; the activity ends when the user has read it.
 */
public final class AntiIndulgenceController {

    private NoxActivity activity;

    public static AntiIndulgenceController create(NoxActivity activity) {
        AntiIndulgenceController controller = new AntiIndulgenceController();
        controller.activity = activity;
        return controller;
    }

    public final void show(String text) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
