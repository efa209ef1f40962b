/*
 * Binds the smile button: visibility, selection, icon, icon top margin, dimming, counter colour
 * and counter text. The reaction resource set supplies icons and colours, chosen by whether the
 * user has smiled. The counter shows a placeholder until content exists. It also shows one for
 * content that is neither smiled nor unsmiled, unless the unsmile policy asks to hide unsmile.
 * Otherwise it shows the formatted smile count.
 */
package gallery.bottompanel

import javax.inject.Inject
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.content.actions.GalleryPanelViews
import app.gif.DateFormatter
import app.shorts.ShortsVisibilityChecker
import app.gallery.policy.GalleryUnsmileVisibility
import app.gallery.policy.NotFeaturedCriterion
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.GarlaVel
import reactions.ReactionIcons

class SmileButtonBinder @Inject constructor(
    private val context: Context,
    private val smileResources: ReactionIcons,
    private val countingDislikesCriterion: NotFeaturedCriterion,
    private val showSmilesByDefaultCriterion: GalleryUnsmileVisibility,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val shortsCriterion: ShortsCriterion
) {

    fun bind(
        viewsProvider: GalleryPanelViews,
        isSmiled: Boolean,
        isUnsmiled: Boolean,
        isAbused: Boolean,
        isDelayed: Boolean,
        content: GarlaVel?
    ) {
        // A smile the user already gave stays visible on abused content, but a delayed item always
        // hides it. For example, isAbused=true with isSmiled=true gives VISIBLE.
        val shouldHideSmile = isDelayed || (isAbused && !isSmiled)
        viewsProvider.smileButton.visibility = if (shouldHideSmile) View.INVISIBLE else View.VISIBLE
        viewsProvider.smileButton.isSelected = isSmiled

        if (!shortsCriterion.isEnabled()) {
            viewsProvider.smileImage.setImageResource(smileIconRes(smileResources, isSmiled))
        }

        (viewsProvider.smileImage.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Only the top margin changes, to the resource set's counter default, and the params
            // are reassigned so the view picks up the change.
            setMargins(leftMargin, smileResources.getCounterDefault(), rightMargin, bottomMargin)
            viewsProvider.smileImage.layoutParams = this
        }

        // A non-smiled icon dims to 0.85 when shorts are hidden, and a smiled one stays opaque.
        // This overwrites any alpha OverlayAlphaBinder set on smileImage and smileCounter.
        val alpha = if (!isSmiled && verticalFeedCriterion.isShortsHidden()) 0.85f else 1f
        viewsProvider.smileImage.alpha = alpha

        val newTextColor = textColorRes(smileResources, isSmiled)
        viewsProvider.smileCounter.setTextColor(ContextCompat.getColor(context, newTextColor))

        val text = if (content == null) {
            "…"
        } else {
            countText(isSmiled, isUnsmiled, content)
        }
        viewsProvider.smileCounter.text = text
        viewsProvider.smileCounter.alpha = alpha
    }

    fun showPlaceholder(viewsProvider: GalleryPanelViews) {
        viewsProvider.smileCounter.text = "…"
    }

    private fun countText(isSmiled: Boolean, isUnsmiled: Boolean, content: GarlaVel): String {
        val text: String
        // For example, with no reaction given and shouldHideUnsmile returning false, the text is
        // the placeholder. If either reaction is present, the count is formatted.
        if (!isSmiled && !isUnsmiled && !showSmilesByDefaultCriterion.shouldHideUnsmile(content.isOwnContent())) {
            text = "…"
        } else {
            val active = DateFormatter.smilesCount(content, countingDislikesCriterion.isNotFeatured())
            text = DateFormatter.formatCount(active)
        }
        return text
    }

    private fun smileIconRes(smileResources: ReactionIcons, isSmiled: Boolean): Int {
        return if (isSmiled) {
            smileResources.getAwesomeActiveIcon()
        } else {
            smileResources.getAwesomeInactiveIcon()
        }
    }

    private fun textColorRes(smileResources: ReactionIcons, isSmiled: Boolean): Int {
        return if (isSmiled) {
            smileResources.getAccentColor()
        } else {
            smileResources.getTextColor()
        }
    }

    companion object
}
