package mobi.garlavel.gdpr.data

import httpapi.FieldName
import httpapi.FormEncoded
import httpapi.HttpGet
import httpapi.HttpPut
import mobi.garlavel.network.RestResponse
import gvl.GvlDto
import gvl.NonTcfVendorDto

interface GdprApi {

    /**
     * Form-encoded body with a single field, tc_string; no response body is read.
     */
    @HttpPut("app/tc_string")
    @FormEncoded
    suspend fun putTCString(@FieldName("tc_string") tcString: String)

    @HttpGet("app/gvl_v3/non_tcf_vendors")
    suspend fun getNonTcfVendors(): RestResponse<List<NonTcfVendorDto>, Unit>

    @HttpGet("app/gvl_v3")
    suspend fun getGvl(): RestResponse<GvlDto, Unit>
}
