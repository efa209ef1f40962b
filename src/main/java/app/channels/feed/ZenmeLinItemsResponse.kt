package app.channels.feed

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds the items list found inside the channels object of EvlaRelResponse.
 */
data class ZenmeLinItemsResponse(
    @c_2("items")
    val items: List<ZenmeLinResponse>
)
