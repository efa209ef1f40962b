/*
 * Holds process-wide ad settings as mutable static fields that Java and Kotlin callers can read
 * and write. Initialization is passed on to the context's initializeSdk extension, together with
 * the keys and the component set.
 */
package app.ads4

import ads.core2.Component
import ads.core2.IntegrationType
import ads.core2.advertisingInfo
import ads.core2.initializeSdk
import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.adsbynimbus.Nimbus

object AdsSdk {

    interface Logger {
        fun log(priority: Int, message: String)
    }

    @JvmField
    var isTestAdsEnabled = false

    @JvmField
    var isDebugEnabled: Boolean = false

    // always kept within 0..100
    @JvmStatic
    var logLevel: Int = 25
        set(value) {
            // For example, 150 is stored as 100 and -5 is stored as 0.
            field = value.coerceIn(0, 100)
        }

    @JvmField
    var closeIcon: Drawable? = null
    @JvmField
    var playIcon: Drawable? = null
    @JvmField
    var appName: String? = null
    @JvmField
    var userAgent: String = IntegrationType.defaultUserAgent()
    @JvmField
    var videoMimeTypes = arrayOf("video/mp4")

    /**
     * Read once from advertisingInfo when AdsSdk is first accessed, and fixed after that.
     */
    @JvmField
    val advertisingIdInfo: AdvertisingIdClient.Info = advertisingInfo

    @JvmStatic
    fun initialize(context: Context, publisherKey: String, apiKey: String, components: Set<Component> = setOf()) {
        context.initializeSdk(publisherKey, apiKey, components)
    }

    /**
     * Reflects only isDebugEnabled.
     */
    @JvmStatic
    internal fun isDebug() = isDebugEnabled

    @JvmStatic
    fun getVersion(): String = Nimbus.version
}
