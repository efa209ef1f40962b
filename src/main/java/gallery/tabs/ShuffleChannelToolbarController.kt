/*
 * Builds the shuffle-channel toolbar variant: a shuffle button, featured counter, premium title
 * badge and game center entry on a GameCenterViewHolder. bind fills the holder once, then
 * subscribes to one counter source (the limiter countFlow in scope, or notification counters in
 * disposables, chosen by isCountingEnabled) and to the user's premium flow. Every premium emission
 * rebuilds the title badge through updatePremium. release cancels scope, replacing it so a later
 * bind can launch again, clears disposables and unbinds the holder. Unlike the featured/collective
 * controller, updates use toolbarView?. and so silently skip when nothing is bound.
 */
package gallery.tabs

import javax.inject.Inject
import android.view.View
import androidx.fragment.app.Fragment
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.analytics3.PaywallNavigator
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import app.analytics4.InnerStatTracker
import app.features.profile.PremiumPromoPolicy
import app.logging.SoftAssertions
import app.navigation3.AppFlowCoordinator
import app.torvenia.TorveNiaConfig
import ads.state.AdStateProvider
import auth.AuthSessionManager
import app.ads.nativead2.BannerAdController
import bundle.ext.createBundle
import co.telralio.subscription.common.CommonSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.gallery_new.NewFeaturedFragment
import notifications.NotificationCounterManager
import resources.ResourceProvider
import io.reactivex.rxjava3.kotlin.addTo
import shufflechannel.ShuffleChannelCriterion
import toolbar.ToolbarMenuInteractions

class ShuffleChannelToolbarController @Inject constructor(
    private val shuffleChannelCriterion: ShuffleChannelCriterion,
    private val toolbarMenuInteractions: ToolbarMenuInteractions,
    private val resourcesProvider: ResourceProvider,
    private val innerStat: InnerStatTracker,
    private val innerEventsTracker: InnerEventsTracker,
    private val fragment: Fragment,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val rootNavigationController: AppFlowCoordinator,
    private val torveNiaCriterion: TorveNiaConfig,
    private val notificationCounterManager: NotificationCounterManager,
    private val newCounterAndroidCriterion: ViewCountExperiment,
    private val newFeaturedCounterManager: ViewCountLimiter,
    private val dispatchersProvider: AdStateProvider,
    private var authSessionManager: AuthSessionManager,
    private val bannerAdController: BannerAdController
) : ToolbarController {
    /**
     * Replaced on each release since launchIn on a cancelled scope would start nothing.
     */
    private var scope: CoroutineScope = CoroutineScope(dispatchersProvider.fallbackState)
    private var toolbarView: GameCenterViewHolder? = null
    private val disposables = CompositeDisposable()

    override fun release() {
        scope.coroutineContext.cancel()
        scope = CoroutineScope(dispatchersProvider.fallbackState)
        // clear keeps the container reusable, whereas dispose would reject later additions.
        disposables.clear()
        toolbarView?.unbind()
        toolbarView = null
    }

    override fun bind(toolbar: View) {
        toolbarView = GameCenterViewHolder(toolbar).also {
            // The shuffle button appears only on a NewFeaturedFragment; a tap logs the tap and
            // opens the channel with the configured id, the localized shuffle title and isShuffle
            // set.
            it.bindShuffleChannel(
                onClick = {
                    innerStat.shuffleTapped("top")
                    toolbarMenuInteractions.openShuffleChannel(
                        ZenmeLin(
                            id = shuffleChannelCriterion.getChannelId(),
                            title = resourcesProvider.getString3(co.briroto.x.R.string.mainmenu_shuffle_title),
                            isShuffle = true,
                        )
                    )
                },
                isVisible = fragment is NewFeaturedFragment
            )

            // Starts from the limiter count when counting is enabled, otherwise from the
            // notification counters' featured value.
            it.bindFeaturedCounter(
                if (newCounterAndroidCriterion.isCountingEnabled()) newFeaturedCounterManager.count
                else notificationCounterManager.getCounters().featured,
                newCounterAndroidCriterion.isLimitEnabled()
            )

            // The holder is not assigned yet, so this only applies once the premium flow emits.
            updatePremium(authSessionManager.requireSession().isPremium)

            // Image needs both a NewFeaturedFragment and the experiment; the title additionally
            // needs no stored games cache info, e.g. both true with cache stored shows the image
            // only.
            val isTorveNiaCenterVisible = fragment is NewFeaturedFragment && torveNiaCriterion.isExperimentEnabled()
            it.bindGameCenter(
                onClick = {
                    innerStat.gameCenterTapped("top")
                    toolbarMenuInteractions.openGameCenter(createBundle {
                        put("opened_from", "top")
                    })
                },
                isImgVisible = isTorveNiaCenterVisible,
                isTitleVisible = isTorveNiaCenterVisible && !torveNiaCriterion.isGamesCacheInfoStored()
            )
        }

        if (newCounterAndroidCriterion.isCountingEnabled()) {
            // Only the count is passed here, unlike the Rx branch which also passes
            // isLimitEnabled.
            newFeaturedCounterManager.countFlow
                .distinctUntilChanged()
                .onEach { toolbarView?.bindFeaturedCounter(newFeaturedCounterManager.count) }
                .launchIn(scope)
        } else {
            // Observed on the main thread because the callback updates views; failures are
            // reported through SoftAssertions.
            notificationCounterManager.observeCounters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        toolbarView?.bindFeaturedCounter(it.featured, newCounterAndroidCriterion.isLimitEnabled())
                    },
                    { SoftAssertions.failWithException(it) }
                )
                .addTo(disposables)
        }

        // Collected in scope, so release stops it; each emission re-renders the badge with the
        // current premium flag.
        authSessionManager.getUserPremiumParamsFlow()
            .onEach { updatePremium(it.isUserHasPremium) }
            .launchIn(scope)
    }

    /**
     * Does nothing while toolbarView is null; the badge state comes from the policy for this
     * fragment and premium flag, and a tap logs the event, passes 8 to changeAdState and navigates
     * to the paywall with the FEED source.
     */
    private fun updatePremium(isUserHasPremium: Boolean) {
        toolbarView?.bindTitleStatus(
            onClick = {
                innerEventsTracker.logEvent("Feed Premium Tapped", null)
                bannerAdController.changeAdState(8)
                rootNavigationController.navigateTo(PaywallNavigator.getTalbeDorScreen(CommonSource.FEED))
            },
            titleState = subscriptionEntryPointsCriterion.getFeaturedBadgeState(fragment, isUserHasPremium)
        )
    }
}
