/*
 * Measures how long a piece of content is actually on screen and reports that time on reset.
 * onContentChanged stores the content, starts a timer and subscribes to three combined streams:
 * gallery frozen state, fragment visibility and menu state. The timer runs only while the gallery
 * is not frozen, the fragment has appeared and no menu is open, and pauses otherwise. onReset
 * stops the timer, reports the elapsed time when the category is "feat", and clears all state.
 * Calling onContentChanged again restarts the timer without reporting the earlier content.
 */
package feed.featured

import javax.inject.Inject
import app.feed3.TrackingValueProvider
import app.gallery.tracking.ContentViewTracker
import app.intent.VisibilityRelay
import menu.MenuActionsDirector
import gallery.GalleryUxStateController
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import util.DisposableUtil

class FeaturedViewTracker @Inject constructor(
    private val galleryUXStateController: GalleryUxStateController,
    private val fragmentAppearedProvider: VisibilityRelay,
    private val menuActionsDirector: MenuActionsDirector,
    private val trackingValueProvider: TrackingValueProvider,
    private val feedFeaturedActivityController: ContentViewTracker
) : FeaturedListener {
    private val visibilityTimer = ElapsedTimer()
    private var subscription: Disposable? = null
    private var content: GarlaVel? = null

    override fun onContentChanged(content: GarlaVel?) {
        // Restarting here discards any time counted for the previous content.
        this.content = content
        visibilityTimer.start()

        // Disposing first keeps only one set of gallery and menu listeners driving the timer.
        DisposableUtil.dispose(subscription)
        // combineLatest emits only after all three sources have emitted once, and until then the
        // timer runs unpaused from start. Example: frozen=false, appeared=true, menu=false gives
        // true, and resume is a no-op since the timer is not paused.
        subscription = Observable.combineLatest(
            observeGalleryState(galleryUXStateController),
            fragmentAppearedProvider.getVisibilityStream(),
            observeMenuState(menuActionsDirector)
        ) { isFrozen, isAppeared, isMenuOpened ->
            combineVisibility(isFrozen, isAppeared, isMenuOpened)
        }
            .distinctUntilChanged()
            .subscribe(::onVisibilityChanged)
    }

    /**
     * Order matters: disposing first stops late emissions, stopping freezes the elapsed value, and
     * reset must come after reporting because it zeroes the times.
     */
    override fun onReset() {
        DisposableUtil.dispose(subscription)

        visibilityTimer.stop()
        // Local copy lets the mutable property be smart-cast to non-null.
        val mutableContent = content
        // Only content viewed in the featured category is reported
        if (mutableContent != null &&
            trackingValueProvider.category == "feat"
        ) {
            feedFeaturedActivityController.reportViewed(
                true,
                mutableContent.id,
                visibilityTimer.getElapsedMillis()
            )
        }
        // Reset after reporting because it zeroes the start and stop times used by
        // getElapsedMillis.
        visibilityTimer.reset()
        content = null
        subscription = null
    }

    private fun observeGalleryState(galleryState: GalleryUxStateController): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            subscribeGalleryState(galleryState, emitter)
        }
    }

    private fun subscribeGalleryState(
        galleryState: GalleryUxStateController,
        emitter: ObservableEmitter<Boolean>
    ) {
        // Emits the current frozen state at once, so combineLatest need not wait for a change.
        val callback = GalleryStateCallback(emitter, galleryState)
        callback.onStateChanged()
        galleryState.addListener(callback)
        // Removes the listener when the subscription is disposed.
        emitter.setCancellable {
            unsubscribeGalleryState(galleryState, callback)
        }
    }

    private fun unsubscribeGalleryState(
        galleryState: GalleryUxStateController,
        callback: GalleryUxStateController.GalleryUxStateListener
    ) {
        galleryState.removeListener(callback)
    }

    private fun observeMenuState(directive: MenuActionsDirector): Observable<Boolean> {
        return Observable.create<Boolean> {
            subscribeMenuState(directive, it)
        }
    }

    private fun subscribeMenuState(
        directive: MenuActionsDirector,
        emitter: ObservableEmitter<Boolean>
    ) {
        val callback = MenuActionsCallback(emitter)
        directive.addListener(callback)
        // The menu is taken as closed at subscription, because the listener only reports later
        // changes.
        emitter.onNext(false)
        emitter.setCancellable {
            unsubscribeMenuState(directive, callback)
        }
    }

    private fun unsubscribeMenuState(
        directive: MenuActionsDirector,
        callback: MenuActionsDirector.MenuActionsListener
    ) {
        directive.removeListener(callback)
    }

    /**
     * Example: frozen=true, appeared=true, menu=false gives false, which pauses the timer.
     */
    private fun combineVisibility(isFrozen: Boolean, isAppeared: Boolean, isMenuOpened: Boolean) =
        !isFrozen && isAppeared && !isMenuOpened

    /**
     * pause and resume ignore calls when the timer is not running, so emissions after stop have no
     * effect.
     */
    private fun onVisibilityChanged(isVisible: Boolean) =
        if (isVisible) {
            visibilityTimer.resume()
        } else {
            visibilityTimer.pause()
        }

    /**
     * Wall-clock timer that subtracts paused intervals. pauseStart is meaningful only while
     * paused, and pausedTotal sums completed pauses.
     */
    private class ElapsedTimer {
        private var startTime = 0L
        private var stopTime = 0L
        private var pauseStart: Long = 0
        private var pausedTotal: Long = 0
        private var running = false
        private var paused = false

        /**
         * Includes a pause still in progress, so elapsed time is correct while paused.
         */
        private fun currentPausedTotal(): Long {
            return pausedTotal +
                if (paused) System.currentTimeMillis() - pauseStart else 0
        }

        /**
         * Example: start at 1000, pause at 3000, resume at 4000, stop at 6000 gives pausedTotal
         * 1000 and (6000-1000)-1000 = 4000. After reset the result is 0.
         */
        fun getElapsedMillis(): Long {
            return if (running) {
                (System.currentTimeMillis() - startTime) - currentPausedTotal()
            } else {
                (stopTime - startTime) - currentPausedTotal()
            }
        }

        fun pause() {
            // A second pause must not move pauseStart forward.
            if (!running || paused) {
                return
            }

            paused = true
            pauseStart = System.currentTimeMillis()
        }

        fun reset() {
            running = false
            paused = false
            startTime = 0L
            stopTime = 0L
            pauseStart = 0L
            pausedTotal = 0L
        }

        fun resume() {
            // Resume only adds a pause that actually started.
            if (!running || !paused) {
                return
            }

            paused = false
            pausedTotal += System.currentTimeMillis() - pauseStart
            pauseStart = 0L
        }

        /**
         * Starting while already running throws away the time counted so far.
         */
        fun start() {
            startTime = System.currentTimeMillis()
            running = true
            paused = false
            pausedTotal = 0L
            pauseStart = 0L
            stopTime = 0L
        }

        fun stop() {
            // A second stop keeps the first stopTime.
            if (!running) return

            stopTime = System.currentTimeMillis()
            // A pause still in progress is not part of the elapsed time
            if (paused) {
                pausedTotal += stopTime - pauseStart
            }
            running = false
            paused = false
            pauseStart = 0L
        }
    }

    class GalleryStateCallback(
        private val emitter: ObservableEmitter<Boolean>,
        private val galleryState: GalleryUxStateController
    ) : GalleryUxStateController.GalleryUxStateListener {
        /**
         * Pushes the controller's current frozen flag on every state change.
         */
        override fun onStateChanged() = emitter.onNext(galleryState.isFrozen)
    }

    /**
     * Shown and opened both report true, while dismissed and closed both report false, so either
     * kind of event sets the same flag.
     */
    class MenuActionsCallback(
        private val emitter: ObservableEmitter<Boolean>
    ) : MenuActionsDirector.MenuActionsListener {

        override fun onMenuShown() = emitter.onNext(true)

        override fun onMenuDismissed() = emitter.onNext(false)

        override fun onMenuOpened() = emitter.onNext(true)

        override fun onMenuClosed() = emitter.onNext(false)
    }
}
