package garlavel.gallery.viewtime

import javax.inject.Inject
import android.os.SystemClock
import app.content.tracking.ContentViewedPositionController
import app.content.tracking.RankedSessionViewModel
import rx.DisposableUtil
import java.util.concurrent.TimeUnit

/**
 * This class counts the viewed content position and resets it after a period without actions
 */
class ContentViewTimeoutTracker @Inject constructor(
    private val viewModelLazy: dagger.Lazy<RankedSessionViewModel>
) : ContentViewedPositionController {

    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private val viewModel by lazy { viewModelLazy.get() }
    /**
     * 30 minutes, that is 1,800,000 ms.
     */
    private val timeoutMillis = TimeUnit.SECONDS.toMillis(30L * 60)
    private var lastPosition = -1

    override fun markPositionViewed(adapterPosition: Int) {
        // mark that there was an action
        scheduleTimeout(timeoutMillis)

        // save the position counter
        if (adapterPosition > lastPosition) {
            viewModel.rankedSessionContentPosition++
        } else if (adapterPosition < lastPosition) {
            viewModel.rankedSessionContentPosition--
        }

        // save the last action time
        val currentTimeMillis = SystemClock.elapsedRealtime()
        viewModel.rankedSessionStartTimeMillis = currentTimeMillis
        lastPosition = adapterPosition
    }

    override fun getViewedPosition(): Int {
        return viewModel.rankedSessionContentPosition
    }

    override fun onAttach() {
        val now = SystemClock.elapsedRealtime()
        val lastViewMillis = viewModel.rankedSessionStartTimeMillis
        val timewaste = now - lastViewMillis
        // Example: last view 10 minutes ago schedules the remaining 20 minutes. After 40 minutes
        // the counter is zeroed and a full 30 minutes is scheduled.
        val timeout = if (timewaste > timeoutMillis) {
            // if a lot of time has passed, drop the counter immediately
            viewModel.rankedSessionContentPosition = 0
            timeoutMillis
        } else {
            // otherwise, wait only for the remaining time
            timeoutMillis - timewaste
        }
        scheduleTimeout(timeout)
    }

    private fun scheduleTimeout(millis: Long) {
        DisposableUtil.disposeSafely(disposable)
        disposable = io.reactivex.rxjava3.core.Observable.timer(millis, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { resetViewedTime() }
    }

    private fun resetViewedTime() {
        viewModel.rankedSessionContentPosition = 0
    }

    /**
     * The counter is kept, only the pending reset is dropped.
     */
    override fun detach() {
        DisposableUtil.disposeSafely(disposable)
        disposable = null
    }
}
