package gdpr.domain

/**
 * The global vendor list as the consent screens use it (GdprMapper.mapGvl): each section keyed by
 * its entry's key, vendors in the full TCF vendor shape, the other sections as plain items. The
 * screens' choices live in the entries' status.
 */
data class VendorList(
    val vendors: Map<Int, Vendor>,
    val features: Map<Int, ConsentItem>,
    val purposes: Map<Int, ConsentItem>,
    val specialPurposes: Map<Int, ConsentItem>,
    val specialFeatures: Map<Int, ConsentItem>,
    val stacks: Map<Int, ConsentItem>,
    val vendorListVersion: Int,
    val gvlSpecificationVersion: Int,
    val lastUpdated: String,
    val policyVersion: Int,
    val dataCategories: Map<Int, ConsentItem>
)

/** One entry the user can consent to; status is whether consent is given; details are its examples. */
data class ConsentItem(
    val id: Int,
    val title: String,
    val description: String,
    val status: Boolean,
    val details: List<String>? = null
)

/**
 * A TCF vendor entry with its purposes, cookie use, retention and English links; status is whether
 * the user consents to it.
 */
data class Vendor(
    val name: String,
    val legIntPurposes: List<Int>,
    val flexPurposes: List<Int>,
    val consentPurposes: List<Int>,
    val specialPurposes: List<Int>,
    val specialFeatures: List<Int>,
    val features: List<Int>,
    val id: Int,
    val usesCookies: Boolean,
    val cookieMaxAgeSeconds: Long?,
    val requiresCookieDeclop: Boolean,
    val gvlVersion: Int?,
    val descriptionLegal: Map<String, Int>,
    val policyText: Map<String, Int>,
    val policyUrl: String?,
    val deletedDisclosures: String?,
    val allowJurisdictionOther: Boolean,
    val status: Boolean = false,
    val dataCategoryIds: List<Int> = emptyList(),
    val linkUrl: String? = null
) {
    /** Retention days of each consent purpose, by position: its own override, else the standard days. */
    val purposeDays: List<Int>
        get() = consentPurposes.map { descriptionLegal[it.toString()] ?: gvlVersion ?: 0 }

    /** The same for the special purposes. */
    val specialPurposeDays: List<Int>
        get() = specialPurposes.map { policyText[it.toString()] ?: gvlVersion ?: 0 }

    /** How long the vendor's cookies live, in whole days. */
    val cookieCount: Int
        get() = ((cookieMaxAgeSeconds ?: 0L) / 86_400L).toInt()
}

/** A vendor outside the TCF, with the link to its own page. */
data class NonTcfVendor(val id: Int, val name: String, val url: String? = null)
