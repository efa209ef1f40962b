/*
 * Holds ad unit strings for comments, banner and native placements, plus a floors string, all
 * empty by default. A native view fix flag is false by default.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class NativeAdUnitSettings : VariantFeature(ExperimentKeys.ExperimentKey.nativeAdUnitKey()) {

    fun isNotVariantA() = !isVariantA

    val commentsAdUnit: String by parameter("comments_max_ad_unit", "")
    val bannerAdUnit: String by parameter("banner_max_ad_unit", "")
    val nativeAdUnit: String by parameter("native_max_ad_unit", "")
    val floors: String by parameter("floors", "")
    val isNativeViewFixEnabled: Boolean by parameter("native_view_fix_enabled", false)
}
