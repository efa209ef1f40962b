/*
 * Consent vendors, each with an id, a title string resource and the ids of its purposes.
 */
package gdpr.vendors

import mobi.garlavel.gdpr.shared.R

enum class ConsentVendor(val id: Int, val title: Int, val purposeIds: List<Int>) {
    /**
     * Lists all four ConsentPurpose ids, read from the enum.
     */
    GOOGLE(1, R.string.gdpr_vendor_google, listOf(ConsentPurpose.AD_STORAGE.id,
            ConsentPurpose.ANALYTICS_STORAGE.id,
            ConsentPurpose.AD_USER_DATA.id,
            ConsentPurpose.AD_PERSONALIZATION.id)),
}
