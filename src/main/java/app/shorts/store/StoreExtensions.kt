package app.shorts.store

import app.store.StoreHandle
import viewmodel.retained.InstanceRegistry

/**
 * Получить или создать store через [InstanceRegistry].
 *
 * При первом вызове создаёт store и регистрирует для lifecycle.
 */
fun <T : StoreHandle<*, *, *>> InstanceRegistry.getOrCreateStore(
    key: Any,
    factory: () -> T,
): T {
    var holder = get(key)
    // factory runs only on the first call for a key. Later calls return the same store.
    if (holder == null) {
        holder = StoreHolder(factory())
        register(key, holder)
    }
    // Throws ClassCastException if key holds something other than a StoreHolder. A wrong T only
    // fails where the result is used.
    @Suppress("UNCHECKED_CAST")
    return (holder as StoreHolder<*>).store as T
}
