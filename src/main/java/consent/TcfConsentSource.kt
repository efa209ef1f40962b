package consent

import vendors.NonTcfVendor
import vendors.VendorList

/**
 * Suspending source for vendor data; putTCString hands over an encoded TCF consent string.
 */
interface TcfConsentSource {
    suspend fun getNonTcfVendors(): List<NonTcfVendor>
    suspend fun getGvl(): VendorList
    suspend fun putTCString(tcString: String)
}
