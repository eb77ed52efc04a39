/*
 * Exit prompt with a quit button and a game button, both routed to an ExitHandler. create stores
 * the caller's handler. onCreateView inflates nox_view_exit, makes a handler from the activity if
 * none was given, finds both buttons and then calls blockTouchOutside. There, after the parent's
 * setup, the key listener and click listeners are attached.
 */
package com.telvovex.sdk.noxpay.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonDialog;
import com.telvovex.sdk.noxpay.ui.usercenter.ExitHandler;

public class ExitDialog extends CommonDialog implements DialogInterface.OnKeyListener, View.OnClickListener {
    private Button quitButton;
    private Button gameButton;
    private ExitHandler exitHandler;

    public static ExitDialog create(ExitHandler exitHandler) {
        ExitDialog dialog = new ExitDialog();
        dialog.exitHandler = exitHandler;
        return dialog;
    }

    @Override
    protected final void blockTouchOutside() {
        super.blockTouchOutside();

        Dialog dialog = getDialog();
        dialog.setOnKeyListener(this);
        // The buttons must already be found in onCreateView before this runs, or these calls fail.
        gameButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name at run time and compared one by one; a click on any other view
        // does nothing.
        if (id == ResourceUtils.getId(context, "btn_quit")) {
            exitHandler.quit();
        } else if (id == ResourceUtils.getId(context, "btn_game")) {
            exitHandler.resume();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back key down goes to resume and is consumed. Key up and other keys return false
        // and are left to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitHandler.resume();
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        blockerView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_view_exit"), container, false);
        // A dialog made without create, or given a null handler, falls back to one built from the
        // activity.
        if (exitHandler == null) {
            exitHandler = ExitHandler.create(activity);
        }
        quitButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_quit"));
        gameButton = blockerView.findViewById(ResourceUtils.getId(context, "btn_game"));
        blockTouchOutside();
        return blockerView;
    }
}
