/*
 * Abstract base for rendering timing settings. Subclasses pass the feature name, its variant list
 * and six defaults, and each default backs one parameter read by its key. The accessors return
 * these settings unchanged under names ending in Millis, so a subclass's defaults should be given
 * in milliseconds. Unlike the other configs here, no default is built in, so every value comes
 * from the subclass.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

abstract class RenderingTimeoutConfig(
    name: String,
    allPossibleVariants: List<String>,
    retryRateMillisDefault: Long,
    rotationRateMillisDefault: Long,
    refreshBackgroundTimeMillisDefault: Long,
    waterfallRequestTimeoutMillisDefault: Long,
    bidsRequestTimeoutMillisDefault: Long,
    creativesRequestTimeoutMillisDefault: Long
) : VariantFeature(
    name = name,
    allPossibleVariants = allPossibleVariants
) {

    /**
     * Each key pairs with exactly one constructor default; for example, retry_rate starts from
     * retryRateMillisDefault.
     */
    private val retryRateSetting: Long by parameter("retry_rate", retryRateMillisDefault)
    private val rotationRateSetting: Long by parameter("rotation_rate", rotationRateMillisDefault)
    private val refreshBackgroundTimeSetting: Long by parameter("refresh_background_time", refreshBackgroundTimeMillisDefault)
    private val waterfallRequestTimeoutSetting: Long by parameter("waterfall_request_timeout", waterfallRequestTimeoutMillisDefault)
    private val bidsRequestTimeoutSetting: Long by parameter("bids_request_timeout", bidsRequestTimeoutMillisDefault)
    private val creativesRequestTimeoutSetting: Long by parameter("creatives_request_timeout", creativesRequestTimeoutMillisDefault)

    val bidsRequestTimeoutMillis: Long get() = bidsRequestTimeoutSetting
    val creativesRequestTimeoutMillis: Long get() = creativesRequestTimeoutSetting
    fun isNotVariantA(): Boolean = !isVariantA
    val refreshBackgroundTimeMillis: Long get() = refreshBackgroundTimeSetting
    val retryRateMillis: Long get() = retryRateSetting
    val rotationRateMillis: Long get() = rotationRateSetting
    val waterfallRequestTimeoutMillis: Long get() = waterfallRequestTimeoutSetting

}
