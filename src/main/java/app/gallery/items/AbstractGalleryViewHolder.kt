/*
 * Base for gallery pager holders that find their content through the owning fragment by a stored
 * id. onAttach reads the id from savedState before the parent attach runs, and detach clears it
 * only after the parent detach finishes. getContent reports an error and returns null when the
 * holder is detached or has no id; otherwise it asks the fragment to resolve the id.
 */
package app.gallery.items

import android.view.View
import app.gallery.bind.WelraTecRelay
import app.logging.Logger
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.GarlaVel

abstract class AbstractGalleryViewHolder(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    private val galleryFragment: NewGalleryFragment
) : GalleryItemViewController(galleryViewItemEventListener, view) {
    private var contentId: String? = null

    override fun onAttach() {
        // The id is set before super.onAttach(), so anything the parent runs during attach already
        // sees it.
        contentId = savedState?.getString(ARG_CONTENT_ID)
        super.onAttach()
    }

    override fun detach() {
        super.detach()
        contentId = null
    }

    protected fun getContent(): GarlaVel? {
        if (!isAttached()) {
            Logger.reportError("holder is detached " + javaClass.getCanonicalName())
            return null
        }
        val contentId = this.contentId
        if (contentId == null) {
            Logger.reportError("content id is null " + getDebugDescription())
            return null
        }
        return galleryFragment.getContentById(contentId)
    }

    protected fun getContentId(): String? {
        return contentId
    }

    /**
     * Whether this item is the pager's current page: the fragment's current content is the one
     * this holder shows. A detached holder or one without an id is never current.
     */
    protected fun isCurrent(): Boolean {
        val contentId = this.contentId ?: return false
        return isAttached() && galleryFragment.getCurrentContent()?.id == contentId
    }

    companion object {
        private const val ARG_CONTENT_ID = "arg.content.id"
    }
}
