package app.consent

import app.state3.StateHolder
import co.telralio.torvenia.ui.platform.TorveNiaFragment
import torvenia.controller.TorveNiaController
import torvenia.di.TorveNiaComponent
import torvenia.di.TorveNiaComponentProvider
import torvenia.di.TorveNiaDependencies
import torvenia.store.TorveNiaStoreFactory
import transformer.WebGamesStateToViewModelTransformerFunction
import viewmodel.retained.InstanceRegistry

/**
 * The web games screen's component, as Dagger builds it from [TorveNiaComponent]: one per screen
 * instance, holding its retained store and handing the fragment its controller and web view
 * loader.
 */
object TorveNiaDi {

    fun factory(): TorveNiaComponent.Factory = Factory

    private object Factory : TorveNiaComponent.Factory {
        override fun create(
            dependencies: TorveNiaDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
            openedFrom: String,
        ): TorveNiaComponent = Component(dependencies, instanceKeeper, stateKeeper, openedFrom)
    }

    private class Component(
        private val dependencies: TorveNiaDependencies,
        private val instanceKeeper: InstanceRegistry,
        private val stateKeeper: StateHolder,
        private val openedFrom: String,
    ) : TorveNiaComponent {

        private val store by lazy {
            TorveNiaComponentProvider.fromFactory(
                TorveNiaStoreFactory(
                    dependencies.storeFactory,
                    instanceKeeper,
                    stateKeeper,
                    dependencies.coroutinesDispatchersProvider,
                    dependencies.urlProvider,
                )
            )
        }

        override fun inject(fragment: TorveNiaFragment) {
            fragment.controller = TorveNiaController(
                store,
                dependencies.coroutinesDispatchersProvider,
                dependencies.analyticsLogger,
                WebGamesStateToViewModelTransformerFunction(),
                dependencies.prefsEditor,
                openedFrom,
            )
            fragment.mTorveNiaWebViewGuardProxy = dependencies.webViewLoader
        }
    }
}
