/*
 * Fixed set of consent purposes, each pairing a numeric purpose id with string resources for its
 * title and description.
 */
package gdpr.vendors

import mobi.garlavel.gdpr.shared.R

/**
 * Vendors refer to purposes by id; title and description hold resource ids, not text.
 */
enum class ConsentPurpose(val id: Int, val title: Int, val description: Int) {
    AD_STORAGE(11, R.string.gdpr_purpose_ad_storage_title, R.string.gdpr_purpose_ad_storage_description),
    ANALYTICS_STORAGE(12, R.string.gdpr_purpose_analytics_storage_title, R.string.gdpr_purpose_analytics_storage_description),
    AD_USER_DATA(13, R.string.gdpr_purpose_ad_user_data_title, R.string.gdpr_purpose_ad_user_data_description),
    AD_PERSONALIZATION(14, R.string.gdpr_purpose_ad_personalization_title, R.string.gdpr_purpose_ad_personalization_description),
}
