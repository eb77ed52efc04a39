package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.share.ui.widget.CodeButton;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSUserEntity;

/**
 * @cat 发送验证码任务: starts the code button's countdown and has the code sent to the phone; when
 * sending fails the error shows and the button can send again.
 */
final class SendCodeTask {

    private final BindTelController controller;

    SendCodeTask(BindTelController controller) {
        this.controller = controller;
    }

    final void start() {
        BindTelDialog dialog = controller.dialogRef.get();
        // The countdown starts before the request is sent, not when its answer comes.
        dialog.setCodeState(CodeButton.CodeButtonState.START);
        KSUserEntity user = dialog.getModel().getUser();
        controller.userContext.bindTelephone(user.getTelephone(), user, new ConfigCallback<KSUserEntity>() {
            @Override
            public void finish(ApiResult<KSUserEntity> result) {
                Logger.log(BindTelController.TAG, "sendCode status:" + result.getCode());
                BindTelDialog dialog = controller.dialogRef.get();
                // Only a failure, meaning any code other than 0, is acted on: the error shows and
                // RESUME lets the button send again. On success the countdown runs on. A collected
                // dialog is left alone.
                if (dialog != null && result.getCode() != 0) {
                    dialog.getTipView().showError(result.getMessage());
                    dialog.setCodeState(CodeButton.CodeButtonState.RESUME);
                }
            }
        });
    }
}
