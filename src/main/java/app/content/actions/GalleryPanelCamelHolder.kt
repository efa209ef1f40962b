/*
 * Exposes the views of one gallery bottom-panel layout through GalleryPanelViews. Each property
 * hands lazyNone a block that calls a private find helper. Each helper runs one findViewById on
 * the holder's root view with a fixed R.id. Callers use only the interface, so this holder and
 * GalleryPanelSnakeHolder can serve the same binding code as long as the inflated layout carries
 * these ids.
 */
package app.content.actions

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.util2.lazyNone
import co.briroto.x.R
import ui.view.base.ViewHolderBase

/**
 * The constructor's view is both the root given to ViewHolderBase and the view captured by every
 * lazy block, so all lookups search that one subtree.
 */
class GalleryPanelCamelHolder(view: View) : ViewHolderBase(view), GalleryPanelViews {
    override val bottomPanelLayout by lazyNone { findBottomPanelLayout(view) }
    override val bottomPanel by lazyNone { findBottomPanel(view) }
    override val smileButton by lazyNone { findSmileButton(view) }
    override val smileImage by lazyNone { findSmileImage(view) }
    override val smileCounter by lazyNone { findSmileCounter(view) }
    override val unsmileButton by lazyNone { findUnsmileButton(view) }
    override val unsmileImage by lazyNone { findUnsmileImage(view) }
    override val boostContainer by lazyNone { findBoostContainer(view) }
    override val boostText by lazyNone { findBoostText(view) }
    override val boostImage by lazyNone { findBoostImage(view) }
    override val boostButton by lazyNone { findBoostButton(view) }
    override val commentsButton by lazyNone { findCommentsButton(view) }
    override val commentsImage by lazyNone { findCommentsImage(view) }
    override val commentsCounter by lazyNone { findCommentsCounter(view) }
    override val activityButton by lazyNone { findActivityButton(view) }
    override val activityImage by lazyNone { findActivityImage(view) }
    override val activityText by lazyNone { findActivityText(view) }

    /**
     * The declared return type of each helper sets the type argument of findViewById. If a view of
     * another class sits under that id, the helper fails with a ClassCastException when it runs.
     */
    private fun findBottomPanelLayout(view: View): ViewGroup = view.findViewById(R.id.flBottomPanelLayout)

    private fun findBottomPanel(view: View): ViewGroup = view.findViewById(R.id.rlBottomPanel)

    /**
     * Buttons are typed only as ViewGroup, so the layout may use any container class for them, as
     * long as it is a ViewGroup.
     */
    private fun findSmileButton(view: View): ViewGroup = view.findViewById(R.id.rlGallerySmileButton)

    private fun findSmileImage(view: View): ImageView = view.findViewById(R.id.ivGallerySmileImage)

    private fun findSmileCounter(view: View): TextView = view.findViewById(R.id.tvGallerySmileCounter)

    private fun findUnsmileButton(view: View): ViewGroup = view.findViewById(R.id.flGalleryUnsmileBtn)

    private fun findUnsmileImage(view: View): ImageView = view.findViewById(R.id.ivGalleryUnsmileImage)

    private fun findBoostContainer(view: View): ViewGroup = view.findViewById(R.id.flGalleryBoostBtn)

    /**
     * This is the only helper narrowed to AppCompatTextView, because the interface declares
     * boostText with that type. A plain TextView under tvBoostPostBtn would fail the cast. The
     * three boost ids here are the same ones GalleryPanelSnakeHolder looks up.
     */
    private fun findBoostText(view: View): AppCompatTextView = view.findViewById(R.id.tvBoostPostBtn)

    private fun findBoostImage(view: View): ImageView = view.findViewById(R.id.imgBoostPostBtn)

    private fun findBoostButton(view: View): ViewGroup = view.findViewById(R.id.llBoostPostBtn)

    private fun findCommentsButton(view: View): ViewGroup = view.findViewById(R.id.llGalleryCommentsButton)

    private fun findCommentsImage(view: View): ImageView = view.findViewById(R.id.ivGalleryCommentsImage)

    private fun findCommentsCounter(view: View): TextView = view.findViewById(R.id.tvGalleryCommentsCounter)

    private fun findActivityButton(view: View): ViewGroup = view.findViewById(R.id.clGalleryActivityButton)

    private fun findActivityImage(view: View): ImageView = view.findViewById(R.id.ivGalleryActivityImage)

    /**
     * activityText comes from its own activity id here, while the snake layout feeds the same
     * property from a share label.
     */
    private fun findActivityText(view: View): TextView = view.findViewById(R.id.tvGalleryActivityText)
}
