/*
 * Gson model for a response body holding one channels object.
 */
package app.channels.feed

import com.google.gson.annotations.SerializedName

data class EvlaRelResponse(
    @SerializedName("channels")
    val channels: ZenmeLinItemsResponse
)
