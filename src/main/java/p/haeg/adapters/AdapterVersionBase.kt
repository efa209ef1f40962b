/*
 * Base for adapters that report which ad-SDK versions they support, worked out from registry JSON
 * that lists ad_ver/sdk_ver pairs. The first getSdkVersion() call runs the lazy block, which reads
 * the subclass's version key and, as a side effect, fills adVersion, sdkVersionRange and
 * adapterStatus. Until then those fields keep their defaults. isReady() needs both the registry's
 * enable flag and the subclass's isSupported().
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk
import com.google.gson.GsonBuilder

abstract class AdapterVersionBase {
    var adVersion = ""
    var sdkVersionRange = ""
    var adapterStatus = AdapterStatus.VERSION_MISMATCH
    /**
     * Computed only once; if runSafely yields null, the cached version becomes "0.0.0".
     */
    private val cachedSdkVersion by lazy {
        BackgroundExecutor.runSafely {
            val sdkVersionKey = getSdkVersionKey()
            updateVersions(sdkVersionKey)
            sdkVersionKey
        } ?: "0.0.0"
    }

    abstract fun getSdkVersionKey(): String
    abstract fun getAdSdk(): AdSdk
    abstract fun isSupported(): Boolean

    fun getSdkVersion(): String = cachedSdkVersion
    /**
     * Returns "" until getSdkVersion() has run and the registry has returned version data.
     */
    fun getAdapterVersion(): String = sdkVersionRange

    open fun isReady(): Boolean {
        return AdapterRegistry.isAdapterEnabled(getAdSdk()) && isSupported()
    }

    private fun updateVersions(
        currentAdapterVersion: String,
    ) {
        AdapterRegistry.getNetworkVersions(getAdSdk())?.let { jsonArray ->
            val versionArray: ArrayList<Map<String, String>> =
                GsonBuilder().create().fromJson(jsonArray.toString(), ArrayList<Map<String, String>>().javaClass)
            // Entries are sorted by ad_ver, with a missing value read as "0". sdkVersionRange then
            // takes the sdk_ver of the entries with the lowest and highest ad_ver, giving a string
            // such as "2.20.0 - 2.30.0".
            val versionList = versionArray
                .sortedWith { old, new ->
                    VersionUtils.compare(
                        old["ad_ver"] ?: "0",
                        new["ad_ver"] ?: "0"
                    )
                }

                .apply {
                    sdkVersionRange =
                        "${first()["sdk_ver"]} - ${last()["sdk_ver"]}"
                }
            // keep only the entries whose SDK version this SDK version covers
            versionList.filter {
                VersionUtils.compare(
                    DEFAULT_SDK_VERSION,
                    it["sdk_ver"] ?: "0"
                ) >= 0
            }.let { filteredVersions ->
                if (filteredVersions.isNotEmpty()) {
                    val min = filteredVersions.first()["ad_ver"]
                    val max = filteredVersions.last()["ad_ver"]
                    adVersion = "$min - $max"
                    // COMPLETE only when the current version lies between min and max inclusive.
                    // For example, with min 1.0 and max 1.5, version 1.2 is COMPLETE and 1.6 is
                    // VERSION_MISMATCH. If no entry passes the filter, the status is left
                    // unchanged.
                    adapterStatus =
                        if (VersionUtils.compare(currentAdapterVersion, min ?: "0") >= 0
                            && VersionUtils.compare(currentAdapterVersion, max ?: "0") <= 0
                        ) {
                            AdapterStatus.COMPLETE
                        } else {
                            AdapterStatus.VERSION_MISMATCH
                        }
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_SDK_VERSION = "2.28.0"
    }
}
