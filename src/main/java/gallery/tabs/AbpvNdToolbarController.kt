/*
 * Builds and drives a toolbar for a fragment. bind wraps the view in a ToolbarController2 wired to
 * three tap handlers and seeds its feed name, fragment, title badge, featured counter and
 * collective visibility. It then subscribes to streams that keep the counter and badge current.
 * isCountingEnabled picks the counter source: a ViewCountLimiter flow or an RxJava stream from
 * NotificationCounterManager. All subscriptions live in coroutineScope and disposables, which
 * release stops before it unbinds the toolbar, so each bind should be paired with a later release.
 */
package gallery.tabs

import javax.inject.Inject
import android.view.View
import androidx.fragment.app.Fragment
import app.ads.nativead2.BannerAdController
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.analytics3.PaywallNavigator
import app.analytics4.AnalyticsEventSender
import co.telralio.subscription.common.CommonSource
import app.explore.coordinator.ExploreNavigator
import app.feed.HardcodeFeedState
import app.features.profile.PremiumPromoPolicy
import app.features.profile.SubscriptionBadgeState
import app.lto.LimitedTimeOfferManager
import app.logging.SoftAssertions
import app.navigation3.AppFlowCoordinator
import app.safemode.SafeModeChecker
import app.trial.TrialEntrypointPresenter
import toolbar.ToolbarMenuInteractions
import auth.AuthSessionManager
import ads.state.AdStateProvider
import io.reactivex.rxjava3.kotlin.addTo
import offerfeed.OfferFeedManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.orm.model.Counters
import mobi.garlavel.menu.MenuItem as MenuItem2
import notifications.NotificationCounterManager
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.distinctUntilChanged
import io.reactivex.rxjava3.disposables.CompositeDisposable

class AbpvNdToolbarController @Inject constructor(
    private val fragment: Fragment,
    private val notificationCounterManager: NotificationCounterManager,
    private val newCounterAndroidCriterion: ViewCountExperiment,
    private val newFeaturedCounterManager: ViewCountLimiter,
    private val toolbarMenuInteractions: ToolbarMenuInteractions,
    private val innerEventsTracker: AnalyticsEventSender,
    private val offerFeedManager: OfferFeedManager,
    private val contentTailsNavigator: ExploreNavigator,
    private val hardcodeFeedController: HardcodeFeedState,
    private val hideCollectiveCriterion: SafeModeChecker,
    private val dispatchersProvider: AdStateProvider,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val rootNavigationController: AppFlowCoordinator,
    private val authSessionManager: AuthSessionManager,
    private val limitedTimeOfferManager: LimitedTimeOfferManager,
    private val trialManager: TrialEntrypointPresenter,
    private val bannerAdController: BannerAdController
) : ToolbarController {
    /**
     * Set at the end of bind and cleared in release, so null means unbound;
     * applyMainEntryTitleStatus skips quietly while it is null, but requireToolbarController
     * throws.
     */
    private var toolbarController: ToolbarController2? = null
    /**
     * Holds only the Rx counter subscription made when counting is disabled; clear disposes it but
     * keeps the container usable for a later bind.
     */
    private val disposables = CompositeDisposable()
    /**
     * Built once over fallbackState; release cancels only its children, so the scope stays active
     * and a repeated bind can launch into it again.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(dispatchersProvider.fallbackState)

    override fun bind(view: View) {
        ToolbarController2(
            view,
            { onFeaturedTapped() },
            { onCollectiveTapped() },
            { onSubscriptionsTapped() }
        ).apply {
            // Same name that onSubscriptionsTapped passes as the title when it opens a compilation
            // instead of the subscriptions screen.
            setOfferFeedName(offerFeedManager.getFeedName())
            setFragment(fragment)
            // Seeds the badge from the current session's premium flag; the flows launched below
            // reapply it on later changes.
            applyMainEntryTitleStatus(
                subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                    fragment,
                    authSessionManager.requireSession().isPremium()
                )
            )
            // The initial value must come from the same source the later subscription uses: if
            // counting is enabled it is the limiter's count, otherwise the featured field of the
            // cached counters.
            setFeaturedCounter(
                if (newCounterAndroidCriterion.isCountingEnabled())
                    newFeaturedCounterManager.count
                else
                    notificationCounterManager.getCounters().featured,
                newCounterAndroidCriterion.isLimitEnabled(),
                newCounterAndroidCriterion.isResetOnDayChange()
            )

            // Safe mode being on hides the collective entry.
            setCollectiveHidden(hideCollectiveCriterion.isSafeModeEnabled())

            // Assigned before any flow is launched below, because their callbacks reach the
            // toolbar through requireToolbarController.
            toolbarController = this
        }
        if (newCounterAndroidCriterion.isCountingEnabled()) {
            newFeaturedCounterManager
                .countFlow
                .distinctUntilChanged()
                .onEach {
                    // Re-reads count instead of using the emitted value; after
                    // distinctUntilChanged, emissions 3, 3, 4 cause two refreshes. Unlike
                    // setFeaturedCounter, no limit flag is passed.
                    requireToolbarController().refreshFeaturedCounter(
                        newFeaturedCounterManager.count,
                        resetOnDayChange = newCounterAndroidCriterion.isResetOnDayChange()
                    )
                }
                .launchIn(coroutineScope)
        } else {
            // Switches to the Android main thread before touching the view; an error ends the
            // stream with a soft assertion instead of reaching the toolbar.
            notificationCounterManager.observeCounters()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { updateFeaturedCounter(it) },
                    { onCountersError(it) }
                ).addTo(disposables)
        }
        // Every premium-params emission reapplies the badge with the emitted flag rather than the
        // session's.
        authSessionManager
            .getUserPremiumParamsFlow()
            .onEach { params ->
                applyMainEntryTitleStatus(
                    subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                        fragment,
                        params.isUserHasPremium
                    )
                )
            }.launchIn(coroutineScope)

        // Only true emissions reapply the badge; false leaves the current one in place.
        limitedTimeOfferManager
            .offerFlow
            .onEach { isLtoAvailable ->
                if (isLtoAvailable) {
                    applyMainEntryTitleStatus(
                        subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                            fragment,
                            authSessionManager.requireSession().isPremium()
                        )
                    )
                }
            }.launchIn(coroutineScope)
        // Same rule as the offer flow: only an active trial triggers a reapply.
        trialManager
            .trialStatus
            .onEach { isTrialActive ->
                if (isTrialActive) {
                    applyMainEntryTitleStatus(
                        subscriptionEntryPointsCriterion.getFeaturedBadgeState(
                            fragment,
                            authSessionManager.requireSession().isPremium()
                        )
                    )
                }
            }.launchIn(coroutineScope)
    }

    override fun release() {
        // Subscriptions stop before unbind, so no late emission reaches an unbound toolbar; a
        // release without a prior bind only cancels and clears.
        coroutineScope.coroutineContext.cancelChildren()
        disposables.clear()
        toolbarController?.unbind()
        toolbarController = null
    }

    private fun onFeaturedTapped() {
        innerEventsTracker.trackMenuItemTapped(MenuItem2.FEATURED)
        toolbarMenuInteractions.openFeatured()
    }

    private fun onCollectiveTapped() {
        // With the hardcoded feed enabled the tap does nothing, not even tracking.
        if (!hardcodeFeedController.isHardcodeFeedEnabled()) {
            innerEventsTracker.trackMenuItemTapped(MenuItem2.COLLECTIVE)
            toolbarMenuInteractions.openCollective()
        }
    }

    private fun onSubscriptionsTapped() {
        if (hardcodeFeedController.isHardcodeFeedEnabled()) {
            return
        }
        // Only the subscriptions branch is tracked; otherwise the offer feed opens as a
        // compilation by id, flagged as opened by offer.
        if (offerFeedManager.isSubscriptionsFeed()) {
            innerEventsTracker.trackMenuItemTapped(MenuItem2.SUBSCRIPTIONS)
            toolbarMenuInteractions.openSubscriptions()
        } else {
            contentTailsNavigator.openCompilation(
                offerFeedManager.getFeedId(),
                title = offerFeedManager.getFeedName(),
                isOpenByOffer = true
            )
        }
    }

    private fun updateFeaturedCounter(counters: Counters) {
        // Rx path counterpart of the flow refresh: passes both the limit and day-reset flags with
        // the featured count.
        requireToolbarController().setFeaturedCounter(
            counters.featured,
            newCounterAndroidCriterion.isLimitEnabled(),
            newCounterAndroidCriterion.isResetOnDayChange()
        )
    }

    private fun onCountersError(e1: Throwable) {
        // Reports without rethrowing; the Rx stream has already terminated at this point.
        SoftAssertions.failWithException(e1)
    }

    private fun applyMainEntryTitleStatus(mainEntryTitleStatus: SubscriptionBadgeState) {
        // Safe call makes this a no-op while unbound. The click listener is reinstalled with each
        // state; a tap logs the event, changes the banner's visibility and navigates to the
        // paywall screen with the FEED source.
        toolbarController?.setMainEntryTitle(
            submenuClickListener = {
                innerEventsTracker.logEvent("Feed Premium Tapped", null)
                bannerAdController.setBannerVisibility(8)
                rootNavigationController.navigateTo(
                    PaywallNavigator.getTalbeDorScreen(CommonSource.FEED)
                )
            },
            state = mainEntryTitleStatus
        )
    }

    private fun requireToolbarController(): ToolbarController2 {
        // Throws IllegalArgumentException if called outside a bind/release pair.
        return requireNotNull(toolbarController)
    }
}
