package scheduling

import app.executors.AppExecutors
import app.experiments3.ExecutorPoolSettings
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Applies the thread-pool experiment to the app's shared executors once the experiments are in,
 * as AdsExecutor does for the ads pool.
 */
object Schedulers {

    /**
     * Outside variant A, each pool whose parameter list has the experiment's expected size gets
     * core size, maximum size and keep-alive seconds from its first three entries.
     */
    fun reportExperiments(experiment: ExecutorPoolSettings) {
        if (!experiment.isNotVariantA()) return
        apply(AppExecutors.getComputation(), experiment.getComputationThreads(), experiment.getComputationPoolSize())
        apply(AppExecutors.getContent(), experiment.getContentThreads(), experiment.getContentPoolSize())
        apply(AppExecutors.getNetwork(), experiment.getNetworkThreads(), experiment.getNetworkPoolSize())
        (AppExecutors.getGlideDisk() as? ThreadPoolExecutor)?.let {
            apply(it, experiment.getGlideDiskThreads(), experiment.getGlideDiskPoolSize())
        }
    }

    private fun apply(executor: ThreadPoolExecutor, params: List<Int>, expectedSize: Int) {
        if (params.size != expectedSize) return
        if (params[1] > executor.maximumPoolSize) executor.maximumPoolSize = params[1]
        executor.corePoolSize = params[0]
        executor.maximumPoolSize = params[1]
        executor.setKeepAliveTime(params[2].toLong(), TimeUnit.SECONDS)
    }
}
