/*
 * Decides whether a fragment should appear in the menu and whether collective tabs are enabled.
 * shouldShowInMenu requires a fragment to pass both a menu-fragment type check and a tab
 * whitelist. isCollectiveTabsEnabled combines an experiment flag with two criteria. The class
 * holds no state of its own beyond its three injected dependencies.
 */
package menu.tabs

import javax.inject.Inject
import androidx.fragment.app.Fragment
import app.experiments2.ExperimentSettings
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment
import mobi.garlavel.main.MenuFragment
import mobi.garlavel.main.NewMenuFragment
import mobi.garlavel.map.GarlaVelMapFragment
import mobi.garlavel.map.intro.MapsGeoStubFragment
import mobi.garlavel.map.intro.MapsIntroFragment
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.profile.OwnProfileFragment
import mobi.garlavel.profile.ProfileStubFragment

class MenuTabsVisibility @Inject constructor(
    private val featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion,
    private val newSectionNamesCriterion: SectionNamesCriterion,
    private val appExperimentsHelper: ExperimentSettings,
) {

    /**
     * Works as a type whitelist: each listed fragment class returns true and any other returns
     * false. OwnProfileFragment is the one case decided by its arguments rather than its type.
     */
    private fun isMenuTabFragment(fragment: Fragment): Boolean {
        when (fragment) {
            is NewFeaturedFragment -> return true
            is NewCollectiveFragment -> return true
            is NewSubscriptionsFragment -> return true
            is ProfileStubFragment -> return true
            is OwnProfileFragment -> {
                // With no arguments bundle the result is true. With a bundle that lacks the key,
                // Bundle.getBoolean returns false, so the fragment is not treated as a tab.
                val isInmenu = fragment.arguments?.getBoolean("profile.OwnProfileFragment.inmenu") ?: true
                return isInmenu
            }
            is GarlaVelMapFragment -> return true
            is MapsIntroFragment -> return true
            is NewChatListFragment -> return true
            is MapsGeoStubFragment -> return true
            else -> return false
        }
    }

    private fun isMenuFragment(fragment: Fragment) =
        fragment is MenuFragment || fragment is NewMenuFragment

    /**
     * Both checks must hold. Because && short-circuits, the whitelist is consulted only for
     * MenuFragment or NewMenuFragment instances.
     */
    fun shouldShowInMenu(fragment: Fragment) = isMenuFragment(fragment) && isMenuTabFragment(fragment)

    fun isCollectiveTabsEnabled(): Boolean {
        // The experiment must be on, and then either criterion is enough. For example, experiment
        // on, section names off and featured tabs on gives true. With the experiment off, neither
        // criterion is queried.
        return appExperimentsHelper.mMenuBadgeExperiment.isEnabled &&
                (newSectionNamesCriterion.isSectionNamesEnabled() || featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled())
    }
}
