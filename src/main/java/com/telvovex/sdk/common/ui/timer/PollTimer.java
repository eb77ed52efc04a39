package com.telvovex.sdk.common.ui.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick on the main thread every interval between start() and stop(); onTick may stop it.
 */
public abstract class PollTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int interval;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // onTick runs before the running check, so a stop() from inside it ends the polling
            // with no further tick.
            onTick();
            if (running) {
                // Posted again only after the tick, so ticks are at least interval ms apart even
                // when onTick is slow.
                handler.postDelayed(this, interval);
            }
        }
    };

    protected PollTimer(int interval) {
        this.interval = interval;
    }

    protected abstract void onTick();

    /**
     * A running timer is restarted, so it never ticks twice per interval.
     */
    public final void start() {
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
    }

    public final void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
