/*
 * Adds a destroy_on_main_thread flag, false by default, to this experiment alongside the
 * isNotVariantA inversion.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class FbNativeHorizontalFeedSettings : VariantFeature("fb_native_horizontal_feed_rendering") {

    fun isNotVariantA() = !isVariantA

    val isDestroyOnMainThreadEnabled : Boolean by parameter("destroy_on_main_thread", false)
}
