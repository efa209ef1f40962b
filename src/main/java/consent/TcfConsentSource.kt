/*
 * Suspending source of the vendor lists and sink for the TC string.
 */
package consent

import gdpr.domain.NonTcfVendor
import gdpr.domain.VendorList

interface TcfConsentSource {
    suspend fun getNonTcfVendors(): List<NonTcfVendor>
    suspend fun getGvl(): VendorList
    suspend fun putTCString(tcString: String)
}
