package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSAppActiveLaunchEntity;

/**
 * After the voucher activation request, the result it was started for goes to the caller and to
 * the manager's pending callback, whatever the activation answered.
 */
final class VoucherActivationCallback implements ConfigCallback<KSAppActiveLaunchEntity> {
    private VoucherCheckCallback owner;
    private ApiResult original;

    VoucherActivationCallback(VoucherCheckCallback owner, ApiResult original) {
        this.owner = owner;
        this.original = original;
    }

    @Override
    public final void finish(ApiResult<KSAppActiveLaunchEntity> result) {
        // The activation's own result is dropped; both deliveries carry the original result, the
        // caller first, then the manager's pending callback.
        UserManager.deliver(owner.callback, original);
        UserManager.deliver(owner.owner.pendingCallback, original);
    }
}
