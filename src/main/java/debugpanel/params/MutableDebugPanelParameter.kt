package debugpanel.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * As a data class, equality and hash use both name and value, so changing either after adding it
 * to a Set leaves its hash stale.
 */
data class MutableDebugPanelParameter(
    @c_2("name") var name: String,
    @c_2("value") var value: Any
)
