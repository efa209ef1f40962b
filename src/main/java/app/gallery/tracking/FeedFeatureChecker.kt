/*
 * Reads the featured-activity event settings from FeatureSettings on every access, so this class
 * caches nothing. Each check is false while the event is disabled.
 */
package app.gallery.tracking

import javax.inject.Inject
import app.experiments2.FeatureSettings
import mobi.garlavel.gallery_new.NewGalleryFragment

class FeedFeatureChecker @Inject constructor(
        private val appFeaturesHelper: FeatureSettings
) {

    val eventTimerMs: Long
        get() = appFeaturesHelper.feedFeaturedActivityEvent.eventTimerMs

    val isEnabled: Boolean
        get() = appFeaturesHelper.feedFeaturedActivityEvent.isEnabled

    /**
     * Matches by simple class name, so it is true only when the feature is enabled and the class
     * is named exactly NewFeaturedFragment.
     */
    fun isFeaturedFragment(aClass: Class<out NewGalleryFragment>): Boolean {
        return appFeaturesHelper.feedFeaturedActivityEvent.isEnabled &&
                aClass.simpleName == "NewFeaturedFragment"
    }

    /**
     * Uses a case-sensitive comparison: "feat" matches, but "Feat" does not.
     */
    fun isFeaturedCategory(category: String): Boolean {
        return appFeaturesHelper.feedFeaturedActivityEvent.isEnabled && category == "feat"
    }
}
