/*
 * Draws the overlay icons for a content thumbnail (type, boost, repub or featured, and pin) on top
 * of the thumbnail binding done by the superclass. bind calls super.bind first, then reads the
 * content through requireContent and sets each icon's image and visibility. Abused content hides
 * the type, repub and boost icons, but its pin icon is still updated. The flags showBoostIcon and
 * showFeatureStarIcon are set by callers and read only inside bind, so they take effect from the
 * next bind. bindContent updates only the pin icon, copying the incoming pinned flag into the held
 * content.
 */
package ui.feed.holders

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.recycler.IndexedValue2
import co.briroto.x.R
import gallery.thumb2.ContentThumbHolder
import mobi.garlavel.rest.content.GarlaVel
import jallalix.ViewHolderListener
import kotlin.Lazy

open class ContentItemViewHolder(fragment: Fragment, itemView: View, listener: ViewHolderListener) : ContentThumbHolder<GarlaVel>(fragment, itemView, listener) {
    /**
     * Each icon is held as a Kotlin Lazy and read through the getters below, so a view is looked
     * up on its first access rather than when the holder is built.
     */
    private val contentTypeIconLazy: Lazy<ImageView> = lazyView<ImageView>(R.id.content_type_icon)
    private val repubTypeIconLazy: Lazy<ImageView> = lazyView<ImageView>(R.id.repub_type_icon)
    private val boostTypeIconLazy: Lazy<ImageView> = lazyView<ImageView>(R.id.boost_type_icon)
    private val pinContentViewLazy: Lazy<ImageView> = lazyView<ImageView>(R.id.image_view_pin_content)
    private val bannedContentViewLazy: Lazy<ImageView> = lazyView<ImageView>(R.id.image_view_banned_content)
    /**
     * With these defaults the boost icon stays hidden until a caller enables it, and the featured
     * star shows until a caller disables it.
     */
    private var showBoostIcon = false
    private var showFeatureStarIcon = true
    private val boostTypeIcon: ImageView
        get() = boostTypeIconLazy.value
    private val contentTypeIcon: ImageView
        get() = contentTypeIconLazy.value
    private val repubTypeIcon: ImageView
        get() = repubTypeIconLazy.value
    protected val bannedContentView: ImageView
        protected get() = bannedContentViewLazy.value
    protected val pinContentView: ImageView
        protected get() = pinContentViewLazy.value

    fun setShowBoostIcon(showBoostIcon: Boolean) {
        this.showBoostIcon = showBoostIcon
    }

    fun setShowFeatureStarIcon(showFeatureStarIcon: Boolean) {
        this.showFeatureStarIcon = showFeatureStarIcon
    }

    /**
     * requireContent is read only after super.bind has run. Example: featured content with no
     * source and showFeatureStarIcon false hides the repub icon, while content with a source shows
     * it whether or not it is featured.
     */
    override fun bind(item: IndexedValue2, position: Int) {
        super.bind(item, position)
        val isGifOrVideo = isVideoOrGif(requireContent())
        // Abused content skips every per-type check below, whatever the two flags are.
        if (requireContent().is_abused) {
            contentTypeIcon.setVisibility(View.GONE)
            repubTypeIcon.setVisibility(View.GONE)
            boostTypeIcon.setVisibility(View.GONE)
        } else {
            if (isGifOrVideo) {
                // Content that reports both video and GIF gets the GIF icon, because the GIF test
                // is checked first.
                contentTypeIcon.setImageResource(if (requireContent().isGifContent()) R.drawable.ic_gif else R.drawable.ic_video)
                contentTypeIcon.setVisibility(View.VISIBLE)
            } else {
                contentTypeIcon.setVisibility(View.GONE)
            }
            if (showBoostIcon) {
                // The boost icon needs three things: the caller's flag, the boosted flag and the
                // content being the user's own.
                if (requireContent().is_boosted && requireContent().isOwnContent()) {
                    boostTypeIcon.setImageResource(R.drawable.profile_boosted_icon)
                    boostTypeIcon.setVisibility(View.VISIBLE)
                } else {
                    boostTypeIcon.setVisibility(View.GONE)
                }
            } else {
                boostTypeIcon.setVisibility(View.GONE)
            }
            // Having a source takes priority over being featured, so featured content that has a
            // source falls to the next branch.
            if (requireContent().is_featured && !requireContent().hasSource()) {
                if (showFeatureStarIcon) {
                    repubTypeIcon.setImageResource(R.drawable.star_featured)
                    repubTypeIcon.setVisibility(View.VISIBLE)
                } else {
                    repubTypeIcon.setVisibility(View.GONE)
                }
            } else if (requireContent().hasSource()) {
                // Content with a source always shows this icon, and showFeatureStarIcon is not
                // consulted here.
                repubTypeIcon.setImageResource(2131232781)
                repubTypeIcon.setVisibility(View.VISIBLE)
            } else {
                repubTypeIcon.setVisibility(View.GONE)
            }
        }
        // This runs outside the abused check, so abused content can still show its pin.
        updatePinnedIcon()
    }

    /**
     * Open so subclasses can change how the pin is shown. By default it is VISIBLE when pinned and
     * GONE otherwise.
     */
    protected open fun updatePinnedIcon() {
        pinContentView.setVisibility(if (requireContent().is_pinned) View.VISIBLE else View.GONE)
    }

    /**
     * Only the pin state is refreshed here, and the other icons keep what bind set. The held
     * content's is_pinned is overwritten and the icon redrawn only when the two flags differ, so
     * an unchanged flag causes no view update.
     */
    override fun bindContent(content: GarlaVel) {
        super.bindContent(content)
        if (content.is_pinned != requireContent().is_pinned) {
            requireContent().is_pinned = content.is_pinned
            updatePinnedIcon()
        }
    }

    companion object {
        /**
         * Decides only whether the content type icon is shown at all.
         */
        private fun isVideoOrGif(garlaVel: GarlaVel): Boolean {
            return garlaVel.isVideoContent() || garlaVel.isGifContent()
        }
    }
}
