/*
 * Gson-mapped vendor with an id and a map from purpose id to granted flag.
 */
package gdpr.vendors

import com.google.gson.annotations.SerializedName

data class AnalyticsVendor(@field:SerializedName("id") val id: Int,
                           @field:SerializedName("purposes") val purposes: Map<Int, Boolean>) {
    /**
     * An empty map gives false.
     */
    fun hasAnyPurpose() = purposes.values.any { it == true }
}
