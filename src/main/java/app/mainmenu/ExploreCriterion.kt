package app.mainmenu

import javax.inject.Inject
import app.explore.settings.ExploreSettings

/**
 * Explore 2.0 (the remote feature explore_2_0_android) decides whether the menu lists Explore,
 * whether a compilation link opens its compilation and whether explore search is offered.
 */
open class ExploreCriterion @Inject constructor(private val exploreSettings: ExploreSettings) {

    open fun isEnabled(): Boolean = exploreSettings.isEnabled

    fun isExploreEnabled(): Boolean = isEnabled()

    /** Search needs the feature and its own search flag. */
    fun isAvailable(): Boolean = isEnabled() && exploreSettings.isSearchEnabled
}
