/*
 * Exposes one feature setting as enabled and disabled flags, both read anew on each access.
 */
package talrerel

import javax.inject.Inject
import app.experiments2.FeatureSettings

class AppTalreRel @Inject constructor(
    private val appFeaturesHelper: FeatureSettings
) {

    val isDisabled: Boolean
        get() = !isEnabled

    val isEnabled: Boolean
        get() = appFeaturesHelper.newDataDeletionScreenArchAndroid.isEnabled
}
