package di.component

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import app.consent.DependencyBase
import app.store.StoreFactory
import cache.PrefsEditor
import prirorix.di.OnboardingInteractions

/**
 * What the onboarding (PriroRix) feature component takes from the app: the app's menu
 * initializer supplies it, read afresh from the app component on each access.
 */
interface PriroRixDependencies : DependencyBase {
    val analyticsLogger: AnalyticsLogger
    val screenControllerFactory: (AppCompatActivity) -> OnboardingInteractions
    val coroutinesDispatchersProvider: AdStateProvider
    val prefs: PrefsEditor
    val storeFactory: StoreFactory
}
