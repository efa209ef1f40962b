/*
 * Chooses how a boost upsell control looks and decides whether to show it, based only on which
 * gallery fragment subtype was injected. The three style getters return one resource for
 * NewMonoGalleryFragment and another for every other fragment. shouldShowBoost combines the
 * fragment type with the boost criterion and an ownership flag. Nothing is stored beyond the
 * injected collaborators, so the methods can be called in any order.
 */
package app.gallery.policy

import javax.inject.Inject
import android.graphics.drawable.Drawable
import app.boost3.BoostPostCriterion
import co.briroto.x.R
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import resources.ResourceProvider

class BoostUpsellStyle @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val boostCriterion: BoostPostCriterion,
    private val resourcesProvider: ResourceProvider,
) {

    /**
     * A null isOwnContent counts as not owned, so only an explicit true passes, and only while
     * isBoostAllowed also holds.
     */
    private fun isBoostEligible(isOwnContent: Boolean?): Boolean {
        return boostCriterion.isBoostAllowed && isOwnContent == true
    }

    fun getBackgroundDrawable(): Drawable? {
        return if (galleryFragment is NewMonoGalleryFragment) {
            resourcesProvider.getDrawable(R.drawable.boost_background_gradient)
        } else {
            resourcesProvider.getDrawable(R.drawable.btn_follow)
        }
    }

    fun getIconDrawable(): Drawable? {
        return if (galleryFragment is NewMonoGalleryFragment) {
            resourcesProvider.getDrawable(R.drawable.boost_icon_black)
        } else {
            resourcesProvider.getDrawable(R.drawable.boost_icon_gradient)
        }
    }

    fun getTextColor(): Int {
        return if (galleryFragment is NewMonoGalleryFragment) {
            resourcesProvider.getColor(R.color.text_icons_inverted)
        } else {
            resourcesProvider.getColor(R.color.text_icons_secondary)
        }
    }

    fun shouldShowBoost(
        isOwnContent: Boolean?,
        isContentDelayed: Boolean
    ): Boolean {
        // Delayed content hides the upsell before any fragment type is checked.
        if (isContentDelayed) return false
        // Only collective, user and mono galleries can show boost; any other fragment type falls
        // through to false even when eligible.
        if (galleryFragment is NewCollectiveFragment && isBoostEligible(isOwnContent)) return true
        if (galleryFragment is NewUserGalleryFragment && isBoostEligible(isOwnContent)) return true
        if (galleryFragment is NewMonoGalleryFragment && isBoostEligible(isOwnContent)) return true
        return false
    }
}
