package gdpr.vendors

import com.google.gson.annotations.SerializedName as c_2

data class AnalyticsVendor(@field:c_2("id") val id: Int,
                           @field:c_2("purposes") val purposes: Map<Int, Boolean>) {
    /**
     * True if at least one purpose maps to true. An empty map gives false.
     */
    fun hasAnyPurpose() = purposes.values.any { it == true }
}
