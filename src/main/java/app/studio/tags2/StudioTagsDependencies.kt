/*
 * Lists the four objects the studio tags component must receive from outside: a navigator, a
 * keyboard controller, a resource provider and a limits helper.
 */
package app.studio.tags2

import app.deviceid.KeyboardController
import app.studio.coordinator.StudioMediaNavigator
import studio.brilarix.StudioLimitsHelper
import resources.ResourceProvider

interface StudioTagsDependencies {
    val studioAnalytics: StudioMediaNavigator
    val keyboardController: KeyboardController
    val resourcesProvider: ResourceProvider
    val studioCriterion: StudioLimitsHelper

}
