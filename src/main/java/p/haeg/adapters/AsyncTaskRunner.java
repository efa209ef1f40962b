/*
 * Process-wide front for a single TaskExecutor, reached through a lazily created singleton. Four
 * of the run and schedule methods catch any Exception or OutOfMemoryError, log it and send it to
 * CrashReporter, so callers do not see the failure; postToBackground, postDelayed,
 * scheduleWithCallback and runAfterDelay pass straight to the executor without that guard.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AsyncTaskRunner {

    /**
     * Double-checked creation: the unlocked check skips the lock once an instance exists, and the
     * locked check stops two threads from each creating one.
     */
    public static AsyncTaskRunner getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AsyncTaskRunner();
                }
            }
        }
        return instance;
    }

    public static AsyncTaskRunner instance;
    /**
     * Monitor used only for singleton creation.
     */
    public static final Object lock = new Object();

    public final TaskExecutor executor;

    public AsyncTaskRunner() {
        executor = new TaskExecutor();
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    //using the main thread for task execution
    public <T> void runOnMainThread(@NonNull Task<T> task) {
        try {
            executor.execute(task, null, SchedulerType.MAIN);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public <T> ScheduledFuture<?> scheduleInBackground(@NonNull Task<T> task, long delay, @NonNull TimeUnit timeUnit) {
        try {
            // Returns null when scheduling throws, so callers must handle a null future.
            return executor.schedule(task, null, delay, timeUnit, SchedulerType.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
        return null;
    }

    public <T> void runInBackground(@Nullable Task<T> task) {
        // A null task is ignored rather than passed to the executor.
        if (task != null) {
            try {
                executor.run(task, null, SchedulerType.BACKGROUND);
            } catch (Exception | OutOfMemoryError e) {
                ErrorLogger.log(e);
                CrashReporter.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
            }
        }
    }

    public void postToBackground(@NonNull Runnable task) {
        executor.post(task);
    }

    /**
     * The delay is in milliseconds and goes straight to the executor, with no error guard.
     */
    public void postDelayed(@NonNull Runnable task, long delayMillis) {
        executor.postDelayed(task, delayMillis);
    }

    public <T> void runWithCallback(@NonNull Task<T> task, @Nullable TaskCallback<T> callback) {
        try {
            executor.run(task, callback, SchedulerType.BACKGROUND);
        } catch (Exception | OutOfMemoryError e) {
            ErrorLogger.log(e);
            CrashReporter.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    public <T> void scheduleWithCallback(@NonNull Task<T> task, @Nullable TaskCallback<T> callback, long delay, @NonNull TimeUnit timeUnit) {
        executor.schedule(task, callback, delay, timeUnit, false, SchedulerType.BACKGROUND);
    }

    public <T> void runAfterDelay(@NonNull Task<T> task, long delay, @NonNull TimeUnit timeUnit) {
        executor.schedule(task, null, delay, timeUnit, false, SchedulerType.BACKGROUND);
    }
}
