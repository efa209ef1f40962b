/*
 * Binds touch gestures on one gallery feed item view to gallery actions and zoom broadcasts.
 * attach must run first: it reads the content id and item id from the Bundle, builds a
 * TouchGestureHandler wired to this class's handlers, and starts watching the zoom state flow.
 * Each handler forwards to GalleryTouchManager or ZoomEventsDispatcher using the bound ids and
 * does nothing while they are null. detach undoes all of this, so the same instance can be
 * attached again.
 */
package app.gallery.touch

import android.os.Bundle
import android.view.View
import ads.state.AdStateProvider
import androidx.appcompat.app.AppCompatActivity
import ads3.InteractorLocator
import app.content.tracking.ContentAnalyticsTracker
import app.zoom.CustomZoomConfig
import feed.merge.GalleryController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.gesture.TouchGestureHandler
import ui.view.base.ViewAttachable
import ui.window.ActivityDecorViewProvider
import ui.zoom.ZoomState

/**
 * Feed item touch interaction presenter logic. Handle item-specific
 * touch interactions and zoom interactions.
 *
 */
class FeedItemTouchPresenter(
    private val itemTouchManager: GalleryTouchManager,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    private val zoomEventsDispatcher: ZoomEventsDispatcher,
    private val galleryContentData: GalleryController,
    private val activity: AppCompatActivity,
    private val zoomBackPressedHandler: ZoomState,
    dispatchersProvider: AdStateProvider
) : ViewAttachable {

    private var touchListener: TouchGestureHandler? = null
    private var contentId: String? = null
    private var itemId: Long? = null
    private var view: View? = null
    private val analyticsEventsManager = galleryAnalyticsEventsManager
    /**
     * detach cancels only this scope's children, so the scope stays usable and the next attach can
     * launch a new collector.
     */
    private val scope = CoroutineScope(dispatchersProvider.fallbackState)

    /**
     * Zoom in requested
     */
    private fun onZoomInRequested() {
        zoomBackPressedHandler.setZoomed(true)

        // The zoomed state is set even with no bound content id, but the analytics event and the
        // zoom-in broadcast need that id. The event is still tracked, with a null type, when the
        // content lookup finds nothing.
        contentId?.let { id ->
            galleryContentData.getContentById(id).let {
                analyticsEventsManager.trackContentEvent(
                    id,
                    it?.type
                )
            }

            // Observers of ZoomEventsDispatcher with a different id receive true; the item with
            // this id is filtered out of its own events.
            itemId?.let { zoomEventsDispatcher.dispatchZoomIn(it) }
        }
    }

    /**
     * Zoom out requested
     */
    private fun onZoomOutRequested() {
        // Unlike zoom-in, the zoom-out broadcast needs only the item id.
        itemId?.let { zoomEventsDispatcher.dispatchZoomOut(it) }
        zoomBackPressedHandler.publishZoom(false)
    }

    /**
     * Item tap event.
     * @see GalleryTouchManager.onItemTapped
     */
    fun onItemTouched() {
        itemId?.let { itemTouchManager.onItemTapped(it) }
    }

    /**
     * Content select event.
     * @see GalleryTouchManager.onContentSelected
     */
    private fun onContentShared() {
        contentId?.let { itemTouchManager.onContentSelected(it) }
    }

    /**
     * Resets zoom whenever the zoom back-press handler emits true.
     */
    private fun setupOnBackPressed() {
        // A fresh collector is launched on each attach, and detach cancels it. touchListener is
        // read when a value arrives, so values that arrive while it is null do nothing.
        zoomBackPressedHandler.getZoomedFlow()
            .onEach { zoomed ->
                if (zoomed) {
                    touchListener?.resetZoom()
                }
            }
            .launchIn(scope)
    }

    /**
     * @see GalleryTouchManager.openBottomPanel
     */
    fun onContentSwipe() {
        contentId?.let { itemTouchManager.openBottomPanel(it) }
    }

    /**
     * Item long press event.
     * @see GalleryTouchManager.onItemClicked
     */
    fun onItemLongPress() {
        itemId?.let { itemTouchManager.onItemClicked(it) }
    }

    /**
     * Remove the gesture listener, cancel observing and clear bound arguments.
     */
    override fun detach() {
        view?.setOnTouchListener(null)
        scope.coroutineContext.cancelChildren()
        touchListener = null
        // After this, every handler finds null ids and does nothing until the next attach.
        itemId = null
        contentId = null
        view = null
    }

    /**
     * Bind receive arguments and attach gesture listener to view.
     */
    override fun attach(view: View, args: Bundle) {
        setupOnBackPressed()
        touchListener = TouchGestureHandler(
            ActivityDecorViewProvider(activity),
            view,
            CustomZoomConfig.Builder()
                .setZoomEnabled(true)
                .build(),
            ::onItemTouched,
            ::onItemLongPress,
            ::onContentSwipe,
            ::onContentShared,
            ::onZoomInRequested,
            ::onZoomOutRequested,
            InteractorLocator.getInteractor().sensitivity
        )

        // getString yields null when the key is missing, which leaves content-based actions inert.
        // getLong yields 0 instead, so itemId is never null after attach.
        contentId = args.getString("arg.content.id")
        itemId = args.getLong("arg.id")
        this.view = view
        view.setOnTouchListener(touchListener)
    }
}
