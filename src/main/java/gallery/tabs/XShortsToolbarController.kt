/*
 * Drives the gallery tabs toolbar: bind creates a GalleryTabsHolder wired to three tab-click
 * handlers, and release unbinds it and cancels pending coroutines. A featured tap is tracked and
 * selects that tab, while collective and subscriptions taps are ignored while the hardcode feed is
 * enabled. Subscriptions opens directly for a logged-in user; otherwise the auth screen is
 * started, and subscriptions opens only after it returns RESULT_OK. Coroutines run in a single
 * scope built from the AdStateProvider's fallbackState and reused across bind and release cycles.
 */
package gallery.tabs

import javax.inject.Inject
import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ads.state.AdStateProvider
import app.activityresult.ActivityResult.Data as ActivityResultData
import app.activityresult.ActivityResultDispatcher
import app.analytics4.AnalyticsEventSender
import app.feed.HardcodeFeedState
import app.menu2.MenuRouter
import app.safemode.SafeModeChecker
import auth.AuthSessionManager
import toolbar.ToolbarMenuInteractions
import com.common.social.auth.AuthActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import mobi.garlavel.menu.MenuItem as MenuItem2
import kotlinx.coroutines.rx3.asFlow

class XShortsToolbarController @Inject constructor(
    private val activity: AppCompatActivity,
    private val fragment: Fragment,
    private val toolbarMenuInteractions: ToolbarMenuInteractions,
    private val innerEventsTracker: AnalyticsEventSender,
    private val hardcodeFeedController: HardcodeFeedState,
    private val hideCollectiveCriterion: SafeModeChecker,
    private val authSessionManager: AuthSessionManager,
    private val rxActivityResultManager: ActivityResultDispatcher,
    coroutineDispatcher: AdStateProvider,
) : ToolbarController {
    private val scope = CoroutineScope(coroutineDispatcher.fallbackState)
    /**
     * This is null before the first bind and after release, which is why release can be called
     * early.
     */
    private var menu: GalleryTabsHolder? = null

    /**
     * Works before bind() too; only the running launches are cancelled, so a later bind() can
     * launch again.
     */
    override fun release() {
        menu?.unbind()
        menu = null
        scope.coroutineContext.cancelChildren()
    }

    override fun bind(view: View) {
        // The holder receives method references, so its tab taps call back into this controller's
        // handlers.
        menu = GalleryTabsHolder(view, ::onFeaturedClick, ::onCollectiveClick, ::onSubscriptionsClick)
        menu?.selectFragment(fragment)
        // The collective tab is hidden whenever safe mode is on; this is checked once per bind.
        menu?.setCollectiveHidden(hideCollectiveCriterion.isSafeModeEnabled())
    }

    private fun onFeaturedClick() {
        innerEventsTracker.trackMenuItemTapped(MenuItem2.FEATURED)
        toolbarMenuInteractions.selectFeatured()
    }

    private fun onCollectiveClick() {
        if (hardcodeFeedController.isHardcodeFeedEnabled()) return

        innerEventsTracker.trackMenuItemTapped(MenuItem2.COLLECTIVE)
        toolbarMenuInteractions.selectCollective()
    }

    private fun onSubscriptionsClick() {
        if (hardcodeFeedController.isHardcodeFeedEnabled()) return

        val item = MenuItem2.SUBSCRIPTIONS
        innerEventsTracker.trackMenuItemTapped(item)
        selectMenuItem(item)
    }

    private fun selectMenuItem(menuItem: MenuItem2) {
        // A logged-in user opens subscriptions at once; returning the Unit call simply ends the
        // method early.
        if (authSessionManager.isLoggedIn()) return toolbarMenuInteractions.openSubscriptions()

        // The menu item is turned into a route string, which is passed to the auth screen as its
        // reason.
        val route = MenuRouter.toRoute(menuItem)
        startAuth(route) { onAuthFinished() }
    }

    private fun onAuthFinished() {
        toolbarMenuInteractions.openSubscriptions()
    }

    private fun startAuth(reason: String, onSuccess: () -> Unit) {
        // Waits for the single result of the auth screen started below
        scope.launch {
            // take(1) ends the collection after the first result for REQ_AUTH, so each auth start
            // consumes one result, whether it succeeded or not.
            rxActivityResultManager.observeActivityResults(REQ_AUTH).asFlow()
                .take(1)
                .collect(AuthResultCollector(onSuccess))
        }
        val intent = AuthActivity.createIntentWithParams(activity, reason, null)
        activity.startActivityForResult(intent, REQ_AUTH)
    }

    /**
     * Calls onSuccess only for RESULT_OK; any other result code is consumed and dropped.
     */
    private class AuthResultCollector(
        private val onSuccess: () -> Unit,
    ) : FlowCollector<ActivityResultData> {
        override suspend fun emit(result: ActivityResultData) = onResult(result)
        private fun onResult(result: ActivityResultData) {
            if (result.resultCode == Activity.RESULT_OK) return onSuccess()
        }
    }

    private companion object {
        /**
         * This one request code is shared by startActivityForResult and the result subscription,
         * so both sides must use the same value.
         */
        const val REQ_AUTH = 101000
    }
}
