/*
 * Tracks whether the device has a usable network and what kind it is, by registering a network
 * callback with ConnectivityManager when constructed and keeping the latest NetworkSnapshot, which
 * the getters read. Every callback event rebuilds the snapshot through updateState. updateState
 * maps the network's transport to a name and type string and calls notifyChanged only when the
 * active flag flips. Until the first callback arrives, the monitor reports inactive with "NONE"
 * and "none".
 */
package app.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import app.androidutil.AndroidVersion
import dagger.Lazy

class ConnectivityNetworkMonitor(private val connectivityManager: ConnectivityManager,
                                 private val telephonyManagerProvider: Lazy<TelephonyManager>) : ConnectivityMonitor() {

    private var state: NetworkSnapshot

    /**
     * The state must be assigned before the callback is registered, because every callback reads
     * state.isActive from the outer instance.
     */
    init {
        this.state = NetworkSnapshot(false, "NONE", "none")
        connectivityManager.registerNetworkCallback(createNetworkRequest(), CapabilityCallback())
    }

    /**
     * Requires internet capability, and is satisfied by a network on any one of the listed
     * transports.
     */
    private fun createNetworkRequest(): NetworkRequest {
        return NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .build()
    }

    override val connectionType: String
        get() = state.connectionType

    override val networkName: String
        get() = state.networkName

    override fun isConnected(): Boolean {
        return state.isActive
    }

    /**
     * Immutable. updateState replaces the whole snapshot rather than changing single fields.
     */
    private class NetworkSnapshot internal constructor(val isActive: Boolean, val networkName: String, val connectionType: String)

    /**
     * An inner class, so it reads and replaces the outer monitor's state and calls its
     * notifyChanged.
     */
    private inner class CapabilityCallback : ConnectivityManager.NetworkCallback() {

        // True if any known network has internet capability or a supported transport
        private val isNetworkActive: Boolean
            get() = getActiveNetworkCapabilities(connectivityManager)
                    .asSequence()
                    .any {
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    }

        /**
         * Looks at every network the manager knows, not only the default one. Networks whose
         * capabilities come back null are dropped, so an empty result makes isNetworkActive false.
         */
        private fun getActiveNetworkCapabilities(manager: ConnectivityManager): List<NetworkCapabilities> {
            return manager.allNetworks
                    .mapNotNull { manager.getNetworkCapabilities(it) }
        }

        /**
         * Transports are checked in a fixed order: wifi, then cellular, then ethernet, then
         * anything else. A network reporting both wifi and cellular is therefore labelled
         * "WIFI"/"wifi".
         */
        private fun updateState(isActive: Boolean, networkCapabilities: NetworkCapabilities?) {
            val networkName: String
            val connectionType: String
            if (networkCapabilities == null) {
                networkName = "NONE"
                connectionType = "none"
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkName = "WIFI"
                connectionType = "wifi"
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // On Android Q or higher the name is always "UNKNOWN", and the lazy
                // TelephonyManager is only resolved on older versions.
                networkName = if (AndroidVersion.isQOrHigher()) "UNKNOWN" else getNetworkTypeName(telephonyManagerProvider.get().networkType)
                connectionType = "cellular"
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                networkName = "ETHERNET"
                connectionType = "ethernet"
            } else {
                networkName = "UNKNOWN"
                connectionType = "unknown"
            }

            // The old flag is read before state is overwritten. Example: wifi active, then
            // cellular becomes available; both flags are true, so the snapshot changes to cellular
            // but no listener is notified.
            val wasActive = state.isActive
            val isStateChanged = isActive != wasActive

            state = NetworkSnapshot(isActive, networkName, connectionType)

            if (isStateChanged) notifyChanged(isActive)

        }

        /**
         * Marks the monitor active even when the capabilities come back null, in which case the
         * name and type become "NONE"/"none".
         */
        override fun onAvailable(network: Network) {
            updateState(true, connectivityManager.getNetworkCapabilities(network))
        }

        /**
         * Keeps the current active flag and only refreshes the name and type from the new
         * capabilities.
         */
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            updateState(state.isActive, capabilities)
        }

        /**
         * Losing one network may leave others, so activity is recomputed from all networks, while
         * the name and type come from the current default network.
         */
        override fun onLost(network: Network) {
            updateState(isNetworkActive, connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
        }
    }
}
