/*
 * Chooses the drawable and tint for the main menu button from injected feature criteria, read
 * fresh on every call so results follow flag changes. The shuffle-channel criterion outranks every
 * other flag in both getters: when it is on, the small arrow icon is used and tinted with the
 * primary text/icon color; otherwise the tint getter returns 0.
 */
package app.mainmenu

import javax.inject.Inject
import app.gallery.policy.VerticalFeedExperiments
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.shorts.ShortsVisibilityChecker
import shufflechannel.ShuffleChannelCriterion
import co.briroto.x.R
import resources.ResourceProvider

class MainMenuIconResolver @Inject constructor(
    private val resourcesProvider: ResourceProvider,
    private val featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion,
    private val newSectionNamesCriterion: SectionNamesCriterion,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    private val menuCriterion: MenuCriterion,
    private val shuffleChannelCriterion: ShuffleChannelCriterion
) {
    fun getMenuIconTint() = when {
        shuffleChannelCriterion.isEnabled() -> resourcesProvider.getColor(R.color.text_icons_primary)
        else -> 0
    }

    /**
     * The first matching branch wins. For example, with shuffle and new design off and featured
     * tabs on, this returns ic_hamburger_menu_nd while shorts are hidden and ic_hamburger_menu
     * while they are shown. With no flags on, it falls back to arrow_menu_small.
     */
    fun getMenuIconRes() = when {
        shuffleChannelCriterion.isEnabled() -> R.drawable.arrow_menu_small
        menuCriterion.isNewDesignEnabled() -> R.drawable.ic_hamburger_menu_nd
        (featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled() || newSectionNamesCriterion.isSectionNamesEnabled()) && verticalFeedCriterion.isShortsHidden() -> R.drawable.ic_hamburger_menu_nd
        featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled() || newSectionNamesCriterion.isSectionNamesEnabled() -> R.drawable.ic_hamburger_menu
        else -> R.drawable.arrow_menu_small
    }
}
