package promo

import json.SerializedName

/**
 * Removal from the session matches by data-class equality on both id and url.
 */
data class PartnerCompany(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String
) {
    override fun toString() = "APCompany(id=$id, url=$url)"
}
