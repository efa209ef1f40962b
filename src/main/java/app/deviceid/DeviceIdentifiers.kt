/*
 * Returns the first device identifier it can get: the advertising ID, then the telephony device ID
 * below Android Q, then an MD5 hex of ANDROID_ID. It returns null if none of these is available.
 */
package app.deviceid

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.androidutil.AndroidVersion
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.math.BigInteger
import java.security.MessageDigest

object DeviceIdentifiers {

    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceIdentifier(context: Context, telephonyManager: TelephonyManager): String? {
        // Each source is tried in turn; failures fall through to the next one.
        try {
            // getAdvertisingIdInfo must not run on the main thread. Any error it raises, including
            // that one, is swallowed here, and the next source is tried.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
                    ?.id
                    ?.let { return it }
        } catch (error: Exception) {
        }

        if (AndroidVersion.isBelowQ()) {
            try {
                telephonyManager.deviceId?.let { return it }
            } catch (exception: SecurityException) {
            }
        }

        try {
            val digest = MessageDigest.getInstance("MD5")
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let {
                digest.update(it.toByteArray(), 0, it.length)
                // Signum 1 keeps the number positive. toString(16) drops leading zeros, so the
                // result can be shorter than 32 hex digits.
                return BigInteger(1, digest.digest()).toString(16)
            }
        } catch (error: Exception) {
        }

        return null
    }
}
