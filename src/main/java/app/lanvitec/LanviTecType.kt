/*
 * Lists cross-promo placements, each with the lowercase name sent in analytics events.
 */
package app.lanvitec

internal enum class LanviTecType(private val typeName: String) {
    TOP_BANNER("top_banner"),
    INTERSTITIAL("interstitial"),
    STICKY_FOOTER("sticky_footer");

    fun getTypeName(): String = typeName
}
