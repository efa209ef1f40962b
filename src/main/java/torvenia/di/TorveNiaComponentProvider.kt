package torvenia.di

import torvenia.store.TorveNiaStore
import torvenia.store.TorveNiaStoreFactory

/**
 * Предоставляю стор фичи, созданный его фабрикой.
 */
abstract class TorveNiaComponentProvider {
    companion object {
        fun fromFactory(factory: TorveNiaStoreFactory): TorveNiaStore = factory.createStore()
    }
}
