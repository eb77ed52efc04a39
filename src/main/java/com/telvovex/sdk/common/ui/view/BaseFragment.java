/*
 * The Fragment counterpart of the dialog base. Each lifecycle callback is logged under the
 * subclass's class name before the framework handles it, and onAttach stores the host as a
 * NoxActivity and as a Context. Both fields are null before attach and keep their values after
 * detach.
 */
package com.telvovex.sdk.common.ui.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;

public class BaseFragment extends Fragment {
    protected NoxActivity activity;
    public Context context;
    /**
     * Public and set from the runtime class, so each subclass and outside callers log under the
     * same concrete name.
     */
    public String tag = getClass().getName();

    // Instance state is deliberately not saved
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Logging comes before super, so the entry is written even if the framework call throws.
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
        // Attaching to an activity that is not a NoxActivity throws ClassCastException here.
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
