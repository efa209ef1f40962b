package commentads

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether native ads run in the comments area: between comments (the comments experiment) and
 * between the replies to a comment (the replies experiment). The comment ads repository is
 * needed when either placement is on.
 */
class NativeAdsInCommentsExperimentCriterion @Inject constructor(
    private val experiments: ExperimentSettings,
) {
    val isEnabledForComments: Boolean
        get() = experiments.nativeAdsInCommentsParams.isEnabled

    val isEnabledForReplies: Boolean
        get() = experiments.nativeAdsInRepliesParams.isAdsInRepliesEnabled

    fun isEnabled(): Boolean = isEnabledForComments || isEnabledForReplies

    fun isAllowed(): Boolean = isEnabled()
}
