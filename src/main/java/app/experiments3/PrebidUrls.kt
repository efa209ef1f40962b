/*
 * Supplies the Prebid auction host URL and the cache URL, each a parameter whose default depends
 * on the current app flavor. The feature is declared as default control with variant B over the
 * default variants. It also overrides isEnabled with a constant, so this class itself never
 * reports the feature as disabled. Callers read the two URLs through customUrl and cacheUrl.
 */
package app.experiments3

import ads3.AppFlavor
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidUrls : VariantFeature(
    name = ExperimentKeys.experimentKey.prebidUrlsName(),
    isDefaultControl = true,
    allPossibleVariants = defaultVariants(),
    defaultVariant = "B"
) {
    /**
     * The initializer runs once at construction, so the value stays true for the life of the
     * instance.
     */
    override val isEnabled: Boolean = true

    /**
     * The default is chosen when the instance is built: each of the six named flavors maps to its
     * own auction endpoint, and any other flavor falls to the shared else endpoint.
     */
    private val hostUrlSetting: String by parameter(
        "host_url",
        when (AppFlavor.getCurrentFlavor()) {
            AppFlavor.GARLAVEL -> "https://api.flavor-one.example/content/openrtb2/auction"
            AppFlavor.GARLAVEL_X -> "https://api.flavor-two.example/content/openrtb2/auction"
            AppFlavor.AMERICA_BPV -> "https://api.flavor-three.example/content/openrtb2/auction"
            AppFlavor.XSHORTS -> "https://api.flavor-four.example/content/openrtb2/auction"
            AppFlavor.SHORTN -> "https://api.flavor-five.example/content/openrtb2/auction"
            AppFlavor.SCROLLA -> "https://api.flavor-six.example/content/openrtb2/auction"
            else -> "https://prebid.adnxs.com/pbs/v1/openrtb2/auction"
        }
    )

    /**
     * Uses the same flavor switch as hostUrlSetting, so adding a flavor means updating both when
     * blocks.
     */
    private val cacheUrlSetting: String by parameter(
        "cache_url",
        when (AppFlavor.getCurrentFlavor()) {
            AppFlavor.GARLAVEL -> "api.flavor-one.example/content-cache/"
            AppFlavor.GARLAVEL_X -> "api.flavor-two.example/content-cache/"
            AppFlavor.AMERICA_BPV -> "api.flavor-three.example/content-cache/"
            AppFlavor.XSHORTS -> "api.flavor-four.example/content-cache/"
            AppFlavor.SHORTN -> "api.flavor-five.example/content-cache/"
            AppFlavor.SCROLLA -> "api.flavor-six.example/content-cache/"
            else -> "https://prebid.adnxs.com/pbs/v1/"
        }
    )

    /**
     * Exposes the host setting under the name customUrl.
     */
    val customUrl: String get() = hostUrlSetting
    val cacheUrl: String get() = cacheUrlSetting
}
