/*
 * Extends the guide panel with the complete-info flow. openCompleteInfo opens a web view titled
 * from a string resource, for the user held in the dialog model. The two lazy getters supply the
 * callbacks that chain from there: the check-user callback, on code 0, runs the heartbeat
 * callback, which starts the online report.
 */
package com.telvovex.sdk.user.ui.controller;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.share.ui.panel.CompleteInfoGuidePanel;

/**
 * 跳转到完善资料界面
 * <p>
 */
public final class CompleteInfoController extends CompleteInfoGuidePanel {
    private UiCallback heartBeatCallback;
    private UiCallback checkUserCallback;

    /**
     * getActivity and getDialog come from the panel base class. CompleteInfoCallback receives this
     * controller.
     */
    public final void openCompleteInfo() {
        Resources resources = getActivity().getResources();
        NavigationManager.getInstance().openWebView(getActivity(), "https://passport.sdk-portal.example/usercenter/rest/index/sdk/basic/",
                resources.getString(ResourceUtils.getStringId(getActivity(), "nox_complete_info")),
                getDialog().getModel().getUser(),
                new CompleteInfoCallback(this));
    }

    /**
     * Each callback is created on its first call and reused after that, so a controller holds at
     * most one of each.
     */
    public final UiCallback getCheckUserCallback() {
        if (checkUserCallback == null) {
            checkUserCallback = new CheckUserCallback(this);
        }
        return checkUserCallback;
    }


    // 在checkUserCallback完成后的回调
    public final UiCallback getHeartBeatCallback() {
        if (heartBeatCallback == null) {
            heartBeatCallback = new UserHeartBeatCallback(this);
        }
        return heartBeatCallback;
    }
}
