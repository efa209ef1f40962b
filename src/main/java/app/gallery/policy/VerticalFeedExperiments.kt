/*
 * Exposes vertical-feed flags derived from the scaleTagsOnVideo experiment and from the shorts
 * visibility checker. Each experiment flag needs isExpEnabled plus one specific sub-flag, while
 * the two not-vertical-feed properties invert isShortsHidden.
 */
package app.gallery.policy

import javax.inject.Inject
import app.experiments3.TagsOnVideoExperiment
import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker

class VerticalFeedExperiments @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
) {

    /**
     * Called from every getter, so this class caches no experiment value between reads.
     */
    private fun experiments(): TagsOnVideoExperiment {
        return appExperimentsHelper.scaleTagsOnVideo
    }

    val isVerticalFeedEnabled: Boolean
        get() = experiments().isExpEnabled && experiments().isScrollHeaderEnabled

    val isVerticalFeedWithSorting: Boolean
        get() = experiments().isExpEnabled && experiments().isHideElementsOnVideoEnabled

    val isExperimentsActive: Boolean
        get() = experiments().isExpEnabled

    /**
     * isNotVerticalFeed and isNotVerticalFeedCriterion compute the same value.
     */
    val isNotVerticalFeed: Boolean
        get() = verticalFeedCriterion.isShortsHidden().not()

    val isNotVerticalFeedCriterion: Boolean
        get() = verticalFeedCriterion.isShortsHidden().not()

    val isVerticalFeedWithSettings: Boolean
        get() = experiments().isExpEnabled && experiments().isTagsOnVideoEnabled
}
