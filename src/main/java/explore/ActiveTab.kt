/*
 * Gson model of the selected tab: its id, name and the compilation blocks read from
 * compilations_set.
 */
package explore

import com.google.gson.annotations.SerializedName

data class ActiveTab(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("compilations_set")
    val compilationList: List<Data<*, *>>
)
