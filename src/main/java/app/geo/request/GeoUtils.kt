/*
 * Builds the sign-up style terms sentence with two tappable, bold links. It also joins map users
 * into one comma-separated id string and checks whether the GPS or network location provider is
 * switched on. Each function stands alone, so they can be called in any order, and the object
 * holds no state.
 */
package app.geo.request

import android.content.Context
import android.graphics.Typeface
import android.location.LocationManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import app.ui.text.SpannableUtils
import app.map.model.MapContentObject
import co.briroto.x.R

object GeoUtils {
    /**
     * Tags each id with its type, so a user of type "u" with id 7 becomes "u:7", while an unknown
     * type leaves the bare id.
     */
    private fun formatUser(it: MapContentObject): String {
        val prefix = when (it.type) {
            "u" -> "u:"
            "a" -> "a:"
            else -> ""
        }
        return prefix + it.id
    }

    fun buildTermsText(context: Context, onTerms: () -> Unit, onPrivacy: () -> Unit): CharSequence {
        val text = context.getString(R.string.geo_terms_accept)
        val terms = context.getString(R.string.sign_up_terms_of_service)
        val privacy = context.getString(R.string.sign_up_privacy_notice)
        val and = context.getString(R.string.sign_up_and)
        // The result is text, then a space, then terms, then the "and" string with no added
        // spacing, then privacy. Each link range is measured from the builder length just before
        // that piece is appended.
        val spannable = SpannableStringBuilder(text)
        spannable.append(" ")
        val termsPos = spannable.length
        spannable.append(terms)
            .append(and)
        // Each span covers exactly the appended link text. INCLUSIVE_EXCLUSIVE means text inserted
        // at the range start joins the span, but text appended after it does not. Taps only reach
        // onClick if the TextView has a movement method such as LinkMovementMethod.
        SpannableUtils.setSpans(
            spannable,
            termsPos, termsPos + terms.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE, object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // no link color or underline
                }

                override fun onClick(widget: View) {
                    onTerms()
                }
            }, StyleSpan(Typeface.BOLD)
        )
        val privacyPos = spannable.length
        spannable.append(privacy)
        SpannableUtils.setSpans(
            spannable,
            privacyPos, privacyPos + privacy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE, object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // no link color or underline
                }

                override fun onClick(widget: View) {
                    onPrivacy()
                }
            }, StyleSpan(Typeface.BOLD)
        )

        return spannable
    }

    fun joinUsers(users: List<MapContentObject>): String {
        // Only the first 100 users are formatted. Any beyond that add no marker, because truncated
        // is empty.
        return users.joinToString(separator = ",", limit = 100, truncated = "", transform = ::formatUser)
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var gpsOn = false
        var networkOn = false

        // Any exception from a provider query leaves that flag false, so a failing provider counts
        // as switched off rather than crashing the check.
        try {
            gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }

        try {
            networkOn = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }

        return gpsOn || networkOn
    }
}
