/*
 * Builds executors whose sizes and core-thread timeouts can be trimmed by feature parameters, and
 * records which SDK package owns each created thread. Each factory method loads the parameters,
 * resizes the requested pool and wraps the thread factory so each new thread id maps to the
 * package name. It then applies keep-alive. The shared id-to-name map is guarded by its own lock
 * and pruned in takeNamesForIds.
 */
package concurrent.pool

import androidx.collection.m_2
import app.fragment.injection.Injector
import mobi.garlavel.app.features.params.TrimThreadsParams2
import privacy.PrivacyLogger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class ThreadPools {
    /**
     * Remembers the SDK package name for every thread it creates.
     */
    private class NamedThreadFactory(private val threadFactory: ThreadFactory, private val sdkPackageName: String): ThreadFactory {
        /**
         * The map lives in the companion, so threads from every ThreadPools instance share it, and
         * the lock covers threads that different executors create at the same time.
         */
        override fun newThread(r: Runnable?): Thread = threadFactory.newThread(r).also { synchronized(threadNamesById) {
            threadNamesById[it.id] = sdkPackageName
        } }
    }

    fun newScheduledExecutor(
        corePoolSize: Int,
        threadFactory: ThreadFactory,
        handler: RejectedExecutionHandler,
        sdkPackageName: String
    ): ScheduledThreadPoolExecutor {
        val trimParams = loadTrimParams()
        val threads = computeThreadCount(trimParams, corePoolSize, isScheduled = true)
        val factory = NamedThreadFactory(threadFactory, sdkPackageName)
        val executor = ScheduledThreadPoolExecutor(threads, factory, handler)
        applyKeepAlive(executor, trimParams)
        return executor
    }

    fun newThreadPoolExecutor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        unit: TimeUnit,
        desiredQueue: BlockingQueue<Runnable>,
        threadFactory: ThreadFactory,
        handler: RejectedExecutionHandler,
        sdkPackageName: String
    ): ThreadPoolExecutor {
        // A SynchronousQueue is replaced with an unbounded LinkedBlockingQueue, so tasks wait in
        // the queue instead of handing off; any other queue is used as given.
        val queue = when(desiredQueue) { 
            is SynchronousQueue<*> -> null
            else -> desiredQueue 
        } ?: createWorkQueue()
        val trimParams = loadTrimParams()
        val coreSize = computeThreadCount(trimParams, corePoolSize, isScheduled = false)
        val maxSize = computeThreadCount(trimParams, maximumPoolSize, isScheduled = false)
        val factory = NamedThreadFactory(threadFactory, sdkPackageName)
        val executor = ThreadPoolExecutor(coreSize, maxSize, keepAliveTime, unit, queue, factory, handler)
        applyKeepAlive(executor, trimParams)
        return executor
    }

    /**
     * Without maxSizeAllowed the count is unchanged. Scheduled pools scale by the multiplier with
     * a floor of 1, e.g. 4 × 0.3 = 1.2, truncated to 1. Other pools are capped, e.g. min(8, 2) =
     * 2.
     */
    private fun computeThreadCount(trimParams: TrimThreadsParams2, nThreads: Int, isScheduled: Boolean) =
        if (!trimParams.maxSizeAllowed) nThreads
        else if (isScheduled) max(1.0, nThreads * trimParams.scheduledThreadPoolSizeMultiplier).toInt()
            else min(nThreads, trimParams.threadPoolMaxSize.toInt())

    /**
     * If dependency injection is not ready, the exception is logged and default-constructed
     * parameters are used.
     */
    private fun loadTrimParams(): TrimThreadsParams2 = if (Injector.isInitialized())
        Injector.getAppComponent().getFeatureParamsProvider().getTrimThreadsParams()
    else {
        PrivacyLogger.logException(IllegalStateException("DI not initialized yet"))
        TrimThreadsParams2()
    }

    private fun applyKeepAlive(executor: ThreadPoolExecutor, trimParams: TrimThreadsParams2) {
        // Runs only when trimming allows it and core timeout is still off. The keep-alive is set
        // first because allowCoreThreadTimeOut(true) throws when the keep-alive time is zero.
        if (trimParams.timeoutAllowed && !executor.allowsCoreThreadTimeOut()) with(executor) {
            setKeepAliveTime(trimParams.timeoutSec, TimeUnit.SECONDS)
            allowCoreThreadTimeOut(true)
        }
    }

    companion object {
        private val threadNamesById: HashMap<Long, String> = HashMap()

        @JvmStatic
        fun createWorkQueue(): BlockingQueue<Runnable> = LinkedBlockingQueue()

        @JvmStatic
        fun createRejectPolicy(): ThreadPoolExecutor.AbortPolicy = ThreadPoolExecutor.AbortPolicy()

        @JvmStatic
        fun createThreadFactory(): ThreadFactory = Executors.defaultThreadFactory()

        /**
         * Drops entries for threads not in [allIds] and returns the package names left.
         */
        fun takeNamesForIds(allIds: m_2): List<String> = synchronized(threadNamesById) {
            threadNamesById.keys.removeAll { !allIds.a(it) }
            threadNamesById.values.toList()
        }
    }
}
