/*
 * Puts a floating ball and a narrower dock strip on screen as system overlay windows, and switches
 * between them by integer status codes kept in status. It is a lazily created singleton, and init
 * must run first: it stores the context, builds both views and their layout params, sets the
 * starting position and registers a wealth callback. updateUI drives the changes between statuses.
 * Status 1 adds the ball when coming from -1 or 12, or expands it back from 4. Status 5 collapses
 * the ball from 3. Status 12 removes whichever view is showing and resets the position.
 * ballPosition is shared by ball placement, dock placement and rotation handling.
 */
package com.telvovex.sdk.ui.ball.controller;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.ui.handler.DialogRefHolder;
import com.telvovex.sdk.common.ui.util.ScreenMetrics;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.ui.ball.anim.EdgeAnimator;
import com.telvovex.sdk.ui.ball.views.BallDockView;
import com.telvovex.sdk.ui.ball.views.BallOpenView;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgUcEntity;

/**
 * 悬浮球管理.
 */

public class FloatWindowManager implements FloatWindowController {
    final static String TAG = FloatWindowManager.class.getName();

    private static FloatWindowManager instance;

    private WindowManager windowManager;
    private BallOpenView ballView;
    private LayoutParams ballLayoutParams;
    private BallDockView dockView;
    private LayoutParams dockLayoutParams;

    /**
     * 记录悬浮球状态
     **/
    private int status = -1;
    /**
     * 悬浮球初始位置(左上)
     **/
    public int[] ballPosition = {0, 0};
    /**
     * Created lazily by getDockTask; onDestroy removes this same instance from the handler.
     */
    Runnable dockTask;
    private Runnable autoHideTask;
    public ScreenMetrics screenInfo;
    Context context;
    /**
     * Set once when the class loads, then set again on each real status change in updateUI.
     */
    public static long lastUpdateTime = System.currentTimeMillis();
    WealthContext wealthService;
    private WealthCallback wealthCallback;
    DialogRefHolder handler = new DialogRefHolder<>(this);

    /**
     * Gap in dp between the screen edge and the ball. For example, 16 dp at scale 2 gives 32 px,
     * and with a ball width of 100 the x of ballPosition becomes 32 + 50 = 82.
     */
    public static int edgeMargin = 16;
    /**
     * 处理动态红点
     **/
    public boolean hasDot;

    /**
     * The registered "wealth_context" service is cast to WealthContext, so a service of another
     * type would throw ClassCastException here.
     */
    public FloatWindowManager() {
        wealthService = (WealthContext) ServiceLocator.get("wealth_context");
        ServiceLocator.get("share_context");
    }

    /**
     * Returns 1 for the left half and 2 for the right, and the exact midpoint counts as left. For
     * example, with screenWidth 1080 (half 540), x = 540 gives 1 and x = 541 gives 2; with 1081
     * the half is still 540 because of integer division.
     */
    public static int getDockSide(int[] ballPosition, ScreenMetrics info) {
        int side;
        if (ballPosition[0] <= info.screenWidth / 2) {
            side = 1;
        } else {
            side = 2;
        }
        return side;
    }

    /**
     * 懒加载dock任务
     **/
    static Runnable getDockTask(FloatWindowManager manager) {
        if (manager.dockTask == null) {
            manager.dockTask = new DockTask(manager);
        }
        return manager.dockTask;
    }

    public static FloatWindowManager getInstance() {
        if (null == instance) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // init runs only while context is null. onDestroy clears it, so a later init rebuilds the
        // views and the position. The ball view must exist before getBallLayoutParams, and the
        // dock view before getDockLayoutParams, because their sizes come from these views.
        if (null == this.context) {
            this.context = context;
            screenInfo = ScreenMetrics.getInstance(context);
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            ballView = new BallOpenView(context);
            //初始化悬浮球的位置（居左，左上坐标为依据）
            ballPosition[0] = ResourceUtils.dpToPx(edgeMargin, screenInfo.scale) + ballView.getBallWidth() / 2;
            ballPosition[1] = screenInfo.screenHeight / 2;
            getBallLayoutParams();
            dockView = new BallDockView(context);
            getDockLayoutParams();
            ballView.updateVisibility();
            dockView.updateVisibility();
            // The callback is registered at the first init only; later inits reuse it.
            if (wealthCallback == null) {
                wealthCallback = new WealthCallback(this);
                wealthService.registerCallback(wealthCallback);
            }
        }
    }

    @Override
    public void onConfigurationChanged() {
        // The dock side is judged against the old metrics. A left ball keeps its x, and a right
        // ball gets the same margin from the new right edge. For example, with a new width of
        // 1920, a 32 px margin and a half-width of 50, x = 1920 - 82 = 1838. This needs init to
        // have run, because it uses context and ballView.
        ScreenMetrics old = this.screenInfo;
        ScreenMetrics newSm = ScreenMetrics.reload(context);
        this.screenInfo = newSm;
        //处理旋转
        int[] position = {0, 0};
        int oldDockSide = getDockSide(ballPosition, old);
        if (oldDockSide == 1) {
            position[0] = ballPosition[0];
        } else {
            position[0] = newSm.screenWidth - ((ResourceUtils.dpToPx(edgeMargin, newSm.scale) + ballView.getBallWidth() / 2));
        }
        // After rotation the ball's centre is put at mid height, as init does.
        position[1] = newSm.screenHeight / 2;
        this.ballPosition = position;
        // Only the view that matches the current status is refreshed: the ball for statuses 1, 3
        // and 4, the dock for status 5.
        if (getCurrentStatus() == 1
                || getCurrentStatus() == 3
                || getCurrentStatus() == 4) {
            ballView.refresh();
        } else if (getCurrentStatus() == 5) {
            dockView.refresh();
        }
        ballView.getHorizontalBounds(true);
        ballView.getVerticalBounds(true);
    }

    @Override
    public void onDestroy() {
        // Clearing context first means the next init rebuilds everything.
        this.context = null;
        handler.removeCallbacks(dockTask);
        // The ball or dock still shown is taken off the screen, as the next init makes new ones.
        removeBall();
        removeDockView();
    }

    /**
     * getParent is non-null only while the view is attached. WindowManager.removeView throws for a
     * view that is not attached.
     */
    private void removeDockView() {
        if (dockView.getParent() != null) {
            windowManager.removeView(dockView);
        }
    }

    /**
     * Built once and reused. TYPE_APPLICATION_OVERLAY is used from Android O on, where apps
     * targeting it cannot use TYPE_PHONE for overlays. With these two flags the window takes no
     * key focus, and touches outside it go to the windows behind.
     */
    public final LayoutParams getBallLayoutParams() {
        if (null == ballLayoutParams) {
            ballLayoutParams = new LayoutParams();
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                ballLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                ballLayoutParams.type = LayoutParams.TYPE_PHONE;
            }
            ballLayoutParams.format = PixelFormat.RGBA_8888;
            ballLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    LayoutParams.FLAG_NOT_FOCUSABLE;
            ballLayoutParams.width = ballView.getBallWidth();
            ballLayoutParams.height = ballView.getBallHeight();
            ballLayoutParams.gravity = Gravity.START | Gravity.TOP;
            ballLayoutParams.x = 0;
            ballLayoutParams.y = 0;
        }
        return ballLayoutParams;
    }

    /**
     * Synchronized with getCurrentStatus, so that a reader on another thread sees the latest
     * status.
     */
    public final synchronized void setCurrentStatus(int status) {
        if (status == 1) {
            Logger.log(TAG, "setCurrentStatus" + ":" + status);
        }
        Logger.log(TAG, "setCurrentStatus" + ":" + status);
        this.status = status;
    }

    /**
     * The layout update is skipped while the ball is detached, because updateViewLayout on an
     * unattached view throws.
     */
    public final void updateBallLayout() {
        if (ballView.getParent() != null) {
            windowManager.updateViewLayout(ballView, getBallLayoutParams());
        }
    }

    public final void removeBall() {
        if (ballView.getParent() != null) {
            windowManager.removeView(ballView);
        }
    }

    public final LayoutParams getDockLayoutParams() {
        if (null == dockLayoutParams) {
            dockLayoutParams = new LayoutParams();
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                dockLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                dockLayoutParams.type = LayoutParams.TYPE_PHONE;
            }
            dockLayoutParams.format = PixelFormat.RGBA_8888;
            dockLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    LayoutParams.FLAG_NOT_FOCUSABLE;
            //dock宽度为33%
            dockLayoutParams.width = dockView.getBallWidth() / 3;
            dockLayoutParams.height = dockView.getBallHeight();
            dockLayoutParams.gravity = Gravity.START | Gravity.TOP;
            dockLayoutParams.x = 0;
            dockLayoutParams.y = 0;
        }
        return dockLayoutParams;
    }

    /**
     * Does nothing if the dock is already attached. Otherwise it places the dock at the current
     * ballPosition and records status 5.
     */
    public final void addDock() {
        if (dockView.getParent() == null) {
            dockView.setPosition(ballPosition);
            windowManager.addView(dockView, getDockLayoutParams());
            setCurrentStatus(5);
        }
    }

    public final void updateDockLayout() {
        if (dockView.getParent() != null) {
            windowManager.updateViewLayout(dockView, getDockLayoutParams());
        }
    }

    /**
     * Any pending auto-hide is removed before posting, so at most one is queued and each call
     * restarts the 3000 ms timer. The task is created on the first call and reused afterwards.
     */
    public final void postAutoHide() {
        handler.removeCallbacks(autoHideTask);
        handler.postDelayed(null == autoHideTask ? (autoHideTask = new AutoHideTask(this)) : autoHideTask,
                3000);
    }

    @Override
    public synchronized void updateUI(int status) {
        Logger.log(TAG, "update UI read status:" + getCurrentStatus());
        Logger.log(TAG, "ball update status:" + status);
        // Asking for the current status does nothing, and lastUpdateTime changes only on a real
        // transition. Any request not covered by the cases below is ignored.
        if (getCurrentStatus() != status) {
            lastUpdateTime = System.currentTimeMillis();
            switch (status) {
                case 1:
                    // From status 4, the dock is removed and the ball is re-added with the expand
                    // animation. status is not set in this branch.
                    if (getCurrentStatus() == 4) {
                        removeDockView();
                        if (ballView.getParent() == null) {
                            ballView.setPosition(ballPosition);
                            windowManager.addView(ballView,
                                    getBallLayoutParams());
                            ballView.snapToEdge(EdgeAnimator.BallAnimation.EXPAND);
                        }
                    } else if (getCurrentStatus() == -1
                            || getCurrentStatus() == 12) {
                        if (ballView.getParent() == null) {
                            ballView.setPosition(ballPosition);
                            windowManager
                                    .addView(ballView, getBallLayoutParams());
                            setCurrentStatus(1);
                            postAutoHide();
                        }
                    }
                    break;
                case 5:
                    // From 3, only the collapse animation starts here; addDock is not called in
                    // this branch.
                    if (getCurrentStatus() == 3) {
                        ballView.snapToEdge(EdgeAnimator.BallAnimation.COLLAPSE);
                    }
                    break;
                case 12:
                    Logger.log(TAG, "close read status:" + getCurrentStatus());
                    // The view removed depends on the current status: the ball for 1, 2, 3 and 4,
                    // the dock for 5.
                    if (getCurrentStatus() == 1
                            || getCurrentStatus() == 3
                            || getCurrentStatus() == 4
                            || getCurrentStatus() == 2) {
                        removeBall();
                    } else if (getCurrentStatus() == 5) {
                        removeDockView();
                    }
                    setCurrentStatus(12);
                    //初始化悬浮球的位置（居左）
                    ballPosition[0] = ResourceUtils.dpToPx(edgeMargin, screenInfo.scale) + ballView.getBallWidth() / 2;
                    ballPosition[1] = screenInfo.screenHeight / 2;
                    break;
            }
        }
    }

    public final synchronized int getCurrentStatus() {
        return status;
    }

    /**
     * 根据缓存的消息数刷新红点显示
     **/
    public final void refreshDot() {
        //获取info
        boolean refresh = ShareUiUtils.sumMsgCount(
                ContextCache.getInstance().getList("CACHE_KEY_DOT", KSAppMsgUcEntity.class, null), -1) > 0;
        // The views are refreshed only when the dot flag flips, so repeated calls with an
        // unchanged count leave them alone. This needs init to have run, because ballView and
        // dockView are used.
        if (hasDot != refresh) {
            hasDot = refresh;
            ballView.updateVisibility();
            dockView.updateVisibility();
        }
    }
}
