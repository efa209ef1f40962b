/*
 * Declares the interstitial backfill config: a raw string of ad objects, a close countdown, a load
 * timeout and a not-variant-A check.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class InterBackfillConfig : VariantFeature(
    name = "2025_02_21_inter_backfill_android",
) {

    open val ads: String by parameter("ad_objects", "")

    /**
     * The units differ: the countdown is 5 seconds and the timeout is 5000 milliseconds, so both
     * defaults equal five seconds.
     */
    open val countdownCloseTimeSec: Long by parameter("countdown_close", 5L)

    open val timeoutLoadMls: Long by parameter("timeout_ms", 5000L)

    open val isNotVariantA: Boolean
        get() = !isVariantA
}
