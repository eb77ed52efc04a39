/*
 * Routes a login result: code 100501 opens a complete-info guide dialog carrying the result's
 * user, and any other code calls the fallback listener if one is set. The handler keeps the
 * activity it was built with and passes it to the guide's controller.
 */
package com.telvovex.sdk.user.ui.view;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.controller.CompleteInfoController;
import com.nox.client.entity.KSUserEntity;

/**
 * 登录结果处理。
 */
public class LoginResultHandler {
    /**
     * 平台
     */
    private NoxActivity activity;
    /**
     * fallback监听
     */
    private FallbackListener listener;

    public LoginResultHandler(NoxActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理登录结果。
     *
     * @param result 登录结果
     */
    public final void handleLoginResult(ApiResult<KSUserEntity> result) {
        // 100501 需要补充信息
        if (result.getCode() == 100501) {
            // The controller gets the activity first, since the resources and string ids below are
            // read through controller.getActivity().
            CompleteInfoController controller = new CompleteInfoController();
            controller.setActivity(this.activity);
            controller.setDialog(CompleteInfoGuideDialog.newInstance(controller));

            KSUserEntity user = result.getData();
            Resources resources = controller.getActivity().getResources();
            // The message, cancel and confirm texts come from string resources by name, and the
            // user from result.getData(), all set before the dialog is shown.
            controller.getDialog().getModel().setMessage(resources.getString(ResourceUtils.getStringId(controller.getActivity(), "nox_before_game_complete_info")));
            controller.getDialog().getModel().setCancelText(resources.getString(ResourceUtils.getStringId(controller.getActivity(), "nox_cancel")));
            controller.getDialog().getModel().setConfirmText(resources.getString(ResourceUtils.getStringId(controller.getActivity(), "nox_complete_info")));
            controller.getDialog().getModel().setUser(user);
            FragmentNavigator.showDialog(controller.getActivity(), controller.getDialog());
        } else if (listener != null) {
            listener.onFallback();
        }
    }

    /**
     * fallback监听。
     * @param listener 监听
     */
    public final void setFallbackListener(FallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Fallback监听
     */
    public interface FallbackListener {
        /**
         * 回调
         */
        void onFallback();
    }
}
