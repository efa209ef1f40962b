package mobi.garlavel.gdpr.data

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import mobi.garlavel.network.RestResponse
import gdpr.dto.GvlDto
import gdpr.dto.NonTcfVendorDto

interface GdprApi {

    /**
     * Form-encoded body with a single field, tc_string; no response body is read.
     */
    @PUT("app/tc_string")
    @FormUrlEncoded
    suspend fun putTCString(@Field("tc_string") tcString: String)

    @GET("app/gvl_v3/non_tcf_vendors")
    suspend fun getNonTcfVendors(): RestResponse<List<NonTcfVendorDto>, Unit>

    @GET("app/gvl_v3")
    suspend fun getGvl(): RestResponse<GvlDto, Unit>
}
