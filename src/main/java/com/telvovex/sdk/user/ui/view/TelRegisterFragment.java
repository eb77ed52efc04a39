/*
 * Shows the phone-registration form: it inflates the layout once, lets the TelRegisterController
 * set up that view and returns the same view on later calls. setController must be called before
 * the first onCreateView, since the controller is used there.
 */
package com.telvovex.sdk.user.ui.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.view.CommonFragment;

/**
 * [APIUI注册] 注册 - 手机号注册视图。
 */
public class TelRegisterFragment extends CommonFragment {
    /**
     * 控制器
     */
    private TelRegisterController controller;

    /**
     * Cached so switching back to this tab reuses the same view rather than inflating again.
     */
    private View rootView;

    /**
     * [APIUI注册] 注册 - 创建手机号注册视图。
     *
     * @return 手机号注册视图
     */
    public static TelRegisterFragment newInstance() {
        return new TelRegisterFragment();
    }

    public final void setController(TelRegisterController controller) {
        this.controller = controller;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // With saved state nothing is inflated and rootView is returned as it is, which is null on
        // an instance that never built one.
        if (savedInstanceState == null) {
            // 创建视图
            if (rootView == null) {
                rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_tel_register"), container, false);
                controller.initView(rootView);
            }
            // Focus is requested on every pass without saved state; unlike the name form, the
            // controller is not refreshed here.
            rootView.requestFocus();
        }

        return rootView;
    }
}
