/*
 * Reacts to the result of a floating-window permission request. On denial it shows a long toast.
 * On grant it either starts FloatWindowService or, when the ball should show and the service
 * already runs, asks FloatWindowManager to update its UI with status 1. The static
 * FloatWindowService.isRunning flag decides between starting and updating.
 */
package com.telvovex.sdk.common.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.utils.Logger;
import com.noxgroup.app.util.permissions.OnFloatWindowPermissionCallback;

final class FloatPermissionCallback implements OnFloatWindowPermissionCallback {
    private Context context;
    private boolean showBall;
    /**
     * Both values are captured here and used only when the permission result arrives. The context
     * must then still be able to show a toast and start a service.
     */
    FloatPermissionCallback(Context context, boolean  showBall){
        this.context = context;
        this.showBall = showBall;
    }
    @Override
    public void onPermissionDenied() {
        Toast.makeText(context, "未开启悬浮窗权限，无法显示夜神用户中心,为提升体验请前往设置页面开启！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionGranted() {
        if (showBall) {
            Logger.log(NavigationManager.TAG, "startBallServiceWithBall");
            // A running service gets no second start. The same status 1 that a fresh start carries
            // in its extras is applied through updateUI instead.
            if (FloatWindowService.isRunning) {
                FloatWindowManager.getInstance().updateUI(1);
            } else {
                Intent intent = new Intent(context, FloatWindowService.class);
                Bundle bundle = new Bundle();
                // The service receives FloatWindowManager's class name as a string extra rather
                // than an object.
                bundle.putString("FLOAT_WINDOW_MANAGER",
                        FloatWindowManager.class.getName());
                bundle.putInt("FLOAT_WINDOW_STATUS", 1);
                intent.putExtras(bundle);
                context.startService(intent);
            }
        } else {
            Logger.log(NavigationManager.TAG, "startBallService");
            // Without the ball, the service starts only if it is not running and gets no status
            // extra. A service that already runs is left untouched.
            if (!FloatWindowService.isRunning) {
                Intent intent = new Intent(context, FloatWindowService.class);
                Bundle bundle = new Bundle();
                bundle.putString("FLOAT_WINDOW_MANAGER",
                        FloatWindowManager.class.getName());
                intent.putExtras(bundle);
                context.startService(intent);
            }
        }
    }
}
