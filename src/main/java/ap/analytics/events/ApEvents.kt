package ap.analytics.events

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent
import promo.PartnerCompany

/**
 * The partner-company ("AP") list could not be loaded; ApEventLogger sends it under "AP Load Failed"
 * with the error as the loader reported it.
 */
class ApLoadFailedEvent private constructor(
    @SerializedName("properties") val properties: ApErrorProperties
) : InnerStatEvent() {

    companion object {
        @JvmStatic
        fun create(errorMsg: String?, errorCode: String?) = ApLoadFailedEvent(ApErrorProperties(null, errorMsg, errorCode))
    }
}

/** The partner-company list arrived; it names the ids of the companies received, in their order. */
class ApLoadedEvent private constructor(
    @SerializedName("properties") val properties: ApLoadedProperties
) : InnerStatEvent() {

    companion object {
        @JvmStatic
        fun create(companies: List<PartnerCompany>) = ApLoadedEvent(ApLoadedProperties(companies.map { it.id }))
    }
}

/** One partner company could not be shown. */
class ApViewFailedEvent private constructor(
    @SerializedName("properties") val properties: ApErrorProperties
) : InnerStatEvent() {

    companion object {
        @JvmStatic
        fun create(company: PartnerCompany, errorMsg: String?, errorCode: String?) =
            ApViewFailedEvent(ApErrorProperties(company.id, errorMsg, errorCode))
    }
}

/** One partner company was shown, at [ApViewedProperties.position] of the list. */
class ApViewedEvent private constructor(
    @SerializedName("properties") val properties: ApViewedProperties
) : InnerStatEvent() {

    companion object {
        @JvmStatic
        fun create(company: PartnerCompany, position: Int) = ApViewedEvent(ApViewedProperties(company.id, position))
    }
}

class ApErrorProperties(
    @SerializedName("company_id") val companyId: String?,
    @SerializedName("error_message") val errorMessage: String?,
    @SerializedName("error_code") val errorCode: String?
)

class ApLoadedProperties(@SerializedName("company_ids") val companyIds: List<String>)

class ApViewedProperties(
    @SerializedName("company_id") val companyId: String,
    @SerializedName("position") val position: Int
)
