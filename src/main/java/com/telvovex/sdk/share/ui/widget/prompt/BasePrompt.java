package com.telvovex.sdk.share.ui.widget.prompt;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

/**
 * A prompt is a dialog fragment of the activity it is attached to, whose resources it uses.
 */
public class BasePrompt extends DialogFragment {

    protected Context parentContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set when attached. It is null before onAttach and is not cleared on detach.
        this.parentContext = activity;
    }
}
