package ads.analytics2

import ads.banner.BannerAdView
import ads.nativead.model.NativeAdInfo
import android.content.Context
import app.gdpr3.GdprState
import com.miteza.adapter.BaseBannerAdapter

/**
 * Privacy fields that every ad network's request carries: the IAB US Privacy (CCPA) string that
 * the consent screen stores in the default preferences, and the last GDPR state the consent flow
 * handed to the ad networks. Also what a banner event reports when the event names no ad: the
 * banner's adapter that is loading for load-side events, the one on screen for interactions.
 */
object BannerAdHelper {

    /** The class of the ad the banner is loading, named in reports; the banner's own with none. */
    fun adSourceType(banner: BannerAdView): Class<*> = adClass(banner, pending(banner))

    fun adCreativeName(banner: BannerAdView): String? = pending(banner)?.getAdTierName()

    fun adCreativeIds(banner: BannerAdView): NativeAdInfo? = banner.secondaryAdCreativeIdBundle

    /** The class of the ad on screen, named in reports; the banner's own with none. */
    fun interactionSourceType(banner: BannerAdView): Class<*> = adClass(banner, current(banner))

    fun interactionCreativeName(banner: BannerAdView): String? = current(banner)?.getAdTierName()

    fun interactionCreativeIds(banner: BannerAdView): NativeAdInfo? = banner.adCreativeIdBundle

    private fun pending(banner: BannerAdView): BaseBannerAdapter? = banner.getAdViewController()?.getPendingAdapter()

    private fun current(banner: BannerAdView): BaseBannerAdapter? = banner.getAdViewController()?.getCurrentAdapter()

    private fun adClass(banner: BannerAdView, adapter: BaseBannerAdapter?): Class<*> =
        (adapter?.loadedAd ?: banner).javaClass

    val fieldResolver = PrivacyFieldResolver()

    fun getUsPrivacyString(context: Context): String? = fieldResolver.getCcpaConsent(context)

    fun updateGdprState(context: Context, gdprState: GdprState) {
        fieldResolver.applyGdprConsent(context, gdprState)
    }

    class PrivacyFieldResolver {

        @Volatile
        var gdprState: GdprState? = null
            private set

        /** The IAB US Privacy string, or null while the consent screen has stored none. */
        fun getCcpaConsent(context: Context): String? =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString(US_PRIVACY_KEY, null)

        fun applyGdprConsent(context: Context, gdprState: GdprState) {
            this.gdprState = gdprState
        }
    }

    private const val US_PRIVACY_KEY = "IABUSPrivacy_String"
}
