package app.gallery.bind

import javax.inject.Inject
import androidx.annotation.StringRes
import mobi.garlavel.gallery_new.NewGalleryFragment
import app.errorreport.ErrorTracker
import app.gif.TooltipHelper
import app.androidutil.findContentView

/**
 * Provides different helpers for showing gallery specific info.
 */
class GallerySnackHelper @Inject constructor(
    private val snackHelper: TooltipHelper,
    private val galleryFragment: NewGalleryFragment
) {

    /**
     * Resolved on every access. requireActivity throws when the fragment is not attached.
     */
    private val anchorView
        get() = galleryFragment.requireActivity().findContentView()

    fun dismissSnack() {
        snackHelper.cancelPending()
    }

    /**
     * With the default delay of 0 the snack is requested without waiting.
     */
    fun showSnack(@StringRes textId: Int, delay: Long = 0) {
        snackHelper.showResourceInContainer(anchorView, textId, delay)
    }

    fun showSnackText(text: String, delay: Long = 0) {
        snackHelper.showTextInContainer(anchorView, text, delay)
    }

    fun showToast(@StringRes textId: Int) {
        // Goes through the ErrorTracker's data logger with the current activity, which must be
        // attached.
        ErrorTracker.getDataLogger().show(galleryFragment.requireActivity(), textId)
    }
}
