/*
 * Runs the periodic online report as a bound Android service. On bind, onBind builds a
 * HeartBeatThread from the heartbeat entity in the intent. ReportConnection then reaches the
 * service through ReportBinder and calls startReporting, which stores the user context and
 * callback and starts the thread. The thread waits ten minutes and sends a HeartBeatRequest
 * through UserTaskManager, and it waits again only after HeartBeatCallback clears the reporting
 * flag. Reporting ends when onDestroy clears running and cancels the thread, or when requestStop
 * sets the static flag that every instance shares.
 */
package com.telvovex.sdk.user.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.telvovex.sdk.common.callback.ApiCallback;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.request.HeartBeatRequest;
import com.telvovex.sdk.user.token.UserTaskManager;
import com.nox.client.entity.KSUserHeartBeatEntity;

/****************************************************
 * description: 用于进行在线状态上报
 * <p>
 ****************************************************/
public class UserOnlineReportService extends Service {

    private HeartBeatThread heartBeatThread;
    /**
     * Because this is static, requestStop reaches whichever instance is running, and
     * startReporting resets it.
     */
    public static volatile boolean stopRequested = false;
    /**
     * Only onDestroy clears this. Once it is false, the thread exits at its next loop check.
     */
    private volatile boolean running = true;
    /**
     * HeartBeatCallback clears this flag, which is why it is package-private. The thread sets it
     * before each wait, so at most one heartbeat is in flight from this thread at a time.
     */
    volatile boolean reporting = false;
    private UserManager userContext;

    ApiCallback<KSUserHeartBeatEntity> reportCallback;

    // 请求停止上报
    public static void requestStop() {
        // Takes effect at the thread's next loop check, which comes after the current wait and its
        // request. So one more heartbeat can still go out; only cancel, called from onDestroy,
        // skips that request.
        stopRequested = true;
    }

    // 启动在线上报回调
    public final void startReporting(UserManager userContext, ApiCallback<KSUserHeartBeatEntity> reportCallback) {
        // heartBeatThread is created in onBind, so calling this before binding throws a
        // NullPointerException. A Thread can be started once, so a second call on the same thread
        // throws IllegalThreadStateException.
        this.userContext = userContext;
        this.reportCallback = reportCallback;
        // The flags are cleared before the thread starts, so a stop requested for an earlier
        // report does not end this one.
        stopRequested = false;
        running = true;
        heartBeatThread.start();
    }

    /**
     * Reads the entity stored under the "userHeartBeatEntity" extra. If the extra is missing, the
     * thread's entity is null and it never sends a heartbeat.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        KSUserHeartBeatEntity userHeartBeatEntity = (KSUserHeartBeatEntity) intent.getSerializableExtra("userHeartBeatEntity");
        HeartBeatCallback heartBeatCallback = new HeartBeatCallback(this);
        heartBeatThread = new HeartBeatThread(userHeartBeatEntity, heartBeatCallback);
        return binder;
    }

    // 在线上报频率按照10分钟来设置
    public final class HeartBeatThread extends Thread {
        /**
         * cancel sets this flag. It is checked only right after the wait, so a cancel during the
         * wait stops the thread before it sends.
         */
        private volatile boolean stopped = false;
        private UserOnlineReportService service;
        private KSUserHeartBeatEntity heartBeatEntity;
        private ResultCallback<KSUserHeartBeatEntity> callback;

        public HeartBeatThread(KSUserHeartBeatEntity heartBeatEntity, ResultCallback<KSUserHeartBeatEntity> callback) {
            service = UserOnlineReportService.this;
            this.heartBeatEntity = heartBeatEntity;
            this.callback = callback;
        }

        public final void cancel() {
            stopped = true;
        }

        /**
         * The loop exits when running is false or stopRequested is set, both checked at the top of
         * each pass, or when stopped is found true after a wait.
         */
        @Override
        public final void run() {
            while (true) {
                // 未停止 && 未申请停止
                if (service.running && !stopRequested) {
                    if (heartBeatEntity != null && !service.reporting) {
                        service.reporting = true;
                        // 阻塞线程，之后检查停止标识
                        // 600000 ms is 10 minutes of the system's uptime clock. The wait comes
                        // before each request, so the first heartbeat goes out 10 minutes after
                        // start.
                        SystemClock.sleep(600000);
                        if (stopped) {
                            break;
                        }
                        HeartBeatRequest request = HeartBeatRequest.create(service.userContext);
                        UserTaskManager.getInstance(service.userContext).executeTask(request, heartBeatEntity, callback);
                    }
                } else {
                    break; // 完全停止上报
                }
            }
        }
    }

    /**
     * This is the binder handed to ReportConnection; its getService returns this service instance.
     */
    private final IBinder binder = new ReportBinder();

    public final class ReportBinder extends Binder {
        public final UserOnlineReportService getService() {
            return UserOnlineReportService.this;
        }
    }

    /**
     * Clearing running as well as cancelling makes the thread exit on either check.
     * heartBeatThread comes from onBind, so this relies on a bind having happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        heartBeatThread.cancel();
        heartBeatThread = null;
    }

    /**
     * Holds the user context and callback until the connection is made, then passes them to
     * startReporting. A disconnect does nothing.
     */
    public static final class ReportConnection implements ServiceConnection {
        private UserManager userContext;
        private ApiCallback<KSUserHeartBeatEntity> reportCallback;

        public ReportConnection(UserManager userManager, ApiCallback<KSUserHeartBeatEntity> callback) {
            this.userContext = userManager;
            this.reportCallback = callback;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            UserOnlineReportService reportService = ((UserOnlineReportService.ReportBinder) service).getService();
            reportService.startReporting(userContext, reportCallback);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {}
    }
}
