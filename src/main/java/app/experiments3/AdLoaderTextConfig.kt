/*
 * Reads two text strings and an animation CDN link from the experiment's parameters, each empty by
 * default; isExpEnabled is true for any variant other than A.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class AdLoaderTextConfig : VariantFeature(ABExperimentNames.EXPLANATION_ON_INT_DOWNLOADING) {
    val adLoaderTextString1: String by parameter("ad_loader_text_string1", "")
    val adLoaderTextString2: String by parameter("ad_loader_text_string2", "")
    val animationLinkCdn: String by parameter("animation_link_cdn", "")
    
    val isExpEnabled: Boolean
        get() = !isVariantA
}
