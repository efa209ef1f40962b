/*
 * Wraps the Screen that Gson writes under the "screen" key of event properties.
 */
package co.telralio.toast

import com.google.gson.annotations.SerializedName

internal data class ToastProperties(
    @SerializedName("screen")
    private val screen: Screen
)
