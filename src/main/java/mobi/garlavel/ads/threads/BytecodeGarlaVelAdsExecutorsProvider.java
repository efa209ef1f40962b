/*
 * Builds executors for callers through one shared ThreadPools instance. Every overload first reads
 * the calling class name with callerClassName and passes it as the last argument, and none of them
 * delegates to another overload. Plain executors ask for equal core and maximum size with a 0 ms
 * keep-alive, while scheduled ones pass only a core size. Any argument the caller leaves out comes
 * from ThreadPools.createWorkQueue, createThreadFactory or createRejectPolicy.
 */
package mobi.garlavel.ads.threads;

import co.milavia.bricks.DontObfuscate;

import concurrent.pool.CallerClassNameKt;
import concurrent.pool.ThreadPools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Creates ads executors through the shared thread pool provider, tagged with the caller's class name.
 */
@SuppressWarnings("unused")
@DontObfuscate
public class BytecodeGarlaVelAdsExecutorsProvider {

    /**
     * Created once at class load and shared by every overload, so each executor comes from the
     * same ThreadPools object.
     */
    private static final ThreadPools mProvider = new ThreadPools();

    /**
     * Size used when a caller gives none: one thread for plain pools and one core thread for
     * scheduled ones.
     */
    private static final int DEFAULT_THREADS_NUMBER = 1;

    public static ExecutorService getAdsExecutorService() {
        final String callerName = CallerClassNameKt.callerClassName();

        // Core and maximum are both 1, so the request is for exactly one thread; the work queue
        // comes from createWorkQueue on each call.
        return mProvider.newThreadPoolExecutor(
                DEFAULT_THREADS_NUMBER,
                DEFAULT_THREADS_NUMBER,
                0L,
                TimeUnit.MILLISECONDS,
                ThreadPools.createWorkQueue(),
                ThreadPools.createThreadFactory(),
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    public static ScheduledExecutorService getAdsScheduledExecutorService() {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newScheduledExecutor(
                DEFAULT_THREADS_NUMBER,
                ThreadPools.createThreadFactory(),
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * The core size is passed through unchecked, and everything else uses the ThreadPools
     * defaults.
     */
    public static ScheduledExecutorService getAdsScheduledExecutorService(int corePoolSize) {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newScheduledExecutor(
                corePoolSize,
                ThreadPools.createThreadFactory(),
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * nThreads sets both core and maximum size; for example, 4 requests a pool of four threads
     * with no growth beyond that.
     */
    public static ExecutorService getAdsExecutorService(int nThreads) {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newThreadPoolExecutor(
                nThreads,
                nThreads,
                0L,
                TimeUnit.MILLISECONDS,
                ThreadPools.createWorkQueue(),
                ThreadPools.createThreadFactory(),
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * The caller's ThreadFactory replaces createThreadFactory, while the reject policy is still
     * the default.
     */
    public static ScheduledExecutorService getAdsScheduledExecutorService(ThreadFactory threadFactory) {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newScheduledExecutor(
                DEFAULT_THREADS_NUMBER,
                threadFactory,
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    public static ExecutorService getAdsExecutorService(ThreadFactory threadFactory) {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newThreadPoolExecutor(
                DEFAULT_THREADS_NUMBER,
                DEFAULT_THREADS_NUMBER,
                0L,
                TimeUnit.MILLISECONDS,
                ThreadPools.createWorkQueue(),
                threadFactory,
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    public static ScheduledExecutorService getAdsScheduledExecutorService(
            int corePoolSize,
            ThreadFactory threadFactory
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newScheduledExecutor(
                corePoolSize,
                threadFactory,
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * Only the work queue and the reject policy are defaults here.
     */
    public static ExecutorService getAdsExecutorService(int nThreads, ThreadFactory threadFactory) {
        final String callerName = CallerClassNameKt.callerClassName();

        return mProvider.newThreadPoolExecutor(
                nThreads,
                nThreads,
                0L,
                TimeUnit.MILLISECONDS,
                ThreadPools.createWorkQueue(),
                threadFactory,
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }
}
