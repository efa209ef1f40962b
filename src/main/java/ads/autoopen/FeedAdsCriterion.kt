package ads.autoopen

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker
import mobi.garlavel.app.features.ShortsCriterion

class FeedAdsCriterion @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val shortsCriterion: ShortsCriterion
) {

    /**
     * A getter rather than a stored value, so every check reads the current experiment config.
     */
    private val experimentsConfig
        get() = appExperimentsHelper.noHideBannerExperiment

    private val isExperimentEnabled
        get() = experimentsConfig.isBannerHideDisabled

    /**
     * Feed ads are shown only when none of the vertical feed criterion,
     * the experiment flag and the shorts criterion is on.
     */
    fun shouldShowFeedAds() =
        !verticalFeedCriterion.isShortsHidden()
            && !isExperimentEnabled
            && !shortsCriterion.isEnabled
}
