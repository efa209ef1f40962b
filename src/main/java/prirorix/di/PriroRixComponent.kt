package prirorix.di

import componentholder.ComponentHolder

/**
 * Type returned by PriroRixHolder.getComponent.
 */
interface PriroRixComponent: ComponentHolder {
    fun getStoreProvider(): PriroRixStoreProvider
}
