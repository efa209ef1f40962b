package mobi.garlavel.gallery.summary

import android.os.Bundle
import co.milavia.bricks.extras.fragment.BaseFragment
import mobi.garlavel.gallery.tag.GalleryTagListener
import mobi.garlavel.rest.content.GarlaVel

/**
 * The gallery's top-panel summary of the current post (its tags and smile buttons), added by
 * SummaryFragmentController; it keeps the post, the tag listener and whether smiles show.
 */
class MemeSummaryFragment : BaseFragment() {

    private var galleryTagListener: GalleryTagListener? = null
    private var content: GarlaVel? = null
    private var smilesHidden = false

    /** Null on detach, so taps after that reach no one. */
    fun setGalleryTagListener(listener: GalleryTagListener?) {
        galleryTagListener = listener
    }

    fun setContent(content: GarlaVel?) {
        this.content = content
    }

    fun setSmilesHidden(isSmilesHidden: Boolean) {
        smilesHidden = isSmilesHidden
    }

    /** The opposite of [setSmilesHidden]. */
    fun setSmilesVisible(isSmilesVisible: Boolean) {
        smilesHidden = !isSmilesVisible
    }

    companion object {
        private const val ARG_TRACKING_VALUE = "ARG_TRACKING_VALUE"

        /** [arguments] (a new bundle when null) with the feed's tracking value added. */
        fun createArguments(arguments: Bundle?, trackingValue: String?): Bundle =
            (arguments ?: Bundle()).apply { putString(ARG_TRACKING_VALUE, trackingValue) }
    }
}
