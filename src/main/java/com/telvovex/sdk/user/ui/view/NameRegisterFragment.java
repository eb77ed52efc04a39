/*
 * Shows the name-registration form: it inflates the layout once, lets the NameRegisterController
 * set up that view, and refreshes the controller each time a view is requested without saved
 * state. setController must be called before the first onCreateView, since the controller is used
 * there.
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
 * [APIUI注册] 注册 - 账号注册视图。
 */
public class NameRegisterFragment extends CommonFragment {
    /**
     * 控制器
     */
    private NameRegisterController controller;
    /**
     * Kept across onCreateView calls, so returning to this tab reuses the same view instead of
     * inflating again.
     */
    private View rootView;

    public static NameRegisterFragment newInstance() {
        return new NameRegisterFragment();
    }

    public final void setController(NameRegisterController controller) {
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
                rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_name_register"), container,
                        false);
                controller.initView(rootView);
            }

            // 初始化
            rootView.requestFocus();
            // Runs on every pass without saved state, including when the cached view is reused.
            controller.refresh();
        }

        return rootView;
    }
}
