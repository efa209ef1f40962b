package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName as JsonName

/**
 * All four fields are non-null strings read under their JSON names.
 */
data class Props(
    @field:JsonName("planType") val planType: String,
    @field:JsonName("renewDate") val renewDate: String,
    @field:JsonName("expiringDate") val expiringDate: String,
    @field:JsonName("subscriptionType") val subscriptionType: String
)
