package torvenia.di

import co.telralio.torvenia.ui.platform.TorveNiaFragment
import app.state3.StateHolder
import viewmodel.retained.InstanceRegistry

/**
 * Поставляю готовый к использованию граф зависимостей фичи.
 */
interface TorveNiaComponent {
    fun inject(fragment: TorveNiaFragment)

    /**
     * Создаю компонент из чужих и своих зависимостей.
     */
    interface Factory {
        // openedFrom is fixed when the component is created, so a different value needs a new
        // component.
        fun create(
            dependencies: TorveNiaDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
            openedFrom: String,
        ): TorveNiaComponent
    }
}
