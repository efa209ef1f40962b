/*
 * Lists what PriroRix needs from outside: a store factory, an AdStateProvider, analytics,
 * preferences, and a per-activity OnboardingInteractions factory.
 */
package prirorix

import prirorix.di.OnboardingInteractions
import androidx.appcompat.app.AppCompatActivity
import app.store.StoreFactory
import cache.PrefsEditor
import ads.state.AdStateProvider
import analytics.AnalyticsLogger

interface PriroRixDependencies {

    val storeFactory: StoreFactory

    val coroutinesDispatchersProvider: AdStateProvider

    val analyticsLogger: AnalyticsLogger

    val prefs: PrefsEditor

    /**
     * Called with an activity to produce the OnboardingInteractions tied to that activity.
     */
    val componentFactory: (AppCompatActivity) -> OnboardingInteractions
}
