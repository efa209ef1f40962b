/*
 * Reads the Android secure-settings id and derives a UUID-formatted device id from it and the
 * Wi-Fi MAC address.
 */
package app.installation

import javax.inject.Inject
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import services.SystemServices
import java.util.UUID

class DeviceIdProvider @Inject constructor(private val context: Context) {

    fun getDeviceId(): String {
        val androidId = getAndroidId()
        val wifiInfo = (SystemServices.getService(context.applicationContext, "wifi") as WifiManager?)?.connectionInfo

        // With no Wi-Fi service, connection info or MAC, the low half falls back to 0, so the id
        // then rests on the Android id alone.
        val macId = wifiInfo?.macAddress?.hashCode() ?: 0

        return UUID(androidId.hashCode().toLong(), macId.toLong()).toString()
    }

    fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
