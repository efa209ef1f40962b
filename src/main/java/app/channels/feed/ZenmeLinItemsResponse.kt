package app.channels.feed

import com.google.gson.annotations.SerializedName

/**
 * Holds the items list found inside the channels object of EvlaRelResponse.
 */
data class ZenmeLinItemsResponse(
    @SerializedName("items")
    val items: List<ZenmeLinResponse>
)
