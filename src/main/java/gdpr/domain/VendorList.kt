package gdpr.domain

/**
 * The global vendor list as the consent screens use it (GdprMapper.mapGvl): each section keyed by
 * its entry's key.
 */
data class VendorList(
    val vendors: Map<Int, ConsentItem>,
    val features: Map<Int, ConsentItem>,
    val purposes: Map<Int, ConsentItem>,
    val specialPurposes: Map<Int, ConsentItem>,
    val specialFeatures: Map<Int, Vendor>,
    val stacks: Map<Int, ConsentItem>,
    val vendorListVersion: Int,
    val gvlSpecificationVersion: Int,
    val lastUpdated: String
)

/** One entry the user can consent to; status is whether consent is given. */
data class ConsentItem(
    val id: Int,
    val title: String,
    val description: String,
    val status: Boolean
)

/** A TCF vendor entry with its purposes, cookie use, retention and English links. */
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
    val allowJurisdictionOther: Boolean
)

/** A vendor outside the TCF. */
data class NonTcfVendor(val id: Int, val name: String)
