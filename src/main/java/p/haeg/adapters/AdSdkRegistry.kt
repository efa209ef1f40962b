package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import java.util.concurrent.ConcurrentHashMap

/**
 * The networks whose adapters have registered with the engine and the version each reported; reports name an
 * unregistered network's adapter as "0.0.0".
 */
class AdSdkRegistry private constructor() {
    private val adapterVersions = ConcurrentHashMap<AdSdk, String>()

    fun registerAdapter(adSdk: AdSdk, version: String) {
        adapterVersions[adSdk] = version
    }

    fun getAdapterVersion(adSdk: AdSdk): String = adapterVersions[adSdk] ?: "0.0.0"

    fun getRegisteredSdks(): Set<AdSdk> = adapterVersions.keys.toSet()

    companion object {
        private val instance = AdSdkRegistry()

        @JvmStatic
        fun getInstance(): AdSdkRegistry = instance
    }
}
