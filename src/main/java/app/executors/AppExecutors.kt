/*
 * Builds a fixed set of thread pools sized from the device's core count. Each pool is a
 * ThreadPoolExecutor with a bounded LinkedBlockingQueue, core threads that time out, and a
 * rejection handler that throws. createExecutor adds a prefixed thread factory and delegates to
 * createExecutorWithFactory, which the two Glide pools call directly with NamedThreadFactory. All
 * pools are created when the object first initializes, and the getters hand out those shared
 * instances.
 */
package app.executors

import device.DeviceInfo
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AppExecutors {

    /**
     * The size fields must stay above the pool fields, because object properties initialize in
     * declaration order. With 8 cores this gives 7, capped to 4; with 2 cores it gives 1, raised
     * to 2. So the value is always 2 to 4.
     */
    private val cpuThreads: Int = (DeviceInfo.getCoreCount() - 1).coerceIn(2, 4)
    /**
     * Integer division: 2 gives 3, 3 gives 4, 4 gives 6.
     */
    private val networkThreads: Int = cpuThreads + cpuThreads / 2
    /**
     * Twice the network size: 6, 8 or 12.
     */
    private val maxThreads: Int = networkThreads * 2

    /**
     * ThreadPoolExecutor only starts threads beyond the core count once the 64-slot queue is full.
     * The cast succeeds because createExecutorWithFactory always builds a ThreadPoolExecutor.
     */
    private val computation: ThreadPoolExecutor = createComputationPool("Acme computation") as ThreadPoolExecutor
    private val network: ThreadPoolExecutor = createExecutor("Acme network", networkThreads, networkThreads, 64) as ThreadPoolExecutor
    /**
     * Fixed at 5 threads, whatever the core count.
     */
    private val content: ThreadPoolExecutor = createExecutor("Acme content", 5, 5, 64) as ThreadPoolExecutor
    private val disk: ThreadPoolExecutor = createExecutor("Acme disk", cpuThreads, cpuThreads, 64) as ThreadPoolExecutor
    private val adsNetwork: ThreadPoolExecutor = createExecutor("Ads Network IO ThreadPool", cpuThreads, cpuThreads, 64) as ThreadPoolExecutor

    /**
     * The Glide pools queue up to 128 tasks, and their threads log failures instead of throwing
     * them.
     */
    private val glideNetwork: ExecutorService = createExecutorWithFactory("Glide Acme network", networkThreads, networkThreads, 128, NamedThreadFactory("Glide Acme network"))
    private val glideDisk: ExecutorService = createExecutorWithFactory("Glide Acme disk", networkThreads, networkThreads, 128, NamedThreadFactory("Glide Acme disk"))

    private fun createComputationPool(name: String): ExecutorService = createExecutor(name, cpuThreads, maxThreads, 64)

    /**
     * LinkedBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
     */
    private fun createQueue(queueSize: Int): BlockingQueue<Runnable> = LinkedBlockingQueue(queueSize)

    private fun createThreadFactory(name: String): ThreadFactory = PrefixedThreadFactory(name)

    private class PrefixedThreadFactory(private val name: String) : ThreadFactory {
        // Each factory numbers its own threads from 1, giving names such as "Acme disk Thread Pool
        // Executor #1".
        private val counter = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread = Thread(r, "$name Thread Pool Executor #${counter.getAndIncrement()}")
    }

    fun createExecutor(name: String, corePoolSize: Int, maxPoolSize: Int, queueSize: Int, keepAliveSeconds: Int = 5): ExecutorService {
        return createExecutorWithFactory(name, corePoolSize, maxPoolSize, queueSize, createThreadFactory(name), keepAliveSeconds)
    }

    fun createExecutorWithFactory(name: String, corePoolSize: Int, maxPoolSize: Int, queueSize: Int, threadFactory: ThreadFactory, keepAliveSeconds: Int = 5): ExecutorService {
        val queue: BlockingQueue<Runnable> = createQueue(queueSize)
        return ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds.toLong(), TimeUnit.SECONDS, queue, threadFactory).apply {
            // Core threads also exit after keepAliveSeconds idle, so an idle pool shrinks to zero
            // threads. This requires a keep-alive above zero, or ThreadPoolExecutor throws
            // IllegalArgumentException.
            allowCoreThreadTimeOut(true)
            setRejectionHandler(this, name)
        }
    }

    private fun setRejectionHandler(threadPoolExecutor: ThreadPoolExecutor, name: String) {
        // This runs when the queue is full and all maxPoolSize threads are busy. The caller of
        // execute or submit then gets the exception, whose message includes the pool name.
        threadPoolExecutor.rejectedExecutionHandler = RejectedExecutionHandler {
            r: Runnable,
            executor: ThreadPoolExecutor ->
            throw RejectedExecutionException("$r was rejected by $name: $executor")
        }
    }

    fun getAdsNetwork(): ThreadPoolExecutor = adsNetwork

    /**
     * Lets Java code call AppExecutors.getComputation() without going through INSTANCE.
     */
    @JvmStatic
    fun getComputation(): ThreadPoolExecutor = computation

    fun getContent(): ThreadPoolExecutor = content

    fun getDisk(): ThreadPoolExecutor = disk

    fun getGlideDisk(): ExecutorService = glideDisk

    fun getGlideNetwork(): ExecutorService = glideNetwork

    fun getMaxThreads(): Int = maxThreads

    @JvmStatic
    fun getNetwork(): ThreadPoolExecutor = network
}
