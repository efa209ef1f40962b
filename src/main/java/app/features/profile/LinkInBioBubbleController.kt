/*
 * Decides whether to show the link-in-bio tooltip and the link edit hint. Each is gated by the
 * plus-banner promo and by its own persisted flag. showBubble shows the tooltip with a top arrow
 * once and then sets its flag, and markLinkEditOpened sets the flag that turns the hint off. The
 * tooltip title and indicator icon are loaded lazily from resources.
 */
package app.features.profile

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import app.prefs.AppPreferences
import co.briroto.x.R
import resources.ResourceProvider
import tooltip.Arrow
import tooltip.TooltipBuilder
import javax.inject.Inject

class LinkInBioBubbleController @Inject constructor(
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val prefs: AppPreferences,
    private val resourcesProvider: ResourceProvider
) {
    companion object {
        private const val KEY_BIO_LINK_BUBBLE_WAS_SHOWN = "bio_link_bubble_was_shown"
        private const val KEY_BIO_LINK_EDIT_WAS_OPENED = "bio_link_edit_was_opened"

        private fun createBubbleIcon(resourceProvider: ResourceProvider) =
            resourceProvider.getDrawable(R.drawable.ic_ellipse_indicator)!!

        private fun createBubbleTitle(resourceProvider: ResourceProvider) =
            resourceProvider.getString3(R.string.link_in_bio_bubble_title)
    }

    private val bubbleTitle: Lazy<String> = lazy { LinkInBioBubbleController.createBubbleTitle(resourcesProvider) }
    private val bubbleIcon: Lazy<Drawable> = lazy { LinkInBioBubbleController.createBubbleIcon(resourcesProvider) }

    private inline val BUBBLE_TITLE: String get() = bubbleTitle.value
    private inline val BUBBLE_ICON: Drawable get() = bubbleIcon.value

    val bubbleIconDrawable: Drawable?
        get() = BUBBLE_ICON

    private fun shouldShowBubble(): Boolean =
        subscriptionEntryPointsCriterion.shouldShowPlusBanner() && !prefs.getBoolean2(KEY_BIO_LINK_BUBBLE_WAS_SHOWN, false)

    private fun markBubbleShown() {
        prefs.putBoolean2(KEY_BIO_LINK_BUBBLE_WAS_SHOWN, true)
    }

    /**
     * Stays true until markLinkEditOpened is called or the plus banner stops qualifying.
     */
    fun shouldShowLinkEditHint(): Boolean =
        subscriptionEntryPointsCriterion.shouldShowPlusBanner() && !prefs.getBoolean2(KEY_BIO_LINK_EDIT_WAS_OPENED, false)

    fun markLinkEditOpened() {
        prefs.putBoolean2(KEY_BIO_LINK_EDIT_WAS_OPENED, true)
    }

    fun showBubble(
        activity: Activity,
        targetView: View
    ) {
        // No duration or dismiss listener is set here, so how the tooltip closes is left to the
        // tooltip builder.
        if (shouldShowBubble()) {
            TooltipBuilder(activity)
                .setSubtitle(BUBBLE_TITLE)
                .setTargetView(targetView)
                .setArrowPosition(Arrow.ArrowPosition.TOP)
                .show()
            markBubbleShown()
        }
    }
}
