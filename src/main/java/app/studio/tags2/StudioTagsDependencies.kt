package app.studio.tags2

import app.deviceid.KeyboardController
import app.studio.coordinator.StudioMediaNavigator
import studio.brilarix.StudioLimitsHelper
import resources.ResourceProvider

/**
 * Services the tags component takes from its host, one getter each.
 */
interface StudioTagsDependencies {
    fun getStudioAnalytics(): StudioMediaNavigator
    fun getKeyboardController(): KeyboardController
    fun getResourcesProvider(): ResourceProvider
    fun getStudioCriterion(): StudioLimitsHelper

}
