/*
 * Decides which main menu entries appear and in what order. A fixed sequence of items is filtered
 * by a per-item check against feature flags, safe mode, geo and subscription state, and each
 * surviving item is then passed through the name decorator. When the hardcoded feed is enabled,
 * this pipeline is skipped entirely and FEATURED is returned alone, without decoration. Display
 * order comes from allItems, not from the order of the item constants.
 */
package app.mainmenu

import app.chat.blocked.ChatFeatures
import app.chat.criteria.ExperimentEnabledCriterion
import app.features.profile.PaidSubscriptionCriterion
import app.geo.request.GeoCriterion
import app.safemode.SafeModeChecker
import app.feed.HardcodeFeedState
import app.mainmenu.MainMenuNameDecorator
import shufflechannel.ShuffleChannelCriterion
import mobi.garlavel.menu.MenuItem as MainMenuItem
import app.lto.LimitedTimeOfferManager
import app.trial.TrialEntrypointPresenter
import mobi.garlavel.app.features.ShortsCriterion
import app.torvenia.TorveNiaConfig
import auth.AuthSessionManager

/**
 * filter menu items according to feature flags and other criteria and decorate their names
 */
class MainMenuItemFilter(
    private val exploreCriterion: ExploreCriterion,
    private val newChatCriterion: ChatFeatures,
    private val chatEnabledCriterion: ExperimentEnabledCriterion,
    private val geoCriterion: GeoCriterion,
    private val hideCollectiveCriterion: SafeModeChecker,
    private val hardcodeFeedController: HardcodeFeedState,
    private val mainMenuNameDecorator: MainMenuNameDecorator,
    private val menuCriterion: MenuCriterion,
    private val shuffleChannelCriterion: ShuffleChannelCriterion,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager,
    private val torveNiaCriterion: TorveNiaConfig,
    private val shortsCriterion: ShortsCriterion,
    private val limitedTimeOfferManager: LimitedTimeOfferManager,
    private val trialManager: TrialEntrypointPresenter
) {

    /**
     * There is no else branch, so this expression must name every item constant. FEATURED,
     * SUBSCRIPTIONS and PROFILE are always kept.
     */
    private fun filterItems(item: MainMenuItem) = when (item) {
        MainMenuItem.FEATURED -> true
        MainMenuItem.GAMES -> torveNiaCriterion.isExperimentEnabled()
        MainMenuItem.COLLECTIVE -> !hideCollectiveCriterion.isSafeModeEnabled()
        MainMenuItem.SUBSCRIPTIONS -> true
        MainMenuItem.EXPLORE -> exploreCriterion.isExploreEnabled()
        MainMenuItem.PROFILE -> true
        MainMenuItem.CHATS -> chatEnabledCriterion.isEnabled && newChatCriterion.isAppExperimentEnabled()
        MainMenuItem.MAP -> geoCriterion.isGeoEnabled
        MainMenuItem.CHANNEL_FEED -> menuCriterion.isZenmeLinEnabled()
        MainMenuItem.SHUFFLE -> shuffleChannelCriterion.isEnabled()
        // LTO, TRIAL and PREMIUM split non-premium users when paid subscription is available. With
        // the LTO entry point on, only LTO shows. With it off, TRIAL shows if a trial is active,
        // otherwise PREMIUM. Thanks to short-circuiting, requireSession() is reached here only
        // after the earlier checks pass.
        MainMenuItem.LTO -> limitedTimeOfferManager.isEntryPointEnabled() && !authSessionManager.requireSession().isPremiumSubscriber()
        MainMenuItem.TRIAL -> paidSubscriptionCriterion.isPaidSubscriptionAvailable() && !authSessionManager.requireSession().isPremiumSubscriber() && !limitedTimeOfferManager.isEntryPointEnabled() && trialManager.isTrialActive
        MainMenuItem.PREMIUM -> paidSubscriptionCriterion.isPaidSubscriptionAvailable() && !authSessionManager.requireSession().isPremiumSubscriber() && !limitedTimeOfferManager.isEntryPointEnabled() && !trialManager.isTrialActive
        // Premium subscribers get MY_PREMIUM instead of the three offer items above, again only
        // while paid subscription is available.
        MainMenuItem.MY_PREMIUM -> paidSubscriptionCriterion.isPaidSubscriptionAvailable() && authSessionManager.requireSession().isPremiumSubscriber()
        MainMenuItem.ACTIONS -> shortsCriterion.isEnabled()
    }

    /**
     * Every call re-runs all criteria checks, and toList() materializes the lazy sequence into a
     * fresh list each time.
     */
    fun getVisibleItems(): List<MainMenuItem> {
        if (!hardcodeFeedController.isHardcodeFeedEnabled()) {
            return allItems
                .filter { item -> filterItems(item) }
                .map { index ->
                    mainMenuNameDecorator.decorate(index)
                }.toList()
        }
        return listOf(MainMenuItem.FEATURED)
    }

    /**
     * Order here is the on-screen order, with SHUFFLE placed third. Wrapping in a sequence makes
     * filter and map run item by item.
     */
    private val allItems = arrayOf(
        MainMenuItem.FEATURED,
        MainMenuItem.GAMES,
        MainMenuItem.SHUFFLE,
        MainMenuItem.COLLECTIVE,
        MainMenuItem.SUBSCRIPTIONS,
        MainMenuItem.EXPLORE,
        MainMenuItem.PROFILE,
        MainMenuItem.CHATS,
        MainMenuItem.MAP,
        MainMenuItem.CHANNEL_FEED,
        MainMenuItem.LTO,
        MainMenuItem.TRIAL,
        MainMenuItem.PREMIUM,
        MainMenuItem.MY_PREMIUM,
        MainMenuItem.ACTIONS,
    ).asSequence()
}
