package app.icon

import app.shortcut.DisableShortcutCriterion
import app.shortcut.ShortcutPlacer
import com.common.app.icon.interactors.AppIconInteractor
import javax.inject.Inject

/**
 * The app icon onboarding's state and actions, as the gallery's dialog queue, the onboarding
 * provider and its presenter read them: the onboarding is offered while the launcher can pin the
 * app's shortcut and it has not been placed; viewing it records the placement, so it is offered once.
 */
class AppIconViewModel @Inject constructor(
    private val shortcutPlacer: ShortcutPlacer,
    private val appIconInteractor: AppIconInteractor,
    private val disableShortcutCriterion: DisableShortcutCriterion,
) {

    /**
     * The tree has only the onboarding that asks the launcher to pin the icon at once (the old
     * in-app view has no layout here), so that one is used.
     */
    val isNewAppIconOnBoarding: Boolean = true

    fun isOnBoardingAvailable(): Boolean = shortcutPlacer.shouldPlaceShortcut()

    /** The onboarding runs unless the disable-shortcut experiment is on. */
    fun isExperimentEnabled(): Boolean = !disableShortcutCriterion.isShortcutDisabled()

    fun placeIcon() = appIconInteractor.requestPinShortcut()

    fun onOnBoardingViewed() = shortcutPlacer.placeShortcut()
}
