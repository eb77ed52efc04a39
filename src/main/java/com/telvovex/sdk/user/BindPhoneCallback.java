/*
 * Decides, once the user record comes back, whether a phone still has to be bound. On code 0 with
 * a null or empty telephone, it posts message 206 carrying the manager, the callback and the alert
 * text under "bindAlertText". If a telephone is present, it passes the callback to
 * manager.deliverTelephoneResult. A non-zero code reaches the caller with its own code and
 * message.
 */
package com.telvovex.sdk.user;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.ResultMessage;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSUserEntity;

final class BindPhoneCallback implements ConfigCallback<KSUserEntity> {

    private UserManager manager;
    private ConfigCallback callback;
    private String alertText;

    BindPhoneCallback(
            UserManager manager,
            ConfigCallback callback,
            String alertText) {
        this.manager = manager;
        this.callback = callback;
        this.alertText = alertText;
    }

    @Override
    public final void finish(ApiResult<KSUserEntity> result) {
        if (result.getCode() == 0) {
            // getData is used without a null check, so a code-0 result must carry an entity.
            KSUserEntity bean = result.getData();
            if (bean.getTelephone() == null ||
                    "".equals(bean.getTelephone())) {
                ResultMessage startMessage = new ResultMessage(manager, null, callback);
                startMessage.put("bindAlertText", alertText);
                manager.getHandler().obtainMessage(206, startMessage).sendToTarget();
            } else {
                manager.deliverTelephoneResult(callback);
            }
            return;
        }
        ApiResult apiResult = new ApiResult(result.getCode(), result
                .getMessage());
        UserManager.deliver(callback, apiResult);
    }
}
