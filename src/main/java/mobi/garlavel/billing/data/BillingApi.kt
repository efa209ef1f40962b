package mobi.garlavel.billing.data

import billing.request.InAppPurchaseBodyRequest
import mobi.garlavel.network.RestResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The billing part of the backend API: a store purchase is sent here so that the server checks it
 * and books it for the signed-in user (see app.billing2.GooglePurchaseApi).
 */
interface BillingApi {

    /** A purchase by its store token, as JSON. */
    @POST("purchase")
    suspend fun makePurchase(@Body request: InAppPurchaseBodyRequest): RestResponse<Void, Unit>

    /** The older receipt path: the Base64 receipt with the store name, as a form. */
    @FormUrlEncoded
    @POST("purchase/receipt")
    suspend fun oldMakePurchase(
        @Field("receipt") receipt: String,
        @Field("store") store: String,
        @Field("product_id") productId: String,
        @Field("purchase_item") purchaseItem: String?,
        @Field("order_id") orderId: String?,
    ): RestResponse<Void, Unit>
}
