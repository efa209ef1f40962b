package app.util2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Properties kept in preferences but read often: the stored value is loaded on the first read and
 * kept in memory; each write goes to memory and through to the store.
 */
object PropertyDelegates {

    fun <R, T> cacheDelegate(getter: () -> T, setter: (T) -> Unit): ReadWriteProperty<R, T> =
        cacheDelegate({ _: R -> getter() }, { _: R, value: T -> setter(value) })
}

/** As [PropertyDelegates.cacheDelegate], for a store that reads and writes through the owner. */
fun <R, T> cacheDelegate(getter: (R) -> T, setter: (R, T) -> Unit): ReadWriteProperty<R, T> =
    object : ReadWriteProperty<R, T> {
        private var loaded = false
        private var cached: T? = null

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: R, property: KProperty<*>): T = synchronized(this) {
            if (!loaded) {
                cached = getter(thisRef)
                loaded = true
            }
            cached as T
        }

        override fun setValue(thisRef: R, property: KProperty<*>, value: T) = synchronized(this) {
            cached = value
            loaded = true
            setter(thisRef, value)
        }
    }
