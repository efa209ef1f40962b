package mobi.garlavel.gallery

import app.gif.TooltipHelper
import mobi.garlavel.gallery.explore.ExploreItemGridFragment

/** The explore grid components hand a grid its tooltip helper through this setter (from Java, so static). */
object GallerySetters {

    @JvmStatic
    fun setSnackHelper(instance: ExploreItemGridFragment<*, *, *, *>, snackHelper: TooltipHelper) {
        instance.snackHelper = snackHelper
    }
}
