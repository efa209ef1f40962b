package di.component

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import app.store.StoreFactory
import cache.PrefsEditor
import prirorix.di.OnboardingInteractions
import prirorix.di.PriroRixComponent
import prirorix.di.PriroRixStoreProvider

/**
 * The onboarding (PriroRix) feature component as its generated implementation
 * ([AppComponentFactory]) builds it from [PriroRixDependencies]: the screen store and the
 * dependencies passed through under the names that implementation gives them.
 */
interface PriroRixApi : PriroRixComponent {
    fun getDataSource(): PriroRixStoreProvider
    fun getScopeProvider(): AnalyticsLogger
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getPrefs(): PrefsEditor
    fun getStoreFactory(): StoreFactory
    fun getActivityScreenFactory(): (AppCompatActivity) -> OnboardingInteractions

    override fun getStoreProvider(): PriroRixStoreProvider = getDataSource()

    interface Builder {
        fun create(dependencies: PriroRixDependencies): PriroRixApi
    }
}
