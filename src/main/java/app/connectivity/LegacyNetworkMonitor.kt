package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * The monitor NetworkMonitorFactory falls back on when the callback-based one cannot be set up:
 * it reads the active network's info and hears of changes through the connectivity broadcast.
 */
@Suppress("DEPRECATION")
class LegacyNetworkMonitor(
    context: Context,
    private val connectivityManager: ConnectivityManager
) : ConnectivityMonitor() {

    private var wasConnected = isConnected()

    init {
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val connected = isConnected()
                if (connected != wasConnected) {
                    wasConnected = connected
                    notifyChanged(connected)
                }
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override val connectionType: String
        get() {
            val info = connectivityManager.activeNetworkInfo ?: return "none"
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "cellular"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                else -> "unknown"
            }
        }

    override val networkName: String
        get() = connectivityManager.activeNetworkInfo?.typeName ?: "NONE"

    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
