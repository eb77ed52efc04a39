/*
 * Drives one guide dialog shown to quick-play users. create wires the activity to a single
 * BindTelGuideDialog, and each show method writes a message and result callback into that dialog's
 * model, then swaps it in for the given parent dialog. Both methods reuse the same dialog, so a
 * later call's message and callback replace the earlier ones.
 */
package com.telvovex.sdk.user.ui.controller;

import android.app.DialogFragment;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.BindTelGuideDialog;
import com.nox.client.entity.KSUserEntity;

/**
 * 快速游戏用户绑定手机号码交互引导窗口
 **/

public final class BindTelGuideController {

    private NoxActivity activity; //当前管理用户登录相关的界面的
    private BindTelGuideDialog dialog; //注册提示

    /**
     * Use this factory: the implicit constructor leaves both activity and dialog null.
     */
    public static BindTelGuideController create(NoxActivity activity) {
        BindTelGuideController bindTelGuideController = new BindTelGuideController();
        bindTelGuideController.activity = activity;
        bindTelGuideController.dialog = BindTelGuideDialog.newInstance(bindTelGuideController);
        return bindTelGuideController;
    }

    public final void finishActivity() {
        activity.finish();
    }


    /**
     * The message is the string resource looked up by name, used as is.
     */
    public final void showRegisterAlert(DialogFragment parent, ApiResult<KSUserEntity> resultCallback) {
        //提示用户去注册
        String msg = activity.getResources().getString(ResourceUtils.getStringId(activity, "nox_name_register_alert_msg"));
        dialog.getModel().setMessage(msg);
        dialog.getModel().setCallback(resultCallback);
        FragmentNavigator.replaceDialog(activity, parent, dialog);
    }

    /**
     * A null username or password becomes an empty string before formatting, so the format always
     * receives two non-null arguments. For example, name "guest1" with no password fills the
     * second slot with "". The format is a string resource, so its placeholder order decides where
     * each value appears.
     */
    public final void showFastPlayAlert(DialogFragment parent, KSUserEntity userEntity, ApiResult<KSUserEntity> resultCallback) {
        //快速注册成功之后，提示用户账号与密码
        String userName = userEntity.getUserName() == null ? "" : userEntity.getUserName();
        String passWord = userEntity.getPassword() == null ? "" : userEntity.getPassword();
        String format = activity.getResources().getString(ResourceUtils.getStringId(activity, "nox_fast_play_alert_msg"));
        String msg = String.format(format
                , userName
                , passWord);
        dialog.getModel().setMessage(msg);
        dialog.getModel().setCallback(resultCallback);
        FragmentNavigator.replaceDialog(activity, parent, dialog);
    }

    public final NoxActivity getActivity() {
        return activity;
    }

}
