/*
 * Supplies native ad retry delays in milliseconds, parsed on each read from a string parameter. It
 * falls back to a built-in six-step list whenever the string cannot be parsed.
 */
package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams
import parsing.ParsedArray
import parsing.ValueParser

class NativeAdRetryTimeParams : FeatureParams(
    id = "android_native_ad_retry_time",
    defaultEnabled = true
) {

    /**
     * The steps are 1 s, 3 s, 5 s, 25 s, 1 min and 5 min.
     */
    private val defaultRetryTimeMillisArray: List<Long> =
        listOf(
            1000L,
            3000L,
            5000L,
            25000L,
            60000L,
            300000L
        )

    private val retryTimeMillisRawArray: String by parameter(
        paramName = RETRY_TIME_ARRAY_MILLISECONDS_PARAM,
        defaultValue = defaultRetryTimeMillisArray.toString()
    )

    val retryTimeArrayInMillis: List<Long>
        get() {
            // Falls back to the defaults when the value is not an array or any item is not a number
            val array = ValueParser.parse(retryTimeMillisRawArray) as? ParsedArray
                ?: return defaultRetryTimeMillisArray
            // The return inside map leaves the whole getter. So one bad item such as "abc" drops
            // the entire list, not just that entry.
            return array.map { it.toString().toLongOrNull() ?: return defaultRetryTimeMillisArray }
        }

    private companion object {
        const val RETRY_TIME_ARRAY_MILLISECONDS_PARAM = "retry_time_array_milliseconds"
    }
}
