/*
 * Wraps a store as a retained instance so registry destruction disposes it.
 */
package app.shorts.store

import app.store.StoreHandle
import viewmodel.retained.InstanceRegistry

internal class StoreHolder<T : StoreHandle<*, *, *>>(
    val store: T,
) : InstanceRegistry.RetainedInstance {
    override fun onDestroy() {
        store.dispose()
    }
}
