package app.connectivity

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's network state as the app sees it: whether it is online, and the kind and name of
 * the network. Subclasses follow the system and report each change of the online flag here, and
 * listeners (the Rx observe() of NetworkObservableKt) hear of it.
 */
abstract class ConnectivityMonitor {
    private val listeners = CopyOnWriteArrayList<(Boolean) -> Unit>()

    /** "wifi", "cellular", "ethernet", "unknown" or "none". */
    abstract val connectionType: String

    abstract val networkName: String

    abstract fun isConnected(): Boolean

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    protected fun notifyChanged(isConnected: Boolean) {
        listeners.forEach { it(isConnected) }
    }
}
