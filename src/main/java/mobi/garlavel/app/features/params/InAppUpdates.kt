/*
 * An in-app update setting that stores the update type as a number and exposes it as an
 * AppUpdateType.
 */
package mobi.garlavel.app.features.params

import app.update.AppUpdateType
import mobi.garlavel.app.settings.entities.FeatureParams

class InAppUpdates : FeatureParams(
    id = "in_app_updates_android"
) {

    /** Raw update type value, converted by [updateType] */
    private val _updateType: Long by parameter(
        paramName = "update_type",
        defaultValue = 0
    )

    /**
     * Converted through AppUpdateType.fromValue on each read.
     */
    val updateType: AppUpdateType
        get() = AppUpdateType.fromValue(_updateType)
}
