/*
 * Binds a content item's action bar: the reaction, comments, share, more and premium entry icons,
 * plus the reaction and comment counts. The constructor wires every tap to the caller's callbacks
 * and shows the default icons with an ellipsis in both counts. bindContent then fills in the
 * counts, picks the filled or outline heart and decides whether the bar is shown and enabled.
 * showPremiumStatus and setBottomPanelVisible change parts of the bar on their own, and a later
 * bindContent call sets the bar's visibility again.
 */
package app.content.actions

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R.id as ViewIds
import views.ViewUtils
import ui.view.base.ViewHolderBase
import mobi.garlavel.rest.content.GarlaVel
import app.gif.DateFormatter
import reactions.ReactionIcons
import app.premium.entry.EntryPointType

class ContentActionsHolder(
    view: View,
    smileResourcesProvider: ReactionIcons,
    onSmileClicked: () -> Unit,
    onCommentsClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    onPremiumEntrypointClicked: () -> Unit
) : ViewHolderBase(view) {

    private val bottomPanel by lazyView<ViewGroup>(ViewIds.bottomPanelLayout)

    private val smileIcon by lazyView<ImageView>(ViewIds.ivSmile)
    private val smilesCount by lazyView<TextView>(ViewIds.tvSmilesCount)

    private val commentsIcon by lazyView<ImageView>(ViewIds.ivComments)
    private val commentsCount by lazyView<TextView>(ViewIds.tvCommentsCount)

    private val shareIcon by lazyView<ImageView>(ViewIds.ivShare)
    private val moreIcon by lazyView<ImageView>(ViewIds.ivMore)

    private val premiumIcon by lazyView<ImageView>(ViewIds.ivPremiumEntrypoint)
    private val premiumTitle by lazyView<TextView>(ViewIds.tvPremiumEntrypointTitle)

    /**
     * Kept as a property so getSmileBitmap can pick a heart later, because the constructor
     * parameter can only be read in initializers and init.
     */
    private val smileProvider = smileResourcesProvider

    /**
     * Shown in both counts until bindContent supplies real numbers.
     */
    private val ellipsis = "…"

    init {
        // Each icon and its count share one callback, so tapping either one does the same thing.
        smileIcon.setOnClickListener { onSmileClicked() }
        smilesCount.setOnClickListener { onSmileClicked() }
        commentsIcon.setOnClickListener { onCommentsClicked() }
        commentsCount.setOnClickListener { onCommentsClicked() }
        shareIcon.setOnClickListener { onShareClicked() }
        moreIcon.setOnClickListener { onMoreClicked() }
        premiumIcon.setOnClickListener { onPremiumEntrypointClicked() }
        premiumTitle.setOnClickListener { onPremiumEntrypointClicked() }

        ViewUtils.setVisible(bottomPanel, false)

        smilesCount.text = ellipsis
        commentsCount.text = ellipsis
        bottomPanel.visibility = View.VISIBLE
        smileIcon.setImageBitmap(smileResourcesProvider.heartBitmapValue)
        commentsIcon.setImageBitmap(smileResourcesProvider.messageBitmapValue)
        shareIcon.setImageBitmap(smileResourcesProvider.shareBitmapValue)
        moreIcon.setImageBitmap(smileResourcesProvider.moreBitmapValue)
    }

    /**
     * Hides and disables the bar only when the content is both abused and delayed. For example,
     * abused with isDelayed false stays visible and enabled. isDelayed defaults to
     * DateFormatter.isDelayed(content), which is evaluated on each call, and callers may pass
     * their own value.
     */
    fun bindContent(content: GarlaVel, isDelayed: Boolean = DateFormatter.isDelayed(content)) {
        val isVisible = !content.isAbused || !isDelayed
        bottomPanel.visibility = if (isVisible) View.VISIBLE else View.GONE
        bottomPanel.isEnabled = !(content.isAbused && isDelayed)
        smilesCount.text = DateFormatter.formatCount(content.num.smiles)
        smileIcon.setImageBitmap(getSmileBitmap(content))
        commentsCount.text = DateFormatter.formatCount(content.num.comments)
    }

    /**
     * Alpha shows a half-transparent icon with no title. Original shows a fully opaque icon with
     * its title. Disabled hides both and leaves alpha at whatever the last branch set.
     */
    fun showPremiumStatus(paywall4PremiumEntryStatus: EntryPointType) {
        when (paywall4PremiumEntryStatus) {
            EntryPointType.Alpha -> {
                premiumIcon.alpha = 0.5f
                premiumIcon.visibility = View.VISIBLE
                premiumTitle.visibility = View.GONE
            }
            EntryPointType.Original -> {
                premiumIcon.alpha = 1f
                premiumIcon.visibility = View.VISIBLE
                premiumTitle.visibility = View.VISIBLE
            }
            EntryPointType.Disabled -> {
                premiumIcon.visibility = View.GONE
                premiumTitle.visibility = View.GONE
            }
        }
    }

    /**
     * Leaves isEnabled unchanged, and the next bindContent call overwrites this visibility.
     */
    fun setBottomPanelVisible(isVisible: Boolean) {
        bottomPanel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun getSmileBitmap(smileIcon: GarlaVel): Bitmap? {
        return if (smileIcon.isSmiled) smileProvider.heartFillBitmapValue
        else smileProvider.heartBitmapValue
    }
}
