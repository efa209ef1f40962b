/*
 * Sends the flow router to the privacy settings screen, either directly or through the repeat
 * entry point.
 */
package navigation

import settings.privacy.gallery.SettingsPrivacyScreenProvider
import app.navigation2.FlowRouter

class ScreenNavigator(private val router: FlowRouter) {

    fun navigateToStart() {
        router.navigateTo(SettingsPrivacyScreenProvider.createScreen())
    }

    fun navigateToStartAgain() {
        navigateToStart()
    }

}
