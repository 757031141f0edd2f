package com.zalteno.ccoocity.ui.video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs background tasks (video thumbnails) on a small pool; tasks carry an id so that all of one
 * kind can be cancelled together.
 */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());
    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    /**
     * Runs the task after its delay (ms).
     */
    public static synchronized void execute(final Task task) {
        task.future = EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } finally {
                    synchronized (BackgroundExecutor.class) {
                        TASKS.remove(task);
                    }
                }
            }
        }, task.remainingDelay, TimeUnit.MILLISECONDS);
        TASKS.add(task);
    }

    /**
     * Cancels the waiting (and, with mayInterruptIfRunning, the running) tasks of the given id.
     */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (int i = TASKS.size() - 1; i >= 0; i--) {
            Task task = TASKS.get(i);
            if (id.equals(task.id)) {
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);
                }
                TASKS.remove(i);
            }
        }
    }

    public static abstract class Task {
        private final String id;
        private final long remainingDelay;
        private final String serial;
        private Future<?> future;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.remainingDelay = delay;
            this.serial = serial;
        }

        public abstract void execute();
    }
}
