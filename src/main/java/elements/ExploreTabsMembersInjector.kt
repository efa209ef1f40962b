/*
 * Each setter writes one dependency into one field of the given fragment and does nothing more. A
 * repeated call replaces the earlier value.
 */
package elements

import app.playback.PlaybackScrollController
import explore.tabs2.ExploreTabsController
import explore.tabs2.FilterAndSortPresenter
import gallery.player.ExoPlayerController
import mobi.garlavel.explore2.ui.fragment.element.ZenvoRixElementsFragment

/**
 * The explore elements component hands ZenvoRixElementsFragment its pieces through these setters
 * (from Java, so static).
 */
object ExploreTabsMembersInjector {

    @JvmStatic
    fun injectPlayerHolder(instance: ZenvoRixElementsFragment, playerHolder: ExoPlayerController) {
        instance.playerHolder = playerHolder
    }

    @JvmStatic
    fun injectTabsController(instance: ZenvoRixElementsFragment, presenter: ExploreTabsController) {
        instance.presenter = presenter
    }

    /**
     * The parameter type, not the method name, decides what is set: this one fills
     * filterAndSortPresenter.
     */
    @JvmStatic
    fun injectAlertHelper(instance: ZenvoRixElementsFragment, filterAndSortPresenter: FilterAndSortPresenter) {
        instance.filterAndSortPresenter = filterAndSortPresenter
    }

    /**
     * This one fills the fragment's diller field with the playback scroll controller.
     */
    @JvmStatic
    fun injectOpenChatInteraction(instance: ZenvoRixElementsFragment, diller: PlaybackScrollController) {
        instance.diller = diller
    }
}
