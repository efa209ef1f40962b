/*
 * Adapts ConnectivityMonitor to the ConnectionInfoProvider interface.
 */
package network.connectivity

import javax.inject.Inject
import app.connectivity.ConnectivityMonitor
import com.miteza.native_ad.ConnectionInfoProvider

class ConnectivityInfoProvider @Inject constructor(private val connectivityMonitor: ConnectivityMonitor) :
    ConnectionInfoProvider {
    /**
     * Returns the monitor's current isConnected result.
     */
    override fun a() = connectivityMonitor.isConnected()
}
