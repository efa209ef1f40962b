package app.experiments3

abstract class NativeAdsCacheConfig(
    experimentKey: String,
    paramName: String
) : ContentPositionConfig(experimentKey, paramName) {

    /**
     * Defaults are buffering size 3, skip 3 before removal and 2 insertions. All are counts read
     * as Long.
     */
    private val bufferingSizeSetting: Long by parameter("buffering_size", 3L)
    private val skipBeforeRemoveSetting: Long by parameter("skip_before_remove", 3L)
    private val insertionCountSetting: Long by parameter("insertion_count", 2L)

    /**
     * The insertion_count key is exposed under the name elementsCountToInsertion.
     */
    val elementsCountToInsertion: Long get() = insertionCountSetting
    val nativeAdsCacheSize: Long get() = bufferingSizeSetting
    val skipBeforeRemove: Long get() = skipBeforeRemoveSetting

    /** The placement the feed's native ad requests name, and the one for the second ad of a pair. */
    val feedPlacement: String by parameter("feed_placement", "")
    val feedPlacementAlt: String by parameter("feed_placement_alt", "")

    /** The MAX SDK key and ad unit the waterfall's in-house native entry loads with. */
    val sdkKey: String by parameter("max_sdk_key", "")
    val adUnit: String by parameter("max_ad_unit", "")

    /** The waterfall's feed ads run for any variant but A. */
    val isAdEnabled: Boolean get() = !isVariantA
    private companion object

}
