/*
 * A fragment base that supplies custom transition animators through four public fields, sets the
 * activity window to resize for the keyboard, and records back presses in one static timestamp
 * shared by every instance. onCreateAnimator maps open and close transits to those fields, and
 * clearAnimators empties them. isBackPressedRecently lets callers ignore a second back press
 * within half a second.
 */
package com.telvovex.sdk.common.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telvovex.sdk.utils.Logger;

public class CommonFragment extends BaseFragment {
    /**
     * Static, so a back press recorded by any fragment counts for all of them; it is 0 until the
     * first press, which keeps the check false at startup.
     */
    private static long lastBackTime = 0;
    public ObjectAnimator enterAnimator;
    public ObjectAnimator exitAnimator;
    public ObjectAnimator popEnterAnimator;
    public ObjectAnimator popExitAnimator;
    public View touchView;

    /**
     * For example, a press at time 1000 gives true when checked at 1400 (400 < 500) and false at
     * 1500. Below API 21 the result is always false.
     */
    public static boolean isBackPressedRecently() {
        if (Build.VERSION.SDK_INT >= 21) {
            return System.currentTimeMillis() - lastBackTime < 500;
        }
        return false;
    }

    public static void recordBackPressed() {
        lastBackTime = System.currentTimeMillis();
    }

    public void onBackPressed() {
        // Records the same timestamp as recordBackPressed and also writes a log line.
        lastBackTime = System.currentTimeMillis();
        Logger.log(this.tag, "onBackPressed");
    }

    /**
     * Makes touchView consume every touch so views beneath it receive none; does nothing while
     * touchView is null.
     */
    protected void bindTouchListener() {
        if (this.touchView != null) {
            this.touchView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        }
    }

    /**
     * onCreateAnimator returns these fields as they stand, so after this call open and close
     * transitions get null and the fragment manager picks its own animation, if any.
     */
    public final void clearAnimators() {
        this.enterAnimator = null;
        this.exitAnimator = null;
        this.popEnterAnimator = null;
        this.popExitAnimator = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this.tag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The soft input mode applies to the whole activity window, not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Logger.log(this.tag, "transit=" + transit + ",enter=" + enter + ",nextAnim=" + nextAnim);
        // Other transits get no animator.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // Open transits use the enter/exit pair and close transits the pop pair; a null field
            // means no custom animator for that side.
            return enter ? this.enterAnimator : this.exitAnimator;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return enter ? this.popEnterAnimator : this.popExitAnimator;
        } else {
            return null;
        }
    }
}
