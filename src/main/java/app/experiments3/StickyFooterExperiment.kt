/*
 * Supplies the cross-promotion sticky footer content and styling: title, call-to-action text, link
 * and colour, icon URL, background colour, and flags for closing and icon display. Each value is
 * read by a key from the companion constants. Text and URLs are empty unless configured, and
 * colours are hex strings. isExpEnabled treats any variant other than A as on, even if the title
 * or URLs are still empty.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

open class StickyFooterExperiment : VariantFeature(
    name = ABExperimentNames.CROSS_PROMOTION_FOOTER
) {

    open val stickyFooterTitle: String by parameter(PARAM_STICKY_FOOTER_TITLE, "")

    /**
     * The CTA label is the only text with a non-empty default, "Open".
     */
    open val stickyFooterCtaText: String by parameter(PARAM_STICKY_FOOTER_CTA_TEXT, "Open")

    open val stickyFooterCtaUrl: String by parameter(PARAM_STICKY_FOOTER_CTA_URL, "")

    open val stickyFooterIconUrl: String by parameter(PARAM_STICKY_FOOTER_ICON_URL, "")

    /**
     * Colours stay strings such as "#202027"; this class does not parse them, so any value set
     * remotely reaches callers unchanged.
     */
    open val stickyFooterBgColor: String by parameter(PARAM_STICKY_FOOTER_BG_COLOR, "#202027")

    open val stickyFooterCtaColor: String by parameter(PARAM_STICKY_FOOTER_CTA_COLOR, "#FDFFDF")

    /**
     * Both flags default to true, so the footer can be closed and shows its icon unless these keys
     * turn that off.
     */
    open val stickyFooterClosable: Boolean by parameter(PARAM_STICKY_FOOTER_CLOSABLE, true)

    open val stickyFooterIcon: Boolean by parameter(PARAM_STICKY_FOOTER_ICON, true)

    fun isExpEnabled(): Boolean = !isVariantA

    companion object {
        private const val PARAM_STICKY_FOOTER_TITLE = "sticky_footer_title"
        private const val PARAM_STICKY_FOOTER_CTA_TEXT = "sticky_footer_cta_text"
        private const val PARAM_STICKY_FOOTER_CTA_URL = "sticky_footer_cta_url"
        private const val PARAM_STICKY_FOOTER_ICON_URL = "sticky_footer_icon_url"
        private const val PARAM_STICKY_FOOTER_BG_COLOR = "sticky_footer_bg_color"
        private const val PARAM_STICKY_FOOTER_CTA_COLOR = "sticky_footer_cta_color"
        private const val PARAM_STICKY_FOOTER_CLOSABLE = "sticky_footer_closable"
        private const val PARAM_STICKY_FOOTER_ICON = "sticky_footer_icon"
    }
}
