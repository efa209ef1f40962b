/*
 * Dagger provider methods turn the injected Fragment into named Boolean flags, using type checks,
 * a tag check and section criteria, and feed those flags into two resolvers.
 * resolveToolbarController and resolveToolbarLayout each walk an ordered if-chain in which the
 * first matching branch wins, so branch order decides the result when several criteria are on.
 * Criteria arrive as Provider instances and are read only when their branch is reached. In both
 * chains, the section-names flags combined with the shorts and vertical-feed criteria are tested
 * first.
 */
package obtavel

import androidx.fragment.app.Fragment
import co.briroto.x.R
import gallery.tabs.AbpvNdToolbarController
import gallery.tabs.FeaturedCollectiveTopMenuToolbarController
import gallery.tabs.GamesToolbarController
import gallery.tabs.XShortsToolbarController
import gallery.tabs.ShuffleChannelToolbarController
import gallery.tabs.ToolbarController
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.mainmenu.MenuCriterion
import app.shorts.ShortsVisibilityChecker
import mobi.garlavel.app.features.ShortsCriterion
import javax.inject.Provider
import javax.inject.Named
import dagger.Module
import dagger.Provides
import shufflechannel.ShuffleChannelCriterion
import mobi.garlavel.explore2.ui.element.content.fragment.content.NewZenvoRixGalleryFragment
import mobi.garlavel.gallery_new.NewZenmeLinGalleryFragment
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment

/**
 * The fragment component's toolbar module: from the fragment's type and the section criteria it
 * picks the toolbar's layout (the fragments' menuId) and its controller.
 */
@Module
class ToolbarLayoutResolver {

    /**
     * Compares exact canonical class names, so a subclass of either fragment yields false, unlike
     * the is-checks in the other providers. The parameter here is non-null.
     */
    @Provides
    @Named("isFeaturedOrSubscriptionsFragment")
    fun isFeaturedOrSubscriptionsFragment(fragment: Fragment): Boolean {
        return listOf<String?>(
            NewFeaturedFragment::class.java.getCanonicalName(),
            NewSubscriptionsFragment::class.java.getCanonicalName()
        ).contains(fragment.javaClass.getCanonicalName())
    }

    @Provides
    @Named("isCollectiveFragment")
    fun isCollectiveFragment(fragment: Fragment?): Boolean {
        return fragment is NewCollectiveFragment
    }

    /**
     * A null fragment fails both is-checks, and the && then skips the featured tabs criterion
     * entirely.
     */
    @Provides
    @Named("isFeaturedOrCollectiveInMenu")
    fun isFeaturedOrCollectiveInMenu(
        fragment: Fragment?,
        featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion
    ): Boolean {
        return (fragment is NewFeaturedFragment || fragment is NewCollectiveFragment)
                && featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled()
    }

    /**
     * Picks the controller in priority order: shorts, vertical feed, shuffle channel,
     * featured/collective in menu, and finally the games controller as the fallback. Example: a
     * section-names fragment with both shorts and vertical feed enabled gets
     * XShortsToolbarController, because the first branch is tested first.
     */
    @Provides
    fun resolveToolbarController(
        @Named("isFeaturedOrCollectiveInMenu") featuredCollectiveTabFragmentCriterion: Boolean,
        @Named("isNewSectionNamesFragment") newSectionNames: Boolean,
        @Named("isSubscriptionsFragmentWithNewSections") newSectionNamesAuthCriterion: Boolean,
        @Named("isFeaturedOrSubscriptionsFragment") isFragmentSupportShuffleToolbar: Boolean,
        featuredCollectiveTopMenuToolbarControllerLazy: Provider<FeaturedCollectiveTopMenuToolbarController>,
        shuffleChannelToolbarController: Provider<ShuffleChannelToolbarController>,
        verticalFeedCriterion: Provider<ShortsVisibilityChecker>,
        abpvNdToolbarControllerLazy: Provider<AbpvNdToolbarController>,
        ifnGamesToolbarControllerLazy: Provider<GamesToolbarController>,
        shuffleChannelCriterionLazy: Provider<ShuffleChannelCriterion>,
        xShortsToolbarController: Provider<XShortsToolbarController>,
        shortsCriterion: Provider<ShortsCriterion>
    ): ToolbarController {
        // The && short-circuits, so shortsCriterion is only resolved when one of the two
        // section-names flags is true.
        if ((newSectionNames || newSectionNamesAuthCriterion) && shortsCriterion.get().isEnabled()) {
            return xShortsToolbarController.get()
        } else if ((newSectionNames || newSectionNamesAuthCriterion)
            && verticalFeedCriterion.get().isVerticalFeedEnabled()
        ) {
            return abpvNdToolbarControllerLazy.get()
        } else if (isFragmentSupportShuffleToolbar && shuffleChannelCriterionLazy.get().isEnabled()) {
            return shuffleChannelToolbarController.get()
        } else {
            // Reached only when no earlier branch matched. If this flag is also false, control
            // falls through to the games controller below.
            if (featuredCollectiveTabFragmentCriterion) {
                return featuredCollectiveTopMenuToolbarControllerLazy.get()
            }
        }
        return ifnGamesToolbarControllerLazy.get()
    }

    /**
     * Mirrors the controller's first two branches, then differs: the section-names and shuffle
     * checks use the criteria alone, not the fragment flags. So a fragment outside the
     * section-names set still gets new_section_toolbar_layout_without_sections when section names
     * are enabled.
     */
    @Provides
    @Named("toolbarLayout")
    fun resolveToolbarLayout(
        @Named("isFeaturedFragment") featuredUnreadsCriterion: Boolean,
        @Named("isSubscriptionsFragment") subscriptionsUnreadsCriterion: Boolean,
        @Named("isNewSectionNamesFragment") isNewSectionNamesCriterion: Boolean,
        @Named("isSubscriptionsFragmentWithNewSections") newSectionNamesAuthCriterion: Boolean,
        @Named("isFeaturedOrSubscriptionsFragment") isFragmentSupportShuffleToolbar: Boolean,
        newSectionNamesCriterionLazy: Provider<SectionNamesCriterion>,
        verticalFeedCriterion: Provider<ShortsVisibilityChecker>,
        shuffleChannelCriterionLazy: Provider<ShuffleChannelCriterion>,
        menuCriterionLazy: Provider<MenuCriterion>,
        shortsCriterion: Provider<ShortsCriterion>
    ): Int {
        if ((isNewSectionNamesCriterion || newSectionNamesAuthCriterion) && shortsCriterion.get().isEnabled()) {
            return R.layout.toolbar_xshorts
        } else if ((isNewSectionNamesCriterion || newSectionNamesAuthCriterion) &&
            verticalFeedCriterion.get().isVerticalFeedEnabled()
        ) {
            return R.layout.toolbar_abpv
        } else if (newSectionNamesCriterionLazy.get().isSectionNamesEnabled()) {
            return R.layout.new_section_toolbar_layout_without_sections
        } else if (shuffleChannelCriterionLazy.get().isEnabled()) {
            return if (isFragmentSupportShuffleToolbar) {
                R.layout.menu_toolbar_shuffle_channel_layout
            } else {
                R.layout.menu_toolbar_layout
            }
        } else {
            // Example: with the new menu enabled, section names and shuffle disabled, a
            // NewSubscriptionsFragment gives toolbar_ifn_new_menu, while any other fragment gives
            // menu_toolbar_layout_new_menu.
            return if (menuCriterionLazy.get().isNewMenuEnabled()) {
                if (featuredUnreadsCriterion || subscriptionsUnreadsCriterion) {
                    R.layout.toolbar_ifn_new_menu
                } else {
                    R.layout.menu_toolbar_layout_new_menu
                }
            } else {
                if (featuredUnreadsCriterion || subscriptionsUnreadsCriterion) {
                    R.layout.menu_toolbar_with_unread_counter_layout
                } else {
                    R.layout.menu_toolbar_layout
                }
            }
        }
    }

    /**
     * Matches on the fragment's tag, not its type, so any fragment added with the tag
     * SUBSCRIPTIONS qualifies; a null tag gives false.
     */
    @Provides
    @Named("isSubscriptionsFragmentWithNewSections")
    fun isSubscriptionsFragmentWithNewSections(
        fragment: Fragment,
        newSectionNamesCriterion: SectionNamesCriterion
    ): Boolean {
        return "SUBSCRIPTIONS" == fragment.getTag()
                && newSectionNamesCriterion.isSectionNamesEnabled()
    }

    @Provides
    @Named("isNewSectionNamesFragment")
    fun isNewSectionNamesFragment(
        fragment: Fragment?,
        newSectionNamesCriterion: SectionNamesCriterion
    ): Boolean {
        // Covers four fragment types. A null fragment is an instance of none of them, so the
        // result is false.
        return (fragment is NewFeaturedFragment
                || fragment is NewCollectiveFragment
                || fragment is NewSubscriptionsFragment
                || fragment is NewZenmeLinGalleryFragment)
                && newSectionNamesCriterion.isSectionNamesEnabled()
    }

    @Provides
    @Named("isZenvoRixGalleryFragment")
    fun isZenvoRixGalleryFragment(fragment: Fragment?): Boolean {
        return fragment is NewZenvoRixGalleryFragment
    }

    @Provides
    @Named("isFeaturedFragment")
    fun isFeaturedFragment(fragment: Fragment?): Boolean {
        return fragment is NewFeaturedFragment
    }

    @Provides
    @Named("isSubscriptionsFragment")
    fun isSubscriptionsFragment(fragment: Fragment?): Boolean {
        return fragment is NewSubscriptionsFragment
    }

    companion object
}
