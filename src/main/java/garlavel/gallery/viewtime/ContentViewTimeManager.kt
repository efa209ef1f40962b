/*
 * Measures how long the selected gallery item is actually watched and sends that time to the
 * analytics tracker. Three listener-backed flows (frozen state, fragment visibility and menu
 * state) and one activity flow per item feed a single ViewState value. Each change to that value
 * pauses or resumes two TimeCounter instances. Switching items, or the fragment disappearing,
 * stops both counters, reports their totals for the current item and resets them.
 */
package garlavel.gallery.viewtime

import androidx.lifecycle.lifecycleScope
import app.content.tracking.ContentAnalyticsTracker
import app.feed3.TrackingValueProvider
import app.intent.VisibilityRelay
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx3.asFlow
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader
import mobi.garlavel.rest.content.GarlaVel
import gallery.GalleryUxStateController
import menu.MenuActionsDirector

/**
 * This class calculates the time that a user spent watching a piece of content
 *
 * @param galleryUXStateController gallery frozen state
 * @param fragmentAppearedProvider fragment appeared state
 * @param menuActionsDirector gallery-menu opening state
 */
class ContentViewTimeManager(
    galleryUXStateController: GalleryUxStateController,
    fragmentAppearedProvider: VisibilityRelay,
    menuActionsDirector: MenuActionsDirector,
    private val fragment: NewGalleryFragment,
    private val analytics: ContentAnalyticsTracker,
    private val trackingValueProvider: TrackingValueProvider,
    private val fixedPositionContentLoaderImpl: FixedPositionContentLoader
) {
    private val contentTimer: Lazy<TimeCounter> = lazy { TimeCounter() }
    private val menuTimer: Lazy<TimeCounter> = lazy { TimeCounter() }

    private var collectionJob: Job? = null
    /**
     * Null means no item is tracked, so reports are skipped until onContentSelected sets one.
     */
    private var currentContent: GarlaVel? = null
    /**
     * An equal value is ignored, so repeated emissions leave the timers alone; a change in
     * isAppeared also reports the time once the gallery is hidden.
     */
    private var state: ViewState = ViewState()
        set(value) {
            val prevState = field
            if (value == prevState) {
                return
            }
            field = value
            updateTimers()
            if (value.isAppeared != prevState.isAppeared) {
                checkViewTimeVisibility()
            }
        }

    private data class ViewState(
        // False while the gallery fragment is not appeared
        val isAppeared: Boolean = true,
        // Is gallery-locked
        val isFrozen: Boolean = false,
        // The three-dots is shown
        val isMenuOpened: Boolean = false,
        // True if the visible page is where the current timer is
        val isContentActive: Boolean = false
    )

    /**
     * Wall-clock stopwatch that subtracts paused spans: start at 1000, pause at 3000, resume at
     * 4000 and stop at 6000 give 5000 - 1000 = 4000 ms.
     */
    private class TimeCounter {
        private var start: Long = 0L
        private var stop: Long = 0L
        private var pauseStart: Long = 0L
        private var pausedCount: Long = 0L
        private var isStarted: Boolean = false
        private var isPaused: Boolean = false

        /**
         * Includes a pause still in progress, so viewedTime stays correct while paused.
         */
        private val timerPause: Long
            get() = pausedCount + if (isPaused) {
                System.currentTimeMillis() - pauseStart
            } else {
                0L
            }

        val viewedTime: Long
            get() {
                val sessionDuration = if (isStarted) {
                    System.currentTimeMillis() - start
                } else {
                    stop - start
                }
                return sessionDuration - timerPause
            }

        /**
         * True from start() until reset(), so updateTimers starts an item's count once and only
         * resumes it afterwards.
         */
        fun getReady(): Boolean {
            return start != 0L
        }

        fun pause() {
            if (isStarted && !isPaused) {
                isPaused = true
                pauseStart = System.currentTimeMillis()
            }
        }

        fun reset() {
            start = 0L
            stop = 0L
            pauseStart = 0L
            pausedCount = 0L
            isStarted = false
            isPaused = false
        }

        fun resume() {
            if (isStarted && isPaused) {
                isPaused = false
                pausedCount += System.currentTimeMillis() - pauseStart
                pauseStart = 0L
            }
        }

        fun start() {
            start = System.currentTimeMillis()
            isStarted = true
            isPaused = false
            pausedCount = 0L
            pauseStart = 0L
        }

        /**
         * Folds an open pause into pausedCount; on a stopped timer it returns early, so the second
         * stop in reportViewedTime after switchContent changes nothing.
         */
        fun stop() {
            if (!isStarted) {
                return
            }
            stop = System.currentTimeMillis()
            if (isPaused) {
                pausedCount += System.currentTimeMillis() - pauseStart
            }
            isStarted = false
            isPaused = false
            pauseStart = 0L
        }
    }

    init {
        // combine waits until all three flows have emitted; both callback flows emit at once when
        // collected.
        combine(
            galleryStateFlow(galleryUXStateController),
            fragmentAppearedProvider.getVisibilityStream().asFlow(),
            menuActionsDirector.toStateFlow()
        ) { freeze, appeared, menu ->
            state = state.copy(isAppeared = appeared, isFrozen = freeze, isMenuOpened = menu)
        }.distinctUntilChanged().launchIn(fragment.lifecycleScope)
    }

    /**
     * Emits the current frozen value on collection and again on every listener callback; the
     * listener is removed when collection ends.
     */
    private fun galleryStateFlow(controller: GalleryUxStateController) = callbackFlow<Boolean> {
        val listener = GalleryUxStateController.GalleryUxStateListener {
            trySend(controller.isFrozen)
        }
        controller.addListener(listener)
        trySend(controller.isFrozen)

        awaitClose {
            controller.removeListener(listener)
        }
    }

    /**
     * Dismissed and shown events map to closed and opened, and the flow starts at false, so the
     * menu is treated as closed until a callback arrives.
     */
    private fun MenuActionsDirector.toStateFlow() = callbackFlow<Boolean> {
        val listener = object : MenuActionsDirector.MenuActionsListener {
            override fun onMenuDismissed() = onMenuClosed()
            override fun onMenuShown() = onMenuOpened()
            override fun onMenuClosed() {
                trySend(false)
            }

            override fun onMenuOpened() {
                trySend(true)
            }
        }
        addListener(listener)
        trySend(false)

        awaitClose {
            removeListener(listener)
        }
    }

    fun onContentDeselected(content: GarlaVel?) {
        if (currentContent == content) {
            switchContent(null)
        }
    }

    fun onContentSelected(
        content: GarlaVel?,
        contentActive: Flow<Boolean>
    ) {
        // Replacing the job means only the most recent item's flow drives isContentActive, even
        // when the same item is selected again.
        collectionJob?.cancel()
        collectionJob = contentActive
            .distinctUntilChanged()
            .onEach { state = state.copy(isContentActive = it) }
            .launchIn(fragment.lifecycleScope)

        if (currentContent == content) {
            return
        }
        switchContent(content)
        // The state setter does not fire if the state is unchanged, so this call starts the fresh
        // counters under the current conditions.
        updateTimers()
    }

    private fun checkViewTimeVisibility() {
        if (state.isAppeared) {
            // nothing to report while the gallery is shown
            return
        }
        reportViewedTime()
    }

    private fun switchContent(item: GarlaVel?) {
        // stop timers and report current results
        val content = contentTimer.value
        val menu = menuTimer.value
        content.stop()
        menu.stop()
        // The outgoing item is marked as viewed before its time is reported.
        currentContent?.let { fixedPositionContentLoaderImpl.onContentViewed(it.id) }
        reportViewedTime()

        currentContent = item
        // clean timers
        content.reset()
        menu.reset()
    }

    private fun updateTimers() {
        val content = contentTimer.value
        val menu = menuTimer.value

        // The content counter runs only when all four conditions hold; for example, an open menu
        // pauses it even while the item is active.
        if (!state.isFrozen && state.isContentActive && state.isAppeared && !state.isMenuOpened) {
            if (!content.getReady()) {
                content.start()
            }
            content.resume()
        } else {
            content.pause()
        }

        // maybe it can be combined with the first one, but let it be for now
        if (state.isAppeared && !state.isMenuOpened) {
            // This counter ignores isFrozen and isContentActive, so it keeps running while the
            // gallery is frozen or the page is inactive.
            if (!menu.getReady()) {
                menu.start()
            }
            menu.resume()
        } else {
            menu.pause()
        }
    }

    /**
     * Both counters are stopped first so that viewedTime uses the fixed stop - start span; they
     * are reset even when no item is tracked.
     */
    private fun reportViewedTime() {
        val content = contentTimer.value
        val menu = menuTimer.value
        content.stop()
        menu.stop()

        currentContent?.let { item ->
            analytics.trackContentViewTime(
                item.id,
                item.getFeedSource(trackingValueProvider.category),
                content.viewedTime,
                menu.viewedTime,
                item.type
            )
        }

        content.reset()
        menu.reset()
    }
}
