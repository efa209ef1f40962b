package retry

import app.analytics4.RetryIntervalPolicy
import innerstat.InnerStatDefaults
import java.util.concurrent.TimeUnit

/**
 * The stats retry policy while the analytics-stats setting is off: the default dispatch interval
 * every time, with no back-off to advance or reset.
 */
class NoOpRetryIntervalPolicy : RetryIntervalPolicy {
    override fun getNextIntervalMillis(): Long = TimeUnit.SECONDS.toMillis(InnerStatDefaults.DEFAULT_DISPATCH_INTERVAL)

    override fun refreshIntervals() = Unit

    override fun onRetry() = Unit

    override fun reset() = Unit
}
