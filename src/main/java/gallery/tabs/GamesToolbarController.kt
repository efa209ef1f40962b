/*
 * Drives a fragment's toolbar badge and game center entry. bind wraps the given view in a
 * PremiumTitleHolder, configures the game center tap and visibility, and starts three flow
 * collectors that recompute the badge state. Each badge state comes from
 * PremiumPromoPolicy.getFeaturedBadgeState for the fragment and a boolean. A badge tap logs an
 * event, hides the banner ad and navigates to a paywall screen. release cancels the collectors and
 * drops the holder, so the next bind starts on a fresh scope.
 */
package gallery.tabs

import javax.inject.Inject
import android.view.View
import androidx.fragment.app.Fragment
import app.ads.nativead2.BannerAdController
import app.analytics3.PaywallNavigator
import app.analytics4.AnalyticsEventSender
import app.analytics4.InnerStatTracker
import app.features.profile.PremiumPromoPolicy
import app.features.profile.SubscriptionBadgeState
import app.lto.LimitedTimeOfferManager
import app.navigation3.AppFlowCoordinator
import app.trial.TrialEntrypointPresenter
import app.torvenia.TorveNiaConfig
import ads.state.AdStateProvider
import toolbar.ToolbarMenuInteractions
import auth.AuthSessionManager
import bundle.ext.createBundle
import co.telralio.subscription.common.CommonSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.gallery_new.NewFeaturedFragment

class GamesToolbarController @Inject constructor(
    private val fragment: Fragment,
    private val innerStat: InnerStatTracker,
    private val torveNiaCriterion: TorveNiaConfig,
    private val toolbarMenuInteractions: ToolbarMenuInteractions,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val rootNavigationController: AppFlowCoordinator,
    private val innerEventsTracker: AnalyticsEventSender,
    private var authSessionManager: AuthSessionManager,
    private val dispatchersProvider: AdStateProvider,
    private var limitedTimeOfferManager: LimitedTimeOfferManager,
    private val trialManager: TrialEntrypointPresenter,
    private val bannerAdController: BannerAdController
) : ToolbarController {

    /**
     * Null before bind and after release; applyTitleStatus does nothing while it is null.
     */
    private var premiumTitleHolder: PremiumTitleHolder? = null

    /**
     * All flows started in bind are collected in this scope, so cancelling it in release stops
     * every collector at once.
     */
    private var scope = CoroutineScope(dispatchersProvider.fallbackState)

    override fun release() {
        scope.coroutineContext.cancel()
        // A cancelled scope can't start new coroutines, so it is replaced here for the next bind.
        scope = CoroutineScope(dispatchersProvider.fallbackState)
        premiumTitleHolder?.unbind()
        premiumTitleHolder = null
    }

    override fun bind(view: View) {
        premiumTitleHolder = PremiumTitleHolder(view).apply {
            val promoState =
                subscriptionEntryPointsCriterion.getFeaturedBadgeState(fragment, authSessionManager.requireSession().isAuthorized())
            applyTitleStatus(promoState)
            // The game center shows only in NewFeaturedFragment. The image also needs the
            // experiment enabled, and the dots need the image plus games cache info not yet
            // stored.
            val isVisible = fragment is NewFeaturedFragment
            val isImgVisible = isVisible && torveNiaCriterion.isExperimentEnabled()
            val isDotsVisible = isImgVisible && !torveNiaCriterion.isGamesCacheInfoStored()
            setupGameCenter(
                {
                    // "top" is passed both to the tap counter and as the opened_from value in the
                    // games bundle.
                    innerStat.gameCenterTapped("top")
                    toolbarMenuInteractions.openGames(
                        createBundle {
                            put("opened_from", "top")
                        }
                    )
                },
                isImgVisible,
                isDotsVisible,
            )
        }

        // This collector passes isUserHasPremium, while the initial state and the two collectors
        // below pass the session's isAuthorized.
        authSessionManager.getUserPremiumParamsFlow()
            .onEach {
                applyTitleStatus(
                    subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                        fragment,
                        it.isUserHasPremium
                    )
                )
            }.launchIn(scope)

        // Only true emissions recompute the badge; a false one leaves the last applied state in
        // place.
        limitedTimeOfferManager.offerFlow.onEach { ltoState ->
            if (ltoState) {
                applyTitleStatus(
                    subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                        fragment,
                        authSessionManager.requireSession().isAuthorized()
                    )
                )
            }
        }.launchIn(scope)

        // Same rule as the offer flow: the badge is recomputed only when the trial reports active.
        trialManager.trialStatus.onEach { isTrialActive ->
            if (isTrialActive) {
                applyTitleStatus(
                    subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                        fragment,
                        authSessionManager.requireSession().isAuthorized()
                    )
                )
            }
        }.launchIn(scope)
    }

    /**
     * Every state is bound with the same tap action, so each visible badge variant leads to the
     * same paywall screen with source FEED.
     */
    private fun applyTitleStatus(state: SubscriptionBadgeState) {
        premiumTitleHolder?.bindTitleStatus(
            {
                innerEventsTracker.logEvent("Feed Premium Tapped", null)
                bannerAdController.setVisibility(View.GONE)
                rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.FEED))
            },
            state
        )

    }
}
