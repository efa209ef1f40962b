package explore

import com.google.gson.annotations.SerializedName as c_2

/**
 * Compilations are star-projected, so one list can mix feed types.
 */
data class ActiveTab(
    @c_2("id")
    val id: Int,
    @c_2("name")
    val name: String,
    @c_2("compilations_set")
    val compilationList: List<Data<*, *>>
)
