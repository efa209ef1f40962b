/*
 * Builds a MainMenuItemFilter under Robolectric from real settings, criteria and managers, and
 * checks that ACTIONS is among its visible items when the shorts criterion is forced on. The
 * collaborators are made by hand in dependency order. Experiment and feature settings and
 * preferences come first. Next come the paid-subscription criterion, the auth session and the
 * offer manager built on them, and the filter comes last. Every coroutine dispatcher the managers
 * ask for runs on the calling thread.
 */
package app.mainmenu

import ads.state.AdStateProvider
import app.chat.blocked.ChatFeatures
import app.chat.criteria.ExperimentEnabledCriterion
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.experiments3.MenuChannelsExperiment
import app.explore.settings.ExploreSettings
import app.feed.HardcodeFeedState
import app.features.profile.PaidSubscriptionCriterion
import app.geo.request.GeoCriterion
import app.location.LocationPermissionChecker
import app.lto.LimitedTimeOfferManager
import app.lto.OfferExperimentParams
import app.prefs.AppPreferences
import app.safemode.SafeModeChecker
import app.torvenia.TorveNiaConfig
import app.trial.TrialEntrypointCriterion
import app.trial.TrialEntrypointPresenter
import auth.AuthSessionManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import maps.MapsPrefsCache
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import safemode.StoreSafeModeCriterion
import shufflechannel.ShuffleChannelCriterion
import ui.resources.AndroidResourcesProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainMenuItemFilterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each dispatcher is Dispatchers.Unconfined. Coroutines started by AuthSessionManager and
     * LimitedTimeOfferManager therefore run in the test's own thread up to their first suspension,
     * and no background pool has to be awaited.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    @Test
    fun shortsBuildsListTheActionsItem() {
        val settings = ExperimentSettings()
        val features = FeatureSettings()
        // These prefs are shared by the offer manager, the maps cache inside GeoCriterion and the
        // TorveNia config, so all of them read the same store.
        val prefs = AppPreferences.init(app, Gson())
        // The same paid instance is reused by the offer parameters, the trial criterion and the
        // filter.
        val paid = PaidSubscriptionCriterion(settings, HardcodeFeedState)
        val auth = AuthSessionManager(app, sameThread)
        val offers = LimitedTimeOfferManager(OfferExperimentParams(settings, paid), prefs, auth, sameThread)
        // The anonymous subclass pins isEnabled to true. This one instance goes to both
        // GeoCriterion and the filter, so both see shorts as on.
        val shorts = object : ShortsCriterion() {
            override fun isEnabled() = true
        }
        // Arguments are positional, so their order must match MainMenuItemFilter's constructor.
        // The offers and paid objects handed to the trial presenter are the same instances the
        // filter receives.
        val filter = MainMenuItemFilter(
            ExploreCriterion(ExploreSettings()),
            ChatFeatures(settings),
            ExperimentEnabledCriterion(settings),
            GeoCriterion(dagger.Lazy { MapsPrefsCache(prefs) }, app, features, dagger.Lazy { LocationPermissionChecker(app) }, shorts),
            SafeModeChecker(features, StoreSafeModeCriterion(features)),
            HardcodeFeedState,
            MainMenuNameDecorator(),
            MenuCriterion(MenuChannelsExperiment()),
            ShuffleChannelCriterion(settings),
            paid,
            auth,
            TorveNiaConfig(settings, prefs),
            shorts,
            offers,
            TrialEntrypointPresenter(TrialEntrypointCriterion(settings, paid, offers), AndroidResourcesProvider(app)),
        )

        assertTrue(filter.getVisibleItems().contains(MenuItem.ACTIONS))
    }
}
