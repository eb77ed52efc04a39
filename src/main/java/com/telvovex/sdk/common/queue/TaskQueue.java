package com.telvovex.sdk.common.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks, in the order they came, until the queue is started; each start runs the tasks held
 * so far.
 */
public final class TaskQueue {

    private final List<ScheduledTask> tasks = new ArrayList<ScheduledTask>();

    public synchronized void add(ScheduledTask task) {
        tasks.add(task);
    }

    public void start() {
        List<ScheduledTask> held;
        synchronized (this) {
            // Copied and cleared under the lock, then run outside it. A task may add to the queue
            // while running; what it adds waits for the next start.
            held = new ArrayList<ScheduledTask>(tasks);
            tasks.clear();
        }
        for (ScheduledTask task : held) {
            task.execute();
        }
    }

    /**
     * Drops the tasks held so far.
     */
    public synchronized void clear() {
        tasks.clear();
    }
}
