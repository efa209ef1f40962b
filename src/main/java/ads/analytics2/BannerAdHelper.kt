package ads.analytics2

import android.content.Context
import app.gdpr3.GdprState

/**
 * Privacy fields that every ad network's request carries: the IAB US Privacy (CCPA) string that
 * the consent screen stores in the default preferences, and the last GDPR state the consent flow
 * handed to the ad networks.
 */
object BannerAdHelper {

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
