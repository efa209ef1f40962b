/*
 * Holds the screen name that Gson writes under the "name" key.
 */
package co.telralio.toast

import com.google.gson.annotations.SerializedName

internal data class Screen(
    @SerializedName("name")
    private val name: String?
)
