/*
 * Ad load outcome serialized by Gson as took_ms and error, with each field null unless the caller
 * sets it.
 */
package ads.analytics

import com.google.gson.annotations.SerializedName

data class AdLoadResult(
    @SerializedName("took_ms") val tookMs: Long? = null,
    @SerializedName("error") val errorMsg: String? = null,
) {
    override fun toString(): String = "Ad(tookMs=$tookMs, errorMsg=$errorMsg)"
}
