package app.comments.ui

import app.experiments2.FeatureSettings

class CommentsTalreRel(
    private val appFeaturesHelper: FeatureSettings
){
    fun isFeatureEnabled(): Boolean {
        // Returns true when the disableEditingComments feature setting is enabled.
        return appFeaturesHelper.disableEditingComments.isEnabled
    }

}
