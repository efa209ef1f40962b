/*
 * Gson model for the JSON object whose companies array holds the partner entries.
 */
package promo

import com.google.gson.annotations.SerializedName

data class CompanyList(
    @SerializedName("companies") val companies: List<PartnerCompany>
) {
    override fun toString() = "AP(companies=$companies)"
}
