// Stand-in for AppLovin MAX com.applovin.mediation.nativeAds.{MaxNativeAdView, MaxNativeAdViewBinder} (no registry
// serves the SDK): the view MAX renders a native ad into, inflated from the app's layout, whose asset views the
// binder names by id. Called members only.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class MaxNativeAdView(private val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true)
    }

    /** Writes the ad's texts and icon into the bound views; a tap on the view calls [onClick]. */
    internal fun show(ad: MaxNativeAd, onClick: () -> Unit) {
        text(binder.titleTextViewId, ad.title)
        text(binder.bodyTextViewId, ad.body)
        text(binder.advertiserTextViewId, ad.advertiser)
        text(binder.callToActionButtonId, ad.callToAction)
        ad.icon?.drawable?.let { findViewById<ImageView?>(binder.iconImageViewId)?.setImageDrawable(it) }
        setOnClickListener { onClick() }
    }

    /** Unbinds the ad: its texts, icon and click leave the views. */
    fun recycle() {
        listOf(binder.titleTextViewId, binder.bodyTextViewId, binder.advertiserTextViewId, binder.callToActionButtonId)
            .forEach { text(it, null) }
        findViewById<ImageView?>(binder.iconImageViewId)?.setImageDrawable(null)
        setOnClickListener(null)
        isClickable = false
    }

    private fun text(id: Int, value: String?) {
        if (id != 0) findViewById<TextView?>(id)?.text = value
    }
}

class MaxNativeAdViewBinder private constructor(builder: Builder) {
    val layoutResourceId = builder.layoutResourceId
    val titleTextViewId = builder.titleTextViewId
    val bodyTextViewId = builder.bodyTextViewId
    val advertiserTextViewId = builder.advertiserTextViewId
    val iconImageViewId = builder.iconImageViewId
    val mediaContentViewGroupId = builder.mediaContentViewGroupId
    val optionsContentViewGroupId = builder.optionsContentViewGroupId
    val starRatingContentViewGroupId = builder.starRatingContentViewGroupId
    val callToActionButtonId = builder.callToActionButtonId

    class Builder(internal val layoutResourceId: Int) {
        internal var titleTextViewId = 0
        internal var bodyTextViewId = 0
        internal var advertiserTextViewId = 0
        internal var iconImageViewId = 0
        internal var mediaContentViewGroupId = 0
        internal var optionsContentViewGroupId = 0
        internal var starRatingContentViewGroupId = 0
        internal var callToActionButtonId = 0

        fun setTitleTextViewId(id: Int) = apply { titleTextViewId = id }
        fun setBodyTextViewId(id: Int) = apply { bodyTextViewId = id }
        fun setAdvertiserTextViewId(id: Int) = apply { advertiserTextViewId = id }
        fun setIconImageViewId(id: Int) = apply { iconImageViewId = id }
        fun setMediaContentViewGroupId(id: Int) = apply { mediaContentViewGroupId = id }
        fun setOptionsContentViewGroupId(id: Int) = apply { optionsContentViewGroupId = id }
        fun setStarRatingContentViewGroupId(id: Int) = apply { starRatingContentViewGroupId = id }
        fun setCallToActionButtonId(id: Int) = apply { callToActionButtonId = id }
        fun build() = MaxNativeAdViewBinder(this)
    }
}
