package mobi.garlavel.gallery_new

import ads3.InteractorLocator
import javax.inject.Inject

/**
 * Whether the one-post gallery may page by swiping: the project's own swipe switch
 * ([ads3.ProjectConfig.isSwipeEnabled]), read on each call so a flavor that turns it off is obeyed.
 */
class SwipeFeatureConfig @Inject constructor() {

    fun isAvailable(): Boolean = InteractorLocator.getInteractor().isSwipeEnabled
}
