package app.network

import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Resubscribes a failed request up to [times] more times, waiting [delayMillis] longer before each
 * new try; the last error goes downstream. Used for the small privacy requests a flaky network
 * should not lose.
 */
fun <T : Any> n_2<T>.retryWithDelay(times: Int = 3, delayMillis: Long = 1000L): n_2<T> =
    retryWhen { errors ->
        errors.zipWith(n_2.range(1, times + 1)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > times) n_2.error(error)
                else n_2.timer(delayMillis * attempt, TimeUnit.MILLISECONDS)
            }
    }
