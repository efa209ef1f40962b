/*
 * Applies the style policy's background, text colour and icon to the boost button, then lets the
 * same policy decide whether the boost container is shown, based on ownership and delayed state.
 */
package gallery.bottompanel

import javax.inject.Inject
import android.view.View
import app.content.actions.GalleryPanelViews
import app.gallery.policy.BoostUpsellStyle

class BoostPostButtonBinder @Inject constructor(private val boostUpsellStyle: BoostUpsellStyle) {

    fun bind(viewsProvider: GalleryPanelViews, isOwnContent: Boolean?, isContentDelayed: Boolean) {
        viewsProvider.boostButton.background = boostUpsellStyle.getBackgroundDrawable()
        viewsProvider.boostText.setTextColor(boostUpsellStyle.getTextColor())
        viewsProvider.boostImage.setImageDrawable(boostUpsellStyle.getIconDrawable())
        // GONE, unlike INVISIBLE, releases the container's layout space.
        viewsProvider.boostContainer.visibility = if (boostUpsellStyle.shouldShowBoost(isOwnContent, isContentDelayed)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
