/*
 * Turns custom tags in consent HTML into clickable and bullet spans, acting as the TagHandler that
 * Html.fromHtml calls for tags it does not know. Each opening tag drops a zero-length marker at
 * the end of the text. The matching closing tag removes that marker and covers the text appended
 * since with a span from one of the create methods. Link spans open a browser or mail client, or
 * navigate to purchases, through the given activity.
 */
package app.gdpr.text

import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import androidx.appcompat.app.AppCompatActivity
import intents.IntentHelper
import app.androidutil.DimensUtils
import app.billing.navigation.PurchasesNavigator
import links.LinkOpener
import mobi.garlavel.designsystem.R.color
import mobi.garlavel.gdpr.shared.R.string
import mobi.garlavel.gdpr.utils.BulletSpanCompat
import org.xml.sax.XMLReader
import resources.ResourceProvider
import lazyinit.LazyFactory
import intents.EmailIntentBuilder

/**
 * tosString is opened as the terms-of-service URL exactly as given, while the other URLs come from
 * string resources.
 */
class GdprTextFormatter(
    private val activity: AppCompatActivity,
    private val resourcesProvider: ResourceProvider,
    private val coordinator: PurchasesNavigator,
    private val tosString: String
) : Html.TagHandler {
    /**
     * Placeholder span for an open link tag. Every link tag uses this same marker, so a closing
     * tag takes the first LinkMarker found.
     */
    object LinkMarker

    /**
     * Placeholder span for an open bullet tag. It is a separate kind from LinkMarker, so a bullet
     * and a link can be open at the same time.
     */
    object BulletMarker

    companion object

    private val linkColor = LazyFactory.create {
        resourcesProvider.getColor(color.link)
    }
    private val bulletColor = LazyFactory.create {
        resourcesProvider.getColor(color.bullet)
    }
    private val privacyPolicyUrl = LazyFactory.create {
        resourcesProvider.getString(string.privacy_policy_url)
    }
    private val cookiePolicyUrl = LazyFactory.create {
        resourcesProvider.getString(string.cookie_policy_url)
    }
    private val termsUrl = LazyFactory.create {
        resourcesProvider.getString(string.terms_url)
    }
    private val contactEmail = LazyFactory.create {
        resourcesProvider.getString(string.contact_email)
    }
    /**
     * Empty until setLegitimateUrl is called. The link_legitimate span copies this value when its
     * closing tag is handled, so the URL must be set before parsing.
     */
    private var legitimateUrl: String = ""

    /**
     * Replaces the first marker of the given kind with real spans. Each span runs from the
     * marker's offset to the current end, so it covers exactly the text added since the opening
     * tag. Each factory in replaces adds one span over that range.
     */
    private fun <T> replaceSpans(
        text: Editable,
        kind: Class<T>,
        vararg replaces: (String) -> Any
    ) {
        // If no marker exists, for example for a closing tag with no opening one, nothing happens.
        findSpan(text, kind)?.run {
            val end = text.length
            val start = text.getSpanStart(this)
            text.removeSpan(this)
            // Empty tag content leaves no span; only the marker is removed.
            if (start == end) return
            replaces.forEach { replace ->
                text.setSpan(
                    replace(text.subSequence(start, text.length).toString()),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private val linkColorValue
        get() = linkColor.value

    private val bulletColorValue
        get() = bulletColor.value

    private fun <T> findSpan(text: Spanned, kind: Class<T>): T? =
        text.getSpans(0, text.length, kind).firstOrNull()

    private val cookiePolicyUrlValue: String
        get() = cookiePolicyUrl.value

    private val privacyPolicyUrlValue: String
        get() = privacyPolicyUrl.value

    private val contactEmailValue: String
        get() = contactEmail.value

    private val termsUrlValue: String
        get() = termsUrl.value

    private fun openUrl(url: String) {
        val link = Uri.parse(url)
        LinkOpener.openLinkInExternalBrowser(link, activity)
    }

    /**
     * Builds an email intent for the contact address, lets IntentHelper prepare it, and starts it
     * from the activity.
     */
    private fun openMailClient() {
        val intent = EmailIntentBuilder.createEmailIntent(contactEmailValue)
        IntentHelper.prepare(intent)
        activity.startActivity(intent)
    }

    private fun openCookiePolicy() {
        openUrl(cookiePolicyUrlValue)
    }

    private fun openPrivacyPolicy() {
        openUrl(privacyPolicyUrlValue)
    }

    private fun openTosPage() {
        openUrl(tosString)
    }

    private fun openTermsPage() {
        openUrl(termsUrlValue)
    }

    /**
     * Every link span shares linkColor. The url is captured when the span is created, so a later
     * setLegitimateUrl call does not change an existing span.
     */
    fun createUrlSpan(url: String): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { openUrl(url) }
        )

    fun createMailSpan(): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { openMailClient() }
        )

    fun createCookieSpan(): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { openCookiePolicy() }
        )

    fun createPrivacySpan(): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { openPrivacyPolicy() }
        )

    fun createTosSpan(): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { openTosPage() }
        )

    fun createTermsSpan(): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { openTermsPage() }
        )

    /**
     * A zero-width SPAN_MARK_MARK span stays at its offset when text is inserted there. This keeps
     * the marker at the opening tag's position while the tag content is appended after it.
     */
    private fun appendMark(text: Editable, mark: Any) {
        text.run { setSpan(mark, length, length, Spannable.SPAN_MARK_MARK) }
    }

    private fun onCustomizeTapped() {
        coordinator.navigateToPurchases()
    }

    fun createCustomizeSpan(): ConsentLinkSpan =
        ConsentLinkSpan(
            color = linkColorValue,
            onClickAction = { onCustomizeTapped() }
        )

    /**
     * Passes 8dp and 2dp, converted to pixels, together with the bullet color to BulletSpanCompat.
     */
    fun createBulletSpan(): BulletSpanCompat =
        BulletSpanCompat(
            DimensUtils.dpToPx(8),
            bulletColorValue,
            DimensUtils.dpToPx(2)
        )

    // An opening tag leaves a marker span at the end of the text; the closing tag
    // replaces that marker with the span matching the tag.
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Tags not listed here are ignored. Example: for Read <link_privacy>policy</link_privacy>,
        // the opening tag marks offset 5, the text policy brings the length to 11, and the closing
        // tag puts a privacy span on 5 to 11.
        when (tag) {
            "link_non_tcf_vendors" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    replaceSpans(output, LinkMarker::class.java, ::nonTcfVendorsSpan)
                }
            }
            "link_legitimate" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    replaceSpans(output, LinkMarker::class.java, ::legitimateSpan)
                }
            }
            "link_tos" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    replaceSpans(output, LinkMarker::class.java, ::tosSpan)
                }
            }
            "link_vendors" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    // link_vendors opens the terms URL, while link_non_tcf_vendors opens the
                    // cookie policy.
                    replaceSpans(output, LinkMarker::class.java, ::termsSpan)
                }
            }
            "link_privacy" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    replaceSpans(output, LinkMarker::class.java, ::privacySpan)
                }
            }
            "link_customize" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    replaceSpans(output, LinkMarker::class.java, ::customizeSpan)
                }
            }
            "bullet" -> {
                if (opening) {
                    // Starts each bullet on its own line, unless the text is empty or already ends
                    // in a newline.
                    if (output.isNotEmpty() && output.last() != '\n') {
                        output.append("\n")
                    }
                    appendMark(output, BulletMarker)
                } else {
                    // Ends the item with a blank line. Both newlines fall inside the bullet span,
                    // because the span runs to the new end of the text.
                    if (output.last() != '\n') {
                        output.append("\n\n")
                    }
                    replaceSpans(output, BulletMarker::class.java, ::bulletSpan)
                }
            }
            "link_mail" -> {
                if (opening) {
                    appendMark(output, LinkMarker)
                } else {
                    replaceSpans(output, LinkMarker::class.java, ::mailSpan)
                }
            }
        }
    }

    private fun nonTcfVendorsSpan(text: String): Any = createCookieSpan()

    private fun legitimateSpan(text: String): Any = createUrlSpan(legitimateUrl)

    private fun tosSpan(text: String): Any = createTosSpan()

    private fun termsSpan(text: String): Any = createTermsSpan()

    private fun privacySpan(text: String): Any = createPrivacySpan()

    private fun customizeSpan(text: String): Any = createCustomizeSpan()

    private fun mailSpan(text: String): Any = createMailSpan()

    private fun bulletSpan(text: String): Any = createBulletSpan()

    fun setLegitimateUrl(url: String) {
        legitimateUrl = url
    }
}
