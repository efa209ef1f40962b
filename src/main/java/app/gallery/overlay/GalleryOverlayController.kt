package app.gallery.overlay

import javax.inject.Inject
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import effects.BlurEffect
import gallery.GalleryUxStateController
import ui.view.base.ViewAttachable

class GalleryOverlayController @Inject constructor(
    private val context: Context,
    private val galleryUXStateController: GalleryUxStateController,
    private val factory: OverlayFactory
) {
    private var container: ViewGroup? = null
    private var overlayView: View? = null
    private var presenter: ViewAttachable? = null
    private var lastId: String? = null
    /**
     * The view is removed only when the blur-out animation ends, so after hide(true) it stays in
     * the container until then.
     */
    private val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            removeOverlayView()
        }
    }

    /**
     * Set current container for views
     *
     * @param viewGroup current container for views
     */
    fun setContainer(viewGroup: ViewGroup) {
        container = viewGroup
    }

    /**
     * Clear all references
     */
    fun release() {
        val view = overlayView
        hide(false)
        BlurEffect.remove(view)
        container = null
    }

    /**
     * Remove all added views from overlay
     */
    fun hide(animate: Boolean) {
        // Does nothing when no overlay is shown. When animating, lastId and the presenter are
        // cleared right away and the view is removed later.
        overlayView ?: return
        if (animate) {
            BlurEffect.animateOut(overlayView!!, 150, animatorListener)
        } else {
            removeOverlayView()
        }

        // reset last shown id to null
        lastId = null

        // detach presenter
        attachPresenter(null, null)
    }

    /** The id of the overlay shown now, null while none is (reported with the tags panel's opening). */
    fun getOverlayState(): String? = lastId

    private fun removeOverlayView() {
        val view = overlayView ?: return
        container?.removeView(view)
        overlayView = null
        // Reached only when a view was actually present, so repeated hides notify just once.
        galleryUXStateController.onOverlayHidden()
    }

    private fun attachPresenter(
        presenter: ViewAttachable?,
        view: View?, args: Bundle = Bundle.EMPTY
    ) {
        val p = this.presenter
        // The old presenter is always detached first. With a null view the new presenter is stored
        // but not attached.
        p?.detach()
        this.presenter = presenter
        if (view != null) {
            presenter?.attach(view, args)
        }
    }
}
