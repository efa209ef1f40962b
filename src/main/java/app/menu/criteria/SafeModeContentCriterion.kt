/*
 * Gates safe-mode feed content with a Long limit from the tags-in-feed experiment, a content-type
 * filter, and an enabled flag.
 */
package app.menu.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.ShowTagsInFeedsExperiment
import app.gif.ContentTypeUtils
import safemode.StoreSafeModeCriterion
import mobi.garlavel.rest.content.GarlaVel

class SafeModeContentCriterion @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings,
    private val storeSafeModeCriterion: StoreSafeModeCriterion
) {

    private val safeModeConfig: ShowTagsInFeedsExperiment
        get() = appExperimentsHelper.tagsInFeedExperiment

    fun getSafeModeLimit(): Long =
        safeModeConfig.maxTagsCount

    /**
     * Null or unrecognised content is rejected before the type check, and among known types only
     * these five type strings pass. Any other type string returns false.
     */
    fun isSupportedContent(content: GarlaVel?): Boolean {
        if (content == null) return false
        if (!ContentTypeUtils.isKnownType(content)) return false
        return content.type == "pic"
            || content.type == "text_pic"
            || content.type == "text_video"
            || content.type == "text_gif"
            || content.type == "text_post"
    }

    /**
     * Enabled only when the experiment is on and StoreSafeModeCriterion reports disabled.
     */
    fun isSafeModeEnabled(): Boolean =
        safeModeConfig.isExpEnabled && !storeSafeModeCriterion.isEnabled()

}
