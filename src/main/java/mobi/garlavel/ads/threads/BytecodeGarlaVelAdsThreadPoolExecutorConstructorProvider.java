/*
 * Offers four static getExecutor overloads with the parameter lists of the ThreadPoolExecutor
 * constructors, all forwarding to one ThreadPools instance private to this class. Each overload
 * reads the caller's class name itself and passes it last. A missing thread factory or reject
 * handler is filled from createThreadFactory or createRejectPolicy. The caller's sizes, keep-alive
 * and work queue always pass through as given, with no default queue.
 */
package mobi.garlavel.ads.threads;

import co.milavia.bricks.DontObfuscate;

import concurrent.pool.CallerClassNameKt;
import concurrent.pool.ThreadPools;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates thread pool executors through the shared provider, tagged with the caller's class name.
 */
@SuppressWarnings("unused")
@DontObfuscate
public class BytecodeGarlaVelAdsThreadPoolExecutorConstructorProvider {

    /**
     * Built once at class load; distinct from the instances in the sibling provider classes.
     */
    private static final ThreadPools sCustomGarlaVelAdsExecutorsProvider = new ThreadPools();

    /**
     * Full form: all seven arguments reach newThreadPoolExecutor unchanged, a null handler or
     * factory included.
     */
    public static ThreadPoolExecutor getExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory,
                handler,
                callerName
        );
    }

    /**
     * No factory is given, so createThreadFactory supplies one, while the handler is the caller's.
     */
    public static ThreadPoolExecutor getExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            RejectedExecutionHandler handler
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                ThreadPools.createThreadFactory(),
                handler,
                callerName
        );
    }

    /**
     * Both factory and handler come from ThreadPools defaults; for example, (2, 4, 30, SECONDS,
     * queue) keeps the sizes and the 30 s keep-alive as given.
     */
    public static ThreadPoolExecutor getExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                ThreadPools.createThreadFactory(),
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * The caller supplies the factory, and createRejectPolicy supplies the handler.
     */
    public static ThreadPoolExecutor getExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory,
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }
}
