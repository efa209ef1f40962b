/*
 * Passes every constructor dependency unchanged to BaseMenuPresenter and overrides only how the
 * panel appears and disappears. Showing makes the container view visible and then runs the base
 * showMenu; openMenu toggles between that and hideMenu according to the base's menuState. It also
 * supplies the panel's plain MenuItemAnimator.
 */
package app.mainmenu

import android.view.View
import app.ads.nativead2.BannerAdController
import app.ads6.AdController
import app.chat.backend.UnreadMessagesUpdater
import app.feed.HardcodeFeedState
import app.lto.LimitedTimeOfferManager
import app.mainmenu.common.MenuItemAnimator
import app.trial.TrialEntrypointPresenter
import javax.inject.Inject
import menu.MenuActionsDirector
import menu.MenuState
import shufflechannel.ShuffleChannelCriterion
import studio.brilarix.StudioLimitsHelper

/**
 * The main menu as a panel over the screen, which MenuController shows while the new menu
 * (MenuCriterion) is off: the toolbar's menu tap shows it, the same tap or back hides it.
 */
class MainMenuPresenter @Inject constructor(
    adapter: GalleryComponent,
    unreadCountUpdater: UnreadMessagesUpdater,
    actionsDirector: MenuActionsDirector,
    resourcesHolder: MainMenuIconResolver,
    itemsProvider: MainMenuItemFilter,
    bannerAdController: BannerAdController,
    hardcodeFeedController: HardcodeFeedState,
    interstitialController: AdController,
    shuffleChannelCriterion: ShuffleChannelCriterion,
    menuCriterion: MenuCriterion,
    studioCriterion: StudioLimitsHelper,
    limitedTimeOfferManager: LimitedTimeOfferManager,
    trialManager: TrialEntrypointPresenter,
) : BaseMenuPresenter(
    adapter, unreadCountUpdater, actionsDirector, resourcesHolder, itemsProvider, bannerAdController,
    hardcodeFeedController, interstitialController, shuffleChannelCriterion, menuCriterion, studioCriterion,
    limitedTimeOfferManager, trialManager,
) {

    override fun onMenuShown() {
        menuView.containerView.visibility = View.VISIBLE
        showMenu()
    }

    override fun openMenu() {
        // Only the SHOWN state hides: the base hide runs first, then the container leaves the
        // layout. Any other state takes the show path.
        if (menuState == MenuState.SHOWN) {
            hideMenu()
            menuView.containerView.visibility = View.GONE
        } else {
            onMenuShown()
        }
    }

    /**
     * A new animator on each call, with no subclass of its own.
     */
    override fun createItemAnimator(): MenuItemAnimator = MenuItemAnimator()
}
