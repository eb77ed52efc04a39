/*
 * Shows a frameless dialog-fragment prompt on the activity given by setActivity, using that
 * activity's FragmentManager under the single tag VIEW_TAG, so a newly shown prompt replaces
 * whichever prompt already holds the tag. Showing happens in two steps: show posts a task through
 * the handler, then innerShow adds the fragment. The task is delayed by a resource value when a
 * tagged prompt is already attached, and by zero otherwise. isShown is the state that show,
 * innerShow and dismiss share; it keeps a prompt from being added twice and is cleared on dismiss
 * or on replacement. setActivity must be called before any show or dismiss, because both
 * dereference activity.
 */
package com.telvovex.sdk.share.ui.widget.prompt;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.callback.PromptCallback;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.utils.Logger;

public class CommonPrompt extends BasePrompt {
    private static final String TAG = CommonPrompt.class.getName();
    /**
     * prompt实现DialogFragment，需要FragmentManager来进行管理
     */
    protected Activity activity;
    /**
     * DialogRefHolder处理handler情况下的潜在内存泄漏场景
     */
    protected DialogRefHolder<CommonPrompt> handler = new DialogRefHolder<>(this);
    /**
     * dialog显示状态
     */
    public volatile boolean isShown;
    /**
     * dialog消失倒计时
     */
    private int dismissDelayTime;
    /**
     * Fragment的tag
     */
    public static final String VIEW_TAG = "PROMPT";

    /**
     * The isShown guard makes repeated calls do nothing until dismiss or a replacement clears it.
     * Any prompt holding VIEW_TAG is removed in the same transaction that adds this one, so only
     * one prompt stays attached. commitAllowingStateLoss lets the change go through even after the
     * activity has saved its state. For example, with prompt A attached, B.innerShow removes A,
     * adds B and sets A.isShown to false, so A can be shown again later.
     */
    final void innerShow(boolean autoDismiss) {
        Logger.log(TAG, toString());
        if (!isShown) {
            isShown = true;
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            CommonPrompt prompt = (CommonPrompt) manager.findFragmentByTag(VIEW_TAG);
            if (prompt != null) {
                Logger.log(TAG, "remove");
                transaction.remove(prompt);
            }
            transaction.add(this, VIEW_TAG);
            transaction.commitAllowingStateLoss();
            if (prompt != null) {
                prompt.isShown = false;
            }
            Logger.log(TAG, "show commit");
            // With autoDismiss set, the dismissal is scheduled right after the add is committed,
            // dismissDelayTime milliseconds later.
            if (autoDismiss) {
                delayDismiss();
            }
        }

    }

    /**
     * dismissDelayTime keeps the int default of 0 unless setDismissDelayTime was called; each
     * newInstance factory in the subclasses sets it from an integer resource.
     */
    public void delayDismiss() {
        Logger.log(TAG, "delayDismiss");
        handler.postDelayed(new DismissTask(this), dismissDelayTime);
    }

    /**
     * onStart runs synchronously, before the dismissal is posted, so callback must not be null.
     */
    public void delayDismiss(PromptCallback callback) {
        Logger.log(TAG, "delayDismiss");
        callback.onStart();
        handler.postDelayed(new DismissCallbackTask(this, callback), dismissDelayTime);
    }

    /**
     * 立即隐藏,FragmentManager进行管理
     *
     */
    @Override
    public void dismiss() {
        Logger.log(TAG, "dismiss");
        // A prompt added, or whose add is still pending (shown, its activity alive), is removed;
        // one not shown yet loses the show still posted. isShown is cleared either way so a later
        // show is not blocked.
        if (isAdded() || isShown && !activity.isDestroyed()) {
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        } else {
            handler.removeCallbacksAndMessages(this);
        }
        isShown = false;
    }

    /**
     * Routes a cancel of the dialog through dismiss, so that isShown and any pending show are
     * handled exactly as for an explicit dismiss.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.log(TAG, "onCancel");
        dismiss();
    }

    /**
     * 设置无边框style
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, which runs before the dialog is built, so that the dialog
        // picks up the no-frame style.
        setStyle(STYLE_NO_FRAME, ResourceUtils.getStyleId(parentContext, "NoxCustomDialog"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists at this point because DialogFragment builds it before
        // inflating the content view; only its window background is replaced here.
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtils.getDrawableId(parentContext, "nox_shape_prompt"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 设置展示Prompt的activity，需要其fragmentManager支持
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置多久后自动消失
     */
    public void setDismissDelayTime(int delayTime) {
        this.dismissDelayTime = delayTime;
    }

    /**
     * When the activity is finishing, nothing is posted and promptCallback is never invoked.
     */
    public void show(PromptCallback promptCallback) {
        Logger.log(TAG, "show");
        Logger.log(TAG, "isFinishing=" + activity + activity.isFinishing());
        if (!activity.isFinishing()) {
            FragmentManager manager = activity.getFragmentManager();
            final int[] delay = {0};
            // A prompt already holding the tag delays this show by the integer resource
            // nox_prompt_delay_time; with no such prompt the task is posted with a delay of 0.
            if (manager.findFragmentByTag(VIEW_TAG) != null) {
                int delayId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time");
                delay[0] = activity.getResources().getInteger(delayId);
            }
            handler.postDelayed(new ShowCallbackTask(this, promptCallback), delay[0]);
        }
    }

    /**
     * This works like show(PromptCallback), but the task is scheduled with postAtTime at now plus
     * the delay. For example, if a tagged prompt exists and the resource holds 300, the task is
     * due at uptimeMillis() + 300.
     */
    public void show(boolean autoDismiss) {
        Logger.log(TAG, "show");
        Logger.log(TAG, "isFinishing=" + activity + activity.isFinishing());
        if (!activity.isFinishing()) {
            FragmentManager manager = activity.getFragmentManager();
            final int[] delay = {0};
            if (manager.findFragmentByTag(VIEW_TAG) != null) {
                int delayId = ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time");
                delay[0] = activity.getResources().getInteger(delayId);
            }
            // Posted with the prompt as token, so a dismiss before it runs can take it back.
            handler.postAtTime(new ShowFlagTask(this, autoDismiss), this, SystemClock.uptimeMillis() + delay[0]);
        }
    }
}
