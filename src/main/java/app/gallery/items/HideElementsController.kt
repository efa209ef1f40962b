/*
 * Fades the time-bar, header, tag and sound views out after five seconds without interaction, and
 * fades them back in on each interaction event. attach collects the interaction flow in the given
 * scope and starts the countdown. Each finished fade-in restarts the countdown while that
 * collection is active. detach cancels the collection and any pending hide. The hidden flag turns
 * true when a fade-out starts and false when a fade-in finishes.
 */
package app.gallery.items

import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.host.ViewHost
import app.intent.UnitEventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.gallery.tags.HorizontalTagsPresenter

class HideElementsController(
    private val scope: CoroutineScope,
    private val itemContentHeaderPresenter: ViewHost,
    private val tagsOnVideoInFeedPresenter: HorizontalTagsPresenter,
    private val userInteractionController: UnitEventChannel,
    private val timeBarController: VideoTimeBarController,
    private val soundView: () -> View
) {

    /**
     * onShowFinished checks this job, so a fade-in that ends after detach does not restart the
     * countdown.
     */
    private var job: Job? = null
    private var hidden: Boolean = false
    /**
     * Bound to the main looper, so the delayed hide starts its view animations on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Rebuilt on every call, so views that appear later are included and null entries are dropped.
     */
    private fun getElementViews(): List<View> =
        timeBarController.timeViews.filterNotNull() +
                itemContentHeaderPresenter.views +
                tagsOnVideoInFeedPresenter.getTagViews().filterNotNull() +
                listOf(soundView.invoke())

    private fun hideElements() {
        for (view in getElementViews()) {
            view.animate().alpha(0F).setDuration(300)
                .withStartAction { onHideStarted() }
                .start()
        }
    }

    private fun onHideStarted() {
        hidden = true
    }

    // Restarts the countdown after which the elements fade out.
    private fun scheduleAutoHide() {
        handler.removeCallbacks(hide)
        handler.postDelayed(hide, AUTO_HIDE_TIME)
    }

    private fun showElements() {
        for (view in getElementViews()) {
            view.animate().alpha(1F).setDuration(300)
                .withEndAction { onShowFinished() }
                .start()
        }
    }

    private fun onShowFinished() {
        hidden = false
        if (job?.isActive != true) return
        scheduleAutoHide()
    }

    /**
     * A single Runnable instance is used so that removeCallbacks in scheduleAutoHide and detach
     * matches the posted one.
     */
    private val hide = Runnable { hideElements() }

    fun attach() {
        job = userInteractionController.getEventFlow()
            .onEach {
                showElements()
            }
            .launchIn(scope)
        scheduleAutoHide()
    }

    fun detach() {
        job?.cancel()
        handler.removeCallbacks(hide)
    }

    fun isHidden(): Boolean = hidden

    private companion object {
        const val AUTO_HIDE_TIME = 5_000L
    }

}
