/*
 * Handles the result of an auto-login request for AutoLoginPresenter, but only while the prompt is
 * still reachable and not cancelled. On code 0 it swaps the prompt dialog for a short success
 * notice that names the user. It then schedules AutoLoginDismissRunnable on the presenter's
 * uiHandler after a delay read from resources. Any other code calls the prompt controller's
 * onAutoLoginFailed. A result that arrives after the prompt is gone or cancelled is only logged.
 */
package com.telvovex.sdk.user.ui.flow;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.ui.widget.prompt.WeakSuccessPrompt;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.AutoLoginPrompt;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

final class AutoLoginCallback implements ConfigCallback<KSUserEntity> {

    private AutoLoginTask task;
    
    AutoLoginCallback(AutoLoginTask task) {
        this.task = task;
    }
    
    @Override
    public void finish(ApiResult<KSUserEntity> result) {
        Logger.info(AutoLoginPresenter.TAG, "autoLogin status:" + result.getCode());
        // The prompt is held through a weak reference and may already be collected. Either that
        // case or a cancelled prompt ends handling right after the log line.
        if (task.presenter.promptRef.get() != null 
                && !task.presenter.promptRef.get().isCancelled()) {
            AutoLoginPrompt prompt;
            if (result.getCode() == 0) { // 登录成功
                prompt = task.presenter.promptRef.get();
                NoxActivity activity = prompt.getController().getActivity();
                // With no activity there is nowhere to show the notice, so a successful result is
                // dropped along with the delayed dismissal.
                if (activity != null) {
                    KSUserEntity user = prompt.getUserModel().getUser();
                    WeakSuccessPrompt successPrompt = WeakSuccessPrompt.newInstance(activity);
                    successPrompt.setSuccessText(user.getUserName() + activity.getResources().getString(
                            ResourceUtils.getStringId(activity, "nox_msg_autologin_success")));
                    // The local prompt keeps a strong reference, so this second get() returns that
                    // same prompt.
                    FragmentNavigator.replaceDialog(activity, task.presenter.promptRef.get(),
                            successPrompt);
                    long delayTime = activity.getResources().getInteger(
                            ResourceUtils.getIntegerId(activity, "nox_prompt_delay_time_success"));
                    // The runnable receives the task, the activity and the result, so it can
                    // finish the flow once delayTime has passed.
                    task.presenter.uiHandler.postDelayed(
                            new AutoLoginDismissRunnable(task, activity, result), delayTime);
                }
            } else {
                prompt = task.presenter.promptRef.get();
                prompt.getController().onAutoLoginFailed();
            }
        }
    }
}
