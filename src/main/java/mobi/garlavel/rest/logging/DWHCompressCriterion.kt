/*
 * Answers whether request compression is on, reading the feature flag anew each call.
 */
package mobi.garlavel.rest.logging

import app.experiments2.FeatureSettings

open class DWHCompressCriterion(private val appFeaturesHelper: FeatureSettings) {

    open fun isCompressionEnabled(): Boolean {
        return appFeaturesHelper.enableCompressRequest.isEnabled
    }
}
