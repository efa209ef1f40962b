package app.lanvitec

import com.google.gson.annotations.SerializedName as c_2

/**
 * The analytics calls always fill popup with the promo type name; null is only the default.
 */
internal data class LanviTecProperties(
    @c_2("popup")
    val popup: DataDeletion? = null
)
