/*
 * Helpers for IronSource and LevelPlay ad info. Network names are capitalized for display, falling
 * back to "Unknown" when the info or its network is null, and the creative id is read from
 * impression data by reflection.
 */
package co.n2

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.unity3d.mediation.LevelPlayAdInfo

object IronSourceUtils {

    const val WATERFALL_ENTRY_PRICE_MOD = 0.000001

    const val APP_KEY = "app_key"
    const val AD_UNIT = "ad_unit"
    private const val UNKNOWN_NETWORK_NAME = "Unknown"

    fun LevelPlayAdInfo?.getFormattedNetworkName(): String {
        return (this?.adNetwork ?: return UNKNOWN_NETWORK_NAME).let {
            // Only the first character is uppercased, so "admob" becomes "Admob"; an empty name
            // stays empty.
            if (it.isNotEmpty()) it.substring(0, 1).uppercase() + it.substring(1) else it
        }
    }

    fun AdInfo?.getFormattedNetworkName(): String {
        return (this?.adNetwork ?: return UNKNOWN_NETWORK_NAME).let {
            if (it.isNotEmpty()) it.substring(0, 1).uppercase() + it.substring(1) else it
        }
    }

    // The creative id is only reachable through the SDK's private impression data field
    fun AdInfo.getCreativeIdSafe(): String? = try {
        // Any failure here, such as the field being absent, is caught below and yields null, as
        // does a value that isn't ImpressionData.
        val field = AdInfo::class.java.getDeclaredField("mImpressionData")
        field.isAccessible = true
        val value = field.get(this)
        val impressionData = value as? ImpressionData
        impressionData?.creativeId
    } catch (e: Exception) {
        null
    }
}
