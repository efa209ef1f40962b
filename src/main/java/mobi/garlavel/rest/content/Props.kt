/*
 * Holds four subscription fields that Gson fills from the JSON keys named in each annotation, all
 * kept as strings.
 */
package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName

data class Props(
    @field:SerializedName("planType") val planType: String,
    @field:SerializedName("renewDate") val renewDate: String,
    @field:SerializedName("expiringDate") val expiringDate: String,
    @field:SerializedName("subscriptionType") val subscriptionType: String
)
