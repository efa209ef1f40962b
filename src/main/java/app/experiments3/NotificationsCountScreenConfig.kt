/*
 * Supplies the text for a notifications-count screen: one title plus a title and description pair
 * for each of three buttons, read through the inherited parameter helper by key. The screen counts
 * as on for any variant except A.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

open class NotificationsCountScreenConfig : VariantFeature(ABExperimentNames.NOTIFICATIONS_SCREEN) {

    val screenId: Long by parameter("screen_id", 0L)
    /**
     * This is the only text field here with a non-empty default.
     */
    val screenTitle: String by parameter("screen_title", "How many notifications would you like to receive?")
    val buttonFirstTitle: String by parameter("button_1_title", "")
    val buttonFirstDescription: String by parameter("button_1_description", "")
    val buttonSecondTitle: String by parameter("button_2_title", "")
    val buttonSecondDescription: String by parameter("button_2_description", "")
    val buttonThirdTitle: String by parameter("button_3_title", "")
    val buttonThirdDescription: String by parameter("button_3_description", "")

    val isNotificationsExpEnabled: Boolean
        get() = !isVariantA
}
