package mobi.garlavel.gdpr.data

import retrofit2.http.Field as FieldName
import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.GET as HttpGet
import retrofit2.http.PUT as HttpPut
import mobi.garlavel.network.RestResponse
import gdpr.dto.GvlDto
import gdpr.dto.NonTcfVendorDto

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
