/*
 * Wraps the app's ads network executor in an RxJava Scheduler that is created on first use. Its
 * pool sizes and keep-alive time can be changed at runtime from a list of three numbers.
 */
package app.ads

import app.executors.AppExecutors
import java.util.concurrent.TimeUnit
import app.logging.Logger
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

object AdsExecutor {

    private val executorLazy = lazy { createExecutor() }

    private fun createExecutor(): Scheduler {
        return Schedulers.from(AppExecutors.getAdsNetwork())
    }

    val executor: Scheduler
        get() = executorLazy.value

    /**
     * Expects at least three items: core size, maximum size and keep-alive seconds; a shorter list
     * throws IndexOutOfBoundsException.
     */
    fun setExecutorParams(adsExecutorParams: List<Int>) {
        Logger.log("set params for Ads Executor: $adsExecutorParams")
        AppExecutors.getAdsNetwork().apply {
            // Raising the maximum first keeps core no larger than maximum while core is set, which
            // ThreadPoolExecutor otherwise rejects.
            if (adsExecutorParams[1] > maximumPoolSize) maximumPoolSize = adsExecutorParams[1]
            corePoolSize = adsExecutorParams[0]
            maximumPoolSize = adsExecutorParams[1]
            setKeepAliveTime(adsExecutorParams[2].toLong(), TimeUnit.SECONDS)
        }
    }
}
