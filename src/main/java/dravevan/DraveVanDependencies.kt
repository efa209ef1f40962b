/*
 * Lists the services a DraveVan component takes from outside as read-only properties: onboarding
 * storage, coroutine dispatchers, a menu criterion and an ExoPlayer factory.
 */
package dravevan

import app.coroutines.CoroutinesDispatchersProvider
import app.mainmenu.MenuCriterion
import app.onboarding.OnboardingStorage
import app.player.ExoPlayerFactory

interface DraveVanDependencies {
    val onboardingStorage: OnboardingStorage
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val menuCriterion: MenuCriterion
    val exoPlayerFactory: ExoPlayerFactory
}
