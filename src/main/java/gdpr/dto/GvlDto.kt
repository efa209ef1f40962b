package gdpr.dto

import com.google.gson.annotations.SerializedName

/**
 * The backend's global vendor list (GdprApi.getGvl, "app/gvl_v3"): IAB TCF v3's GVL with each
 * section sent as a list whose entries carry their own key.
 */
data class GvlDto(
    @SerializedName("vendorListVersion") val vendorListVersion: Int,
    @SerializedName("gvlSpecificationVersion") val gvlSpecificationVersion: Int,
    @SerializedName("lastUpdated") val lastUpdated: String,
    @SerializedName("vendors") val vendors: List<PurposeDto>,
    @SerializedName("features") val features: List<GvlVendorDto>,
    @SerializedName("purposes") val purposes: List<GvlVendorDto>,
    @SerializedName("specialPurposes") val specialPurposes: List<GvlVendorDto>,
    @SerializedName("specialFeatures") val specialFeatures: List<GvlVendorDto>,
    @SerializedName("stacks") val stacks: List<GvlVendorDto>,
    @SerializedName("tcfPolicyVersion") val tcfPolicyVersion: Int,
    @SerializedName("dataCategories") val dataCategories: List<GvlVendorDto>?
)

/** One keyed GVL entry with a name and a description (GdprMapper turns it into a ConsentItem). */
data class GvlVendorDto(
    @SerializedName("key") val key: Int,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("illustrations") val illustrations: List<String>?
)

/** One keyed GVL entry in the full TCF vendor shape (GdprMapper turns it into a Vendor). */
data class PurposeDto(
    @SerializedName("key") val key: Int,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("purposes") val consentPurposes: List<Int>,
    @SerializedName("legIntPurposes") val legIntPurposes: List<Int>,
    @SerializedName("flexiblePurposes") val flexPurposes: List<Int>,
    @SerializedName("specialPurposes") val specialPurposes: List<Int>,
    @SerializedName("features") val features: List<Int>,
    @SerializedName("specialFeatures") val specialFeatures: List<Int>,
    @SerializedName("usesCookies") val usesCookies: Boolean,
    @SerializedName("cookieMaxAgeSeconds") val cookieMaxAgeSeconds: Long?,
    @SerializedName("cookieRefresh") val requiresCookieDeclop: Boolean,
    @SerializedName("dataRetention") val retention: RetentionDto,
    @SerializedName("urls") val languages: List<LanguageDto>,
    @SerializedName("dataDeclaration") val dataDeclaration: List<Int>?
) {
    /** TCF dataRetention: the standard days and per-purpose overrides keyed by purpose id. */
    data class RetentionDto(
        @SerializedName("stdRetention") val defaultDays: Int?,
        @SerializedName("purposes") val purposes: Map<String, Int>,
        @SerializedName("specialPurposes") val specialPurposes: Map<String, Int>
    )

    /** TCF urls entry: one language's privacy policy and legitimate-interest claim links. */
    data class LanguageDto(
        @SerializedName("langId") val language: String,
        @SerializedName("privacy") val policyUrl: String?,
        @SerializedName("legIntClaim") val legIntClaimUrl: String?
    )
}

/** A vendor outside the TCF (GdprApi.getNonTcfVendors). */
data class NonTcfVendorDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String?
)
