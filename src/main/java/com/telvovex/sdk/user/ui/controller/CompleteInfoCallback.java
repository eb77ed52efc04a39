/*
 * When the view this listener watches closes, runs the owner's check-user callback so the user is
 * checked again.
 */
package com.telvovex.sdk.user.ui.controller;

import com.telvovex.sdk.common.ui.listener.ViewListener;

/**
 * 完善资料页面关闭后检查用户信息
 */
final class CompleteInfoCallback extends ViewListener {

    private CompleteInfoController owner;

    CompleteInfoCallback(CompleteInfoController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        owner.getCheckUserCallback().execute();
    }
}
