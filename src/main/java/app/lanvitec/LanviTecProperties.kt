package app.lanvitec

import gw.c_2

/**
 * The analytics calls always fill popup with the promo type name; null is only the default.
 */
internal data class LanviTecProperties(
    @c_2("popup")
    val popup: DataDeletion? = null
)
