package gdpr.di

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import app.shorts.state.ConsentViewModel
import app.shorts.state.ConsentViewModelFactory
import fragmenthost.HostedFragmentComponent
import gdpr.api.GdprDialog
import gdpr.api.GdprLoader
import gdpr.api.GdprScreenState
import gdpr.repository.GdprRepositoryImpl
import javax.inject.Provider
import resources.ResourceProvider

/**
 * The GDPR feature's component, as Dagger builds it from [GdprComponent]: one store for the app's
 * life, the vendor-list loader over it, and the container screen the splash hosts, all from the
 * host's [GdprDependencies].
 */
object GdprComponentFactory {

    fun builder(): GdprComponent.Factory = Factory

    private object Factory : GdprComponent.Factory {
        override fun create(dependencies: GdprDependencies): GdprComponent = Component(dependencies)
    }

    private class Component(private val dependencies: GdprDependencies) : GdprComponent {

        override val store: ConsentViewModel by lazy {
            GdprModule.createStore(
                ConsentViewModelFactory(
                    dependencies.storeFactory,
                    dependencies.coroutinesDispatchersProvider,
                    GdprRepositoryImpl(dependencies.gdprApi),
                    dependencies.consentStorage,
                    dependencies.gdprRouter
                )
            )
        }

        override val loader: GdprLoader by lazy { GdprModule.createStoreAdapter(Provider { store }) }

        override fun hostedFragmentComponent(): HostedFragmentComponent = GdprModule.createGdprScreen(this)

        override fun getTosLinkProvider(): () -> String = dependencies.labelProvider

        override fun getScreenFactory(): (AppCompatActivity) -> GdprDialog = dependencies.dialogFactory

        override fun getAnalyticsTracker(): AnalyticsLogger = dependencies.analytics

        override fun getCoroutinesDispatchersProvider(): AdStateProvider = dependencies.coroutinesDispatchersProvider

        override fun getResourcesProvider(): ResourceProvider = dependencies.resourcesProvider

        /** The screens' acceptance goes to the host's GDPR consent handling (menu4's navigator). */
        override fun getGdprRepository(): GdprScreenState = dependencies.gdprConfig

        override fun getGdprPreferences(): ConsentViewModel = store
    }
}
