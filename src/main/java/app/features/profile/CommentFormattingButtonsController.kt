/*
 * Sets up the comment text-formatting button and two subscription-promo buttons, and shows a
 * one-time tooltip over a target view. Two persisted boolean flags hold the state.
 * markEntryPointClicked sets the first, which moves the formatting button from a gradient icon to
 * a dimmed icon. showBubble sets the second after the tooltip is first shown, so the tooltip does
 * not appear again. Icons, colors, padding and the tooltip text are read from resources lazily, on
 * first use.
 */
package app.features.profile

import javax.inject.Inject
import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import cache.PrefsEditor
import co.briroto.x.R
import resources.ResourceProvider
import tooltip.Arrow
import tooltip.TooltipBuilder

class CommentFormattingButtonsController @Inject constructor(
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy,
    private val commentFormattingCriterion: SubscriptionStatusChecker,
    private val prefs: PrefsEditor,
    private val resourcesProvider: ResourceProvider
) {
    companion object {
        private const val KEY_COMMENT_FORMATTING_ENTRYPOINT_CLICKED =
            "COMMENT_FORMATTING_ENTRYPOINT_CLICKED"
        private const val KEY_COMMENT_FORMATTING_BUBBLE_SHOWED = "COMMENT_FORMATTING_BUBBLE_SHOWED"

        private fun createTertiaryColor(resourceProvider: ResourceProvider) =
            resourceProvider.getColor(R.color.text_icons_tertiary)

        private fun createButtonPadding(resourceProvider: ResourceProvider) =
            resourceProvider.getDimensionPixelSize2(R.dimen.text_format_default_button_padding)

        private fun createTextFormatIcon(resourceProvider: ResourceProvider) =
            resourceProvider.getDrawable(R.drawable.ic_text_format_24)

        private fun createGradientIcon(resourceProvider: ResourceProvider) =
            resourceProvider.getDrawable(R.drawable.ic_text_formatting_gradient)

        private fun createQuinaryColor(resourceProvider: ResourceProvider) =
            resourceProvider.getColor(R.color.text_icons_quinary)

        private fun createBubbleTitle(resourceProvider: ResourceProvider) =
            resourceProvider.getString3(R.string.bubble_text_formatting_title)
    }

    /**
     * Each value is resolved on first access and cached for the life of this controller instance.
     */
    private val BUTTON_PADDING: Int by lazy { createButtonPadding(resourcesProvider) }
    private val TERTIARY_COLOR: Int by lazy { createTertiaryColor(resourcesProvider) }
    private val QUINARY_COLOR: Int by lazy { createQuinaryColor(resourcesProvider) }
    private val TEXT_FORMAT_ICON: Drawable? by lazy { createTextFormatIcon(resourcesProvider) }
    private val GRADIENT_ICON: Drawable? by lazy { createGradientIcon(resourcesProvider) }
    private val BUBBLE_TITLE: String by lazy { createBubbleTitle(resourcesProvider) }

    /**
     * Holds the visible tooltip; showBubble sets it and the dismiss listener clears it.
     */
    private var tooltip: Arrow? = null

    private fun isEntryPointNotClicked(): Boolean =
        !prefs.getBoolean2(KEY_COMMENT_FORMATTING_ENTRYPOINT_CLICKED, false)

    private fun isSubscriptionAvailable(): Boolean = subscriptionEntryPointsCriterion.isTrialPaidPromoAvailable

    private fun shouldShowBubble(): Boolean =
        isSubscriptionAvailable() && !prefs.getBoolean2(KEY_COMMENT_FORMATTING_BUBBLE_SHOWED, false)

    private fun isCommentFormattingEnabled(): Boolean =
        commentFormattingCriterion.shouldShowSubscriptionEntryPoint()

    fun markEntryPointClicked() {
        prefs.putBoolean2(KEY_COMMENT_FORMATTING_ENTRYPOINT_CLICKED, true)
    }

    private fun markBubbleShown() {
        prefs.putBoolean2(KEY_COMMENT_FORMATTING_BUBBLE_SHOWED, true)
    }

    fun applyToButtons(
        aaButton: ImageView,
        spoilersButton: View,
        quotesButton: View
    ) {
        // Branches are checked in order, so the formatting-enabled state wins even when a promo is
        // also available. Enabled gives the tertiary-tinted icon, an unclicked promo gives the
        // gradient icon, a clicked promo gives the quinary-tinted icon, and otherwise the button
        // is hidden.
        if (isCommentFormattingEnabled()) {
            aaButton.setImageDrawable(TEXT_FORMAT_ICON)
            aaButton.setColorFilter(TERTIARY_COLOR, PorterDuff.Mode.SRC_IN)
            aaButton.setPadding(BUTTON_PADDING, BUTTON_PADDING, BUTTON_PADDING, BUTTON_PADDING)
            aaButton.isVisible = true
        } else if (isSubscriptionAvailable() && isEntryPointNotClicked()) {
            // No color filter or padding is set in this branch, so anything an earlier call
            // applied to this view stays on it.
            aaButton.setImageDrawable(GRADIENT_ICON)
            aaButton.isVisible = true
        } else if (isSubscriptionAvailable()) {
            aaButton.setImageDrawable(TEXT_FORMAT_ICON)
            aaButton.setColorFilter(QUINARY_COLOR, PorterDuff.Mode.SRC_IN)
            aaButton.setPadding(BUTTON_PADDING, BUTTON_PADDING, BUTTON_PADDING, BUTTON_PADDING)
            aaButton.isVisible = true
        } else {
            aaButton.isVisible = false
        }

        // These two buttons follow only the promo policy flags, independent of which branch was
        // taken for the formatting button.
        spoilersButton.isVisible = subscriptionEntryPointsCriterion.isRenewalPromoAvaliable
        quotesButton.isVisible = subscriptionEntryPointsCriterion.isFeaturedPlusUpgradeAvailable
    }

    fun showBubble(
        activity: Activity,
        targetView: View
    ) {
        // Requires the trial promo to be available and the shown flag to be unset. The flag is
        // written right after show, so the tooltip appears at most once while the stored
        // preference remains.
        if (shouldShowBubble()) {
            tooltip = TooltipBuilder(activity)
                .setSubtitle(BUBBLE_TITLE)
                .setTargetView(targetView)
                .setArrowPosition(Arrow.ArrowPosition.BOTTOM)
                .setDuration(4000L) // 4 secs
                .setDismissListener(::clearTooltip)
                .show()
            markBubbleShown()
        }
    }

    /**
     * touchInside is ignored; any dismissal just drops the reference.
     */
    private fun clearTooltip(touchInside: Boolean) {
        tooltip = null
    }
}
