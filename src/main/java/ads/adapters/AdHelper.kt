package ads.adapters

import android.os.SystemClock
import co.`milavia`.bricks.ads.AdType
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSource
import ads.nativead.model.NativeAdSourceDefault

internal object AdHelper {
    /**
     * @param timeMillis time in millis. Can be null. Can be 0 or negative.
     * @return SystemClock.uptimeMillis() based expiration. Returns [Long.MIN_VALUE] if expiration param is null, 0 or negative.
     */
    fun toElapsedExpiry(timeMillis: Long?): Long =
        timeMillis?.takeIf {
            // Null, zero or negative gives Long.MIN_VALUE. For example 5000 with an uptime of 1000
            // gives 6000.
            it > 0
        }?.let { it + SystemClock.uptimeMillis() } ?: Long.MIN_VALUE

    /**
     * @param keywords Keywords represented as "key:value" pairs, comma separated.
     * @return value of specified keyword, if found. Returns null if not found.
     */
    fun extractKeywordValue(keywords: String?, paramKey: String): String? {
        val extracted = if (keywords.isNullOrEmpty()) null
        else {
            // Takes the first match of paramKey anywhere in the string.
            val index = keywords.indexOf(paramKey)
            if (index != -1) {
                // The value runs to the next comma or to the end. For example "a:1,amznp:xyz" with
                // "amznp:" gives "xyz", and a trailing "amznp:" gives "".
                var endIndex = keywords.indexOf(",", index + paramKey.length)
                if (endIndex == -1) endIndex = keywords.length
                keywords.substring(index + paramKey.length, endIndex)
            } else null
        }
        return extracted
    }

    fun toAdType(nativeAdSourceType: AdSourceType) = when (nativeAdSourceType) {
        NativeAdSource -> AdType.NATIVE
        NativeAdSourceDefault -> AdType.NATIVE
        CommentsAdSource -> AdType.NATIVE_COMMENTS
        CommentsRepliesAdSource -> AdType.NATIVE_COMMENTS
    }
}
