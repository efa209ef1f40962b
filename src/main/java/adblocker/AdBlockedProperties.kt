/*
 * Gson-mapped payload holding a list of domains under the JSON key "domains".
 */
package adblocker

import com.google.gson.annotations.SerializedName

data class AdBlockedProperties(
    @SerializedName("domains")
    val domains: List<String>
)
