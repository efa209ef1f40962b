package network.connectivity

import app.connectivity.ConnectivityMonitor
import com.miteza.native_ad.ConnectionInfoProvider

class ConnectivityInfoProvider(private val connectivityMonitor: ConnectivityMonitor) :
    ConnectionInfoProvider {
    /**
     * Reads the monitor's state on each call.
     */
    override fun a() = connectivityMonitor.isConnected()
}
