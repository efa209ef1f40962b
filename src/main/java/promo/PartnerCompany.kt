/*
 * Gson model for one partner company, made of an id and a url.
 */
package promo

import com.google.gson.annotations.SerializedName

data class PartnerCompany(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String
) {
    override fun toString() = "APCompany(id=$id, url=$url)"
}
