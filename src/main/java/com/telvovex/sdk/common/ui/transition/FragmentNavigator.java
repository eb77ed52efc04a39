/*
 * Drives fragment and dialog changes through an activity's framework FragmentManager. Every
 * transaction here is committed with commitAllowingStateLoss, so a change made after state saving
 * does not throw. Content fragments are added or replaced in a container and pushed onto the back
 * stack. The two slide helpers first load horizontal slide animators into the fragment. goBack
 * pops that stack, or finishes the activity when one entry or none remains. Dialogs are added,
 * swapped or removed in container-less transactions tagged with their class name.
 */
package com.telvovex.sdk.common.ui.transition;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.share.ui.view.BaseWebViewFragment;
import com.telvovex.sdk.utils.Logger;

public class FragmentNavigator {

    private static final String TAG = FragmentNavigator.class.getName();

    public static void goBack(Activity activity) {
        // After the first showFragment the count is 1, so back finishes the activity rather than
        // popping to an empty container. With two entries it pops back to the first screen.
        if (activity.getFragmentManager().getBackStackEntryCount() <= 1) {
            Logger.log(TAG, "finish");
            // at most one entry left on the back stack, finish self
            activity.finish();
        } else {
            try {
                FragmentManager fm = activity.getFragmentManager();
                // popBackStackImmediate throws IllegalStateException once the activity has saved
                // its state. The exception is swallowed, so no pop happens in that case.
                fm.popBackStackImmediate();
            } catch (IllegalStateException e) {
            }
        }
    }

    public static void showFragment(Activity activity, int resId, Fragment fragment) {
        // Nothing happens when the container id is not found in the activity's view hierarchy.
        if (activity.findViewById(resId) != null) {
            FragmentManager fm = activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            Fragment oldFragment = fm.findFragmentById(resId);
            // The first fragment is added under a null back-stack name. Later ones replace the
            // current one, and the entry is named after the replaced fragment's class.
            if (oldFragment == null) {
                // The fragment's class name is its tag, so it can later be found with
                // findFragmentByTag.
                transaction.add(resId, fragment, fragment.getClass().getName());
                transaction.addToBackStack(null);
            } else {
                transaction.replace(resId, fragment, fragment.getClass().getName());
                transaction.addToBackStack(oldFragment.getClass().getName());
            }
            transaction.commitAllowingStateLoss();
        }
    }

    public static void showCommonFragment(Activity activity, int resId, CommonFragment fragment) {
        // Clearing first drops any animators set earlier. Four are then assigned: enter from the
        // right, exit to the left, and for pops, enter from the left and exit to the right.
        fragment.clearAnimators();
        fragment.enterAnimator = HorizontalSlideAnimators.getInstance(activity).getEnterAnimator();
        fragment.exitAnimator = HorizontalSlideAnimators.getInstance(activity).getExitLeftAnimator();
        fragment.popEnterAnimator = HorizontalSlideAnimators.getInstance(activity).getEnterFromLeftAnimator();
        fragment.popExitAnimator = HorizontalSlideAnimators.getInstance(activity).getExitRightAnimator();
        showFragment(activity, resId, fragment);
    }

    public static void showWebViewFragment(Activity activity, int resId, BaseWebViewFragment fragment) {
        fragment.clearAnimators();
        // Same four directions as showCommonFragment, written to BaseWebViewFragment's open and
        // close fields instead.
        fragment.openEnterAnimator = HorizontalSlideAnimators.getInstance(activity).getEnterAnimator();
        fragment.openExitAnimator = HorizontalSlideAnimators.getInstance(activity).getExitLeftAnimator();
        fragment.closeEnterAnimator = HorizontalSlideAnimators.getInstance(activity).getEnterFromLeftAnimator();
        fragment.closeExitAnimator = HorizontalSlideAnimators.getInstance(activity).getExitRightAnimator();
        showFragment(activity, resId, fragment);
    }

    public static void showDialog(Activity activity, DialogFragment dialogFragment) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Added without a container id, so the dialog fragment shows its own window. The
        // back-stack entry lets goBack pop it.
        transaction.add(dialogFragment, dialogFragment.getClass().getName());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void replaceDialog(Activity activity, DialogFragment oldFragment, DialogFragment newFragment) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Remove and add share one transaction on the back stack, so popping it brings the old
        // dialog back.
        transaction.remove(oldFragment);
        transaction.add(newFragment, newFragment.getClass().getName());
        transaction.addToBackStack(oldFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public static void dismissDialog(Activity activity, DialogFragment dialogFragment) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // No back-stack entry is added, so this removal is not undone by a pop.
        transaction.remove(dialogFragment);
        transaction.commitAllowingStateLoss();
    }

}
