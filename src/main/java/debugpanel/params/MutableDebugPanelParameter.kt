/*
 * Pairs a name with a value of any type; data-class equality compares both fields.
 */
package debugpanel.params

import com.google.gson.annotations.SerializedName

data class MutableDebugPanelParameter(
    @SerializedName("name") var name: String,
    @SerializedName("value") var value: Any
)
