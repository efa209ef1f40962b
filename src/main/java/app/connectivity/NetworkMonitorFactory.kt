/*
 * Builds the callback-based monitor. If its construction, which registers a network callback,
 * throws anything, the factory logs the throwable and returns a LegacyNetworkMonitor instead.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.logging.Logger
import dagger.Lazy

object NetworkMonitorFactory {
    @JvmStatic
    fun create(
            context: Context,
            connectivityManager: ConnectivityManager,
            telephonyManagerProvider: Lazy<TelephonyManager>
    ): ConnectivityMonitor {
        return try {
            ConnectivityNetworkMonitor(connectivityManager, telephonyManagerProvider)
        } catch (ignored: Throwable) {
            Logger.logException(ignored)
            LegacyNetworkMonitor(context, connectivityManager)
        }

    }
}
