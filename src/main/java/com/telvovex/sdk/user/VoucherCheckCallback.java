/*
 * Handles a voucher check result. Codes 1111 and 1116 end the flow, going to the caller's callback
 * and then to the manager's pending callback. Any other code starts an activation launch request
 * on the shared task pool, whose result passes through LaunchResultCallback to a
 * VoucherActivationCallback holding this instance and the original result.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.user.request.ActiveLaunchRequest;
import com.nox.client.entity.KSUserEntity;

final class VoucherCheckCallback implements ConfigCallback<KSUserEntity> {
    final UserManager owner;
    final ConfigCallback callback;

    VoucherCheckCallback(UserManager userManager, ConfigCallback configCallback) {
        this.owner = userManager;
        this.callback = configCallback;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> apiResult) {
        // Both callbacks receive the same result object; either one can be null and is then
        // skipped.
        if (apiResult.getCode() == 1111 || apiResult.getCode() == 1116) {
            if (this.callback != null) {
                this.callback.finish(apiResult);
            }
            if (this.owner.pendingCallback != null) {
                this.owner.pendingCallback.finish(apiResult);
            }
        } else {
            UserManager manager = this.owner;
            VoucherActivationCallback activationCallback = new VoucherActivationCallback(this, apiResult);
            EventTracker.getInstance().track("ctx_act_voucher");
            ActiveLaunchRequest request = ActiveLaunchRequest.createLoginLaunchInfo(manager);
            request.registerCallback(new LaunchResultCallback(manager, activationCallback));
            TaskParams params = new TaskParams();
            // The single parameter carries no data; the request is built from the manager alone.
            params.setData(null);
            request.executeOnExecutor(NoxTask.getThreadPool(), new TaskParams[]{params});
        }
    }
}
