/*
 * Holds the SDK, format and type that identify an ad instance so it can serve as a lookup key.
 * Equality and hashing use only adSdk, adFormat and adType, so instanceId and the always-null
 * extra getters never affect matching.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.UUID

class AdInstanceKey {
    lateinit var adFormat: AdFormat
    var instanceId: UUID? = null
    var adType: AdFormatType? = null

    var adSdk: AdSdk? = null

    fun getExtraDetails(): ExtraDetails? {
        return null
    }

    fun getExtraInfo(): ExtraInfo? {
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (other is AdInstanceKey) {
            return (adSdk == other.adSdk
                    && adFormat == other.adFormat
                    && adType == other.adType
                    )
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = 31 + (adSdk?.hashCode() ?: 0)
        // adFormat is lateinit, so hashing or comparing a key before it is set throws
        // UninitializedPropertyAccessException.
        result = 31 * result + adFormat.hashCode()
        result = 31 * result + (adType?.hashCode() ?: 0)
        return result
    }
}
