/*
 * Supplies an OMID verification script resource and a vendor key for each Ad2.
 */
package app.ads4

import com.iab.omid.library.adsbynimbus.adsession.VerificationScriptResource

interface VerificationScriptFactory {
    fun getVerificationScript(ad: Ad2): VerificationScriptResource

    fun getVendorKey(ad: Ad2): String
}
