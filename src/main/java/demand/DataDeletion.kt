package demand

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The device's connection as the OpenRTB connection type the request's device carries.
 */
internal object DataDeletion {

    /** 1 ethernet, 2 wifi, 3 cellular (generation unknown), 0 unknown or no network. */
    fun getConnectionType(context: Context): Int {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return 0
        val capabilities = try {
            manager.getNetworkCapabilities(manager.activeNetwork)
        } catch (e: SecurityException) {
            null
        } ?: return 0
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 1
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
            else -> 0
        }
    }
}
