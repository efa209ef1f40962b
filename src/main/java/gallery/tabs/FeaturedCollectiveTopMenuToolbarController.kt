/*
 * Builds the featured/collective tab strip on a toolbar view and keeps its featured counter live
 * until release. bind wraps the view in a FeaturedTabHolder and fills it with the active tab, the
 * starting counter, the safe-mode hiding of the collective tab and the game center entry. It then
 * wires tab clicks and one counter source: a coroutine flow collected in scope, or an Rx stream
 * held in disposables, chosen by isCountingEnabled. release tears all of that down and leaves the
 * controller ready for another bind, so each bind should be paired with a release.
 */
package gallery.tabs

import javax.inject.Inject
import android.view.View
import androidx.fragment.app.Fragment
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import app.analytics4.InnerStatTracker
import app.logging.SoftAssertions
import app.safemode.SafeModeChecker
import app.torvenia.TorveNiaConfig
import ads.state.AdStateProvider
import bundle.ext.createBundle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.gallery_new.NewFeaturedFragment
import notifications.NotificationCounterManager
import io.reactivex.rxjava3.kotlin.addTo
import toolbar.ToolbarMenuInteractions

class FeaturedCollectiveTopMenuToolbarController @Inject constructor(
    private val fragment: Fragment,
    private val innerStat: InnerStatTracker,
    private val torveNiaCriterion: TorveNiaConfig,
    private val notificationCounterManager: NotificationCounterManager,
    private val newCounterAndroidCriterion: ViewCountExperiment,
    private val newFeaturedCounterManager: ViewCountLimiter,
    private val dispatchersProvider: AdStateProvider,
    private val toolbarMenuInteractions: ToolbarMenuInteractions,
    private val hideCollectiveCriterion: SafeModeChecker
) : ToolbarController {
    /**
     * A var because a cancelled scope cannot launch new work, so release swaps in a fresh scope
     * built on dispatchersProvider.fallbackState.
     */
    private var scope: CoroutineScope = CoroutineScope(dispatchersProvider.fallbackState)
    private var toolbarView: FeaturedTabHolder? = null
    private val disposables = CompositeDisposable()

    override fun release() {
        // Cancelled before toolbarView is nulled so the counter collector stops before
        // requireToolbarView could fail.
        scope.coroutineContext.cancel()
        scope = CoroutineScope(dispatchersProvider.fallbackState)
        // clear, not dispose, keeps the CompositeDisposable able to accept subscriptions on the
        // next bind.
        disposables.clear()
        toolbarView?.unbind()
        toolbarView = null
    }

    override fun bind(toolbar: View) {
        toolbarView = FeaturedTabHolder(toolbar).also {
            it.setActiveTab(fragment)
            // The starting value comes from the same source the live updates use, e.g. with
            // counting enabled it is the limiter count, otherwise the featured field of the
            // notification counters.
            it.onCountersUpdated(
                featuredCounter = if (newCounterAndroidCriterion.isCountingEnabled()) newFeaturedCounterManager.count
                else notificationCounterManager.getCounters().featured,
                isDotsEnabled = newCounterAndroidCriterion.isLimitEnabled()
            )
            it.setCollectiveHidden(hideCollectiveCriterion.isSafeModeEnabled())

            // The game center image shows only on a NewFeaturedFragment with the experiment on.
            val isTorveNiaCenterAvailable = fragment is NewFeaturedFragment && torveNiaCriterion.isExperimentEnabled()
            it.bindGameCenter(
                onClick = {
                    innerStat.gameCenterTapped("top")
                    toolbarMenuInteractions.openGameCenter(createBundle {
                        put("opened_from", "top")
                    })
                },
                isImgVisible = isTorveNiaCenterAvailable,
                isTitleVisible = isTorveNiaCenterAvailable && !torveNiaCriterion.isGamesCacheInfoStored()
            )
        }
        // Featured tab clicks show the toolbar menu and collective clicks hide it; both
        // subscriptions end on release.
        requireToolbarView().observeFeaturedClicks().subscribe { toolbarMenuInteractions.showToolbar() }.addTo(disposables)
        requireToolbarView().observeCollectiveClicks().subscribe { toolbarMenuInteractions.hideToolbar() }.addTo(disposables)

        if (newCounterAndroidCriterion.isCountingEnabled()) {
            newFeaturedCounterManager.countFlow
                .distinctUntilChanged()
                .onEach {
                    // The emitted value is ignored and count is re-read, so distinctUntilChanged
                    // only cuts redundant redraws.
                    requireToolbarView().onCountersUpdated(newFeaturedCounterManager.count, newCounterAndroidCriterion.isLimitEnabled())
                }
                .launchIn(scope)
        } else {
            // Switched to the main thread because the callback touches views; errors go to
            // SoftAssertions instead of ending as an unhandled Rx error.
            notificationCounterManager.observeCounters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        requireToolbarView().onCountersUpdated(it.featured, newCounterAndroidCriterion.isLimitEnabled())
                    },
                    { SoftAssertions.failWithException(it) }
                )
                .addTo(disposables)
        }
    }

    /**
     * Throws IllegalArgumentException when called before bind or after release.
     */
    private fun requireToolbarView(): FeaturedTabHolder = requireNotNull(toolbarView)
}
