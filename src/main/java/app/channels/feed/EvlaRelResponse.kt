package app.channels.feed

import com.google.gson.annotations.SerializedName as c_2

/**
 * channels is an object that wraps the items list, not a list itself.
 */
data class EvlaRelResponse(
    @c_2("channels")
    val channels: ZenmeLinItemsResponse
)
