/*
 * Serves TcfConsentSource by calling GdprApi and mapping the responses through GdprMapper. Both
 * getters apply !! to the response data, so a null body throws NullPointerException instead of
 * giving an empty result.
 */
package gdpr.repository

import consent.TcfConsentSource
import gdpr.domain.NonTcfVendor
import gdpr.domain.VendorList
import mobi.garlavel.gdpr.data.GdprApi

internal class GdprRepositoryImpl(private val api: GdprApi) : TcfConsentSource {
    override suspend fun getGvl(): VendorList {
        return GdprMapper.mapGvl(api.getGvl().data!!)
    }

    override suspend fun getNonTcfVendors(): List<NonTcfVendor> {
        return api.getNonTcfVendors().data!!.map { GdprMapper.mapNonTcfVendor(it) }
    }

    override suspend fun putTCString(tcString: String) {
        api.putTCString(tcString)
    }
}
