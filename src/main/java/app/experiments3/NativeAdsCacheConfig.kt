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
    private companion object

}
