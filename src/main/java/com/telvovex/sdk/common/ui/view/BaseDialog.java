/*
 * A DialogFragment base that logs each lifecycle callback under the concrete subclass's class name
 * and then defers to the framework. In onAttach it also keeps the host activity, both as a
 * NoxActivity and as a Context, for subclasses. Both references are null until onAttach has run
 * and are not cleared by onDetach.
 */
package com.telvovex.sdk.common.ui.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;

public class BaseDialog extends DialogFragment {
    protected NoxActivity activity;
    public Context context;
    /**
     * getClass() runs on the runtime instance, so each subclass logs under its own name.
     */
    protected String tag = getClass().getName();

    /**
     * Returns null before the dialog has been attached.
     */
    public final NoxActivity getNoxActivity() {
        return this.activity;
    }

    public final Context getHostContext() {
        return this.context;
    }

    /**
     * Each override logs before calling super, so the log line appears even if the framework call
     * then fails.
     */
    public void onCreate(Bundle savedInstanceState) {
        Logger.log(this.tag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(this.tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onStart() {
        Logger.log(this.tag, "onStart");
        super.onStart();
    }

    public void onStop() {
        Logger.log(this.tag, "onStop");
        super.onStop();
    }

    // Instance state is deliberately not saved
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.log(this.tag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    public void onPause() {
        Logger.log(this.tag, "onPause");
        super.onPause();
    }

    public void onResume() {
        Logger.log(this.tag, "onResume");
        super.onResume();
    }

    public void onAttach(Activity activity) {
        Logger.log(this.tag, "onAttach");
        super.onAttach(activity);
        // The host must be a NoxActivity; any other activity makes this cast throw
        // ClassCastException during attach.
        this.activity = (NoxActivity) activity;
        this.context = activity;
    }

    public void onDetach() {
        Logger.log(this.tag, "onDetach");
        super.onDetach();
    }

    public void onDestroyView() {
        Logger.log(this.tag, "onDestroyView");
        super.onDestroyView();
    }

    public void onDestroy() {
        Logger.log(this.tag, "onDestroy");
        super.onDestroy();
    }
}
