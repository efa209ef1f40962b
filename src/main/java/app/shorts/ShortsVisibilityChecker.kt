/*
 * Reports whether shorts are hidden, which holds when the shorts criterion is off while the
 * vertical feed is on.
 */
package app.shorts

import ads3.InteractorLocator
import mobi.garlavel.app.features.ShortsCriterion
import javax.inject.Inject

open class ShortsVisibilityChecker @Inject constructor(private val shortsCriterion: ShortsCriterion) {

    /**
     * GalleryAttachCondition reads a true result as lifting its attach range limit.
     */
    open fun isShortsHidden(): Boolean = !shortsCriterion.isEnabled() && InteractorLocator.getInteractor().isVerticalFeedEnabled()

    /** The vertical feed's own switch, the one isShortsHidden reads. */
    open fun isVerticalFeedEnabled(): Boolean = InteractorLocator.getInteractor().isVerticalFeedEnabled()
}
