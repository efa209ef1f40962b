package app.network

import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable

/**
 * Resubscribes a failed request up to [times] more times, waiting [delayMillis] longer before each
 * new try; the last error goes downstream. Used for the small privacy requests a flaky network
 * should not lose.
 */
fun <T : Any> Observable<T>.retryWithDelay(times: Int = 3, delayMillis: Long = 1000L): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, times + 1)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > times) Observable.error(error)
                else Observable.timer(delayMillis * attempt, TimeUnit.MILLISECONDS)
            }
    }
