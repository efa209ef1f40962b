/*
 * Builds the spans that LegalTagHandler sets over tagged text. Every link span is a
 * ColorClickableSpan in the secondary color whose tap calls the matching ClickInteractor action.
 * The bullet span is built from activity spacing values and the primary color. Each call returns a
 * new instance, which matters because setting one span object a second time moves it rather than
 * copying it.
 */
package privacy.gdpr

import javax.inject.Inject
import app.theme.colors.ActivityColors
import mobi.garlavel.gdpr.utils.BulletSpanCompat

class SpanFactory @Inject constructor(
    private val resourceHelper: ActivityColors,
    private val clickInteractor: ClickInteractor
) {
    /**
     * The URL is captured when the span is created, so later changes to the handler's url do not
     * affect existing spans.
     */
    fun createUrlSpan(url: String) =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.openUrl(url)
        }

    fun createPrivacySpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onPrivacyClicked()
        }

    fun createVendorsSpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onVendorsClicked()
        }

    fun createNonTcfVendorsSpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onNonTcfVendorsClicked()
        }

    fun createTosSpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onTosClicked()
        }

    fun createCcpaPrivacySpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onCcpaPrivacyClicked()
        }


    fun createCcpaOptOutSpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onCcpaOptOutPrivacyClicked()
        }

    /**
     * The arguments are passed positionally to BulletSpanCompat in the order spacing8, primary
     * color, spacing3.
     */
    fun createBulletSpan() =
        BulletSpanCompat(
            resourceHelper.spacing8,
            resourceHelper.primaryColor,
            resourceHelper.spacing3
        )

    fun createMailSpan() =
        ColorClickableSpan(resourceHelper.secondaryColor) {
            clickInteractor.onSupportMailClicked()
        }
}
