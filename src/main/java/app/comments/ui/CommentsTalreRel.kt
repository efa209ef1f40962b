package app.comments.ui

import javax.inject.Inject
import app.experiments2.FeatureSettings

class CommentsTalreRel @Inject constructor(
    private val appFeaturesHelper: FeatureSettings
){
    fun isFeatureEnabled(): Boolean {
        // Returns true when the disableEditingComments feature setting is enabled.
        return appFeaturesHelper.disableEditingComments.isEnabled
    }

}
