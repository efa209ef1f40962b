package com.miteza.native_ad

import android.view.View

/**
 * A native ad made of plain assets (texts, image URLs, rating) that the app's renderers bind into its own
 * layouts. Networks fill the assets when their ad loads; [ImpressionTracker] calls [recordImpression] once the
 * bound view has been on screen long enough.
 */
abstract class StaticNativeAd : BaseNativeAd() {
    var title: String? = null
    var text: String? = null
    var mainImageUrl: String? = null
    var iconImageUrl: String? = null
    var callToAction: String? = null

    /** Who the ad is from ("sponsored by"), shown beside the ad label. */
    var sponsored: String? = null
    var starRating: Double? = null
    var privacyInformationIconClickThroughUrl: String? = null
    var privacyInformationIconImageUrl: String? = null

    /** Share of the view's area that must be visible, in percent, for the impression to count. */
    var impressionMinPercentageViewed: Int = 50

    /** How long the view must stay that visible, in milliseconds. */
    var impressionMinTimeViewed: Int = 1000

    var isImpressionRecorded: Boolean = false
        private set

    /** Network assets with no field of their own, read back by that network's renderer. */
    private val extras = HashMap<String, Any?>()

    fun addExtra(key: String, value: Any?) {
        extras[key] = value
    }

    fun getExtra(key: String): Any? = extras[key]

    /** Starts the network request; the result arrives through notifyAdLoaded or notifyLoadFailed. */
    open fun loadAd() {}

    override fun prepare(view: View) {}

    override fun clear(view: View) {}

    /** Called by [ImpressionTracker] at most once per ad. */
    open fun recordImpression(view: View) {}

    /** For networks whose SDK reports its own impression. */
    open fun recordImpressionSdk() {}

    internal fun markImpressionRecorded() {
        isImpressionRecorded = true
    }
}
