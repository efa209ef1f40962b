/*
 * Partner identity in single (id, url) and list (ids, urls) forms, where callers fill one form and
 * leave the other null.
 */
package ads.analytics

import com.google.gson.annotations.SerializedName

data class Partner(
    @SerializedName("id") val id: String? = null,
    @SerializedName("ids") val ids: List<String>? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("urls") val urls: List<String>? = null,
)
