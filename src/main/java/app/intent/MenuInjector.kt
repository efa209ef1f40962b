/*
 * Each setter writes one menu piece straight into a field of the given NewMenuFragment. Nothing is
 * checked, so a second call for the same field replaces the earlier value.
 */
package app.intent

import app.mainmenu.MenuCriterion
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import menu.tabs.MenuTabsContract
import mobi.garlavel.main.NewMenuFragment
import popup.PopupQueuePresenter

/**
 * The screen components hand a menu screen (NewMenuFragment) its menu pieces through these
 * setters (from Java, so static), after its toolbar pieces.
 */
object MenuInjector {

    @JvmStatic
    fun setPopupQueuePresenter(instance: NewMenuFragment, popupQueuePresenter: PopupQueuePresenter) {
        instance.popupQueuePresenter = popupQueuePresenter
    }

    @JvmStatic
    fun setFeaturedCollectiveTabsInMenuCriterion(instance: NewMenuFragment, criterion: FeaturedTabsCriterion) {
        instance.featuredCollectiveTabsInMenuCriterion = criterion
    }

    @JvmStatic
    fun setNewSectionNamesCriterion(instance: NewMenuFragment, criterion: SectionNamesCriterion) {
        instance.newSectionNamesCriterion = criterion
    }

    @JvmStatic
    fun setMenuTabsContract(instance: NewMenuFragment, menuTabsContract: MenuTabsContract) {
        // The tabs contract lands in the fragment's menuBadgeToolbarController field.
        instance.menuBadgeToolbarController = menuTabsContract
    }

    @JvmStatic
    fun setMenuCriterion(instance: NewMenuFragment, menuCriterion: MenuCriterion) {
        instance.menuCriterion = menuCriterion
    }
}
