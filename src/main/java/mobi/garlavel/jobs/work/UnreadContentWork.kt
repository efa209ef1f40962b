package mobi.garlavel.jobs.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import counters.Counters2
import javax.inject.Inject
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork

/**
 * The unread-content check that WorkJobScheduler enqueues at once and, when the feature allows,
 * again after a delay: it asks the backend for the feeds' unread counters and hands them to
 * [Counters2], which the menu and the feed toolbars show. A failed request is retried; until then the
 * app keeps the counters it had.
 */
class UnreadContentWork(context: Context, workerParams: WorkerParameters) :
    AppBandmasterNeededBaseWork(context, workerParams) {

    @Inject
    lateinit var retrofit: Retrofit

    @Inject
    lateinit var counters: Counters2

    override fun performWork(params: Data): Result {
        return try {
            val response = retrofit.rest.value.getCounters(null).blockingGet()
            val fresh = response.data ?: return Result.retry()
            counters.counters = fresh
            Result.success()
        } catch (e: RuntimeException) {
            Result.retry()
        }
    }
}
