package app.store

import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.instancekeeper.getOrCreate

/**
 * MVIKotlin's getStore for the app's [StoreHandle]: the store kept under [key], made by [factory]
 * only when none is kept yet, and disposed when the keeper is destroyed.
 */
fun <T : StoreHandle<*, *, *>> InstanceKeeper.getStore(key: Any, factory: () -> T): T =
    getOrCreate(key) { KeptStore(factory()) }.store

private class KeptStore<out T : StoreHandle<*, *, *>>(val store: T) : InstanceKeeper.Instance {
    override fun onDestroy() = store.dispose()
}
