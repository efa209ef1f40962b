/*
 * Gson model of one item; JSON compilationId fills id, and notificationEnabled may be null.
 */
package app.channels.feed

import com.google.gson.annotations.SerializedName

data class ZenmeLinResponse(
    @SerializedName("compilationId")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("notificationEnabled")
    val isNotificationEnabled: Boolean?
)
