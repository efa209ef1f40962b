package app.channels.feed

import com.google.gson.annotations.SerializedName as c_2

/**
 * id is read from the compilationId key; isNotificationEnabled may be null when absent.
 */
data class ZenmeLinResponse(
    @c_2("compilationId")
    val id: String,
    @c_2("name")
    val name: String,
    @c_2("notificationEnabled")
    val isNotificationEnabled: Boolean?
)
