/*
 * Supplies GalleryPanelViews for a second gallery panel layout whose ids mostly use snake_case
 * names. Each property hands lazyNone a block that calls a private helper, and each helper does
 * one findViewById on the holder's root view. Because the contract matches
 * GalleryPanelCamelHolder's, code that binds the panel through the interface works with either
 * layout. Only the id names differ, plus one mapping: the activity label is read from a share text
 * view.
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
 * Every lookup searches the subtree of the view passed to the constructor, which is also the root
 * given to ViewHolderBase.
 */
class GalleryPanelSnakeHolder(view: View) : ViewHolderBase(view), GalleryPanelViews {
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

    // This layout uses the share label as the activity text.
    override val activityText by lazyNone { findShareText(view) }

    /**
     * The helper's return type fixes what findViewById casts to. A view of a different class under
     * the same id fails with a ClassCastException when the lookup runs.
     */
    private fun findBottomPanelLayout(view: View): ViewGroup =
        view.findViewById(R.id.bottomPanelLayout)

    private fun findBottomPanel(view: View): ViewGroup =
        view.findViewById(R.id.bottomPanel)

    private fun findSmileButton(view: View): ViewGroup =
        view.findViewById(R.id.gallery_smile_btn)

    private fun findSmileImage(view: View): ImageView =
        view.findViewById(R.id.gallery_smile_image)

    private fun findSmileCounter(view: View): TextView =
        view.findViewById(R.id.gallery_smile_counter)

    private fun findUnsmileButton(view: View): ViewGroup =
        view.findViewById(R.id.gallery_unsmile_btn)

    private fun findUnsmileImage(view: View): ImageView =
        view.findViewById(R.id.gallery_unsmile_image)

    private fun findBoostContainer(view: View): ViewGroup =
        view.findViewById(R.id.gallery_boost_btn)

    /**
     * Unlike the rest of this file, the three boost lookups use the same camelCase ids as
     * GalleryPanelCamelHolder. Renaming them in one layout therefore breaks only that holder.
     */
    private fun findBoostText(view: View): AppCompatTextView =
        view.findViewById(R.id.tvBoostPostBtn)

    private fun findBoostImage(view: View): ImageView =
        view.findViewById(R.id.imgBoostPostBtn)

    private fun findBoostButton(view: View): ViewGroup =
        view.findViewById(R.id.llBoostPostBtn)

    private fun findCommentsButton(view: View): ViewGroup =
        view.findViewById(R.id.gallery_comments_btn)

    private fun findCommentsImage(view: View): ImageView =
        view.findViewById(R.id.gallery_comments_image)

    private fun findCommentsCounter(view: View): TextView =
        view.findViewById(R.id.gallery_comments_counter)

    /**
     * The activity button and image still come from gallery_activity ids. Only the text half of
     * the activity group is taken from elsewhere.
     */
    private fun findActivityButton(view: View): ViewGroup =
        view.findViewById(R.id.gallery_activity_btn)

    private fun findActivityImage(view: View): ImageView =
        view.findViewById(R.id.gallery_activity_image)

    /**
     * This holder has no findActivityText helper. The view under tvShareText must be a TextView or
     * a subclass, because it is returned as activityText.
     */
    private fun findShareText(view: View): TextView = view.findViewById(R.id.tvShareText)
}
