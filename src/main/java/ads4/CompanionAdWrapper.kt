/*
 * Presents another Ad2 as a companion ad whose id is the markup, forwarding position and width.
 */
package ads4

import app.ads4.Ad2

class CompanionAdWrapper(
    private val originalAd: Ad2,
    private val markup: String) : Ad2 {

    override val position get() = originalAd.position

    override fun width() = originalAd.width()

    override fun type() = "companion"
    override val id get() = markup
}
