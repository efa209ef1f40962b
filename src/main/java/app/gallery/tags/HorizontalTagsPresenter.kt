/*
 * Shows a horizontal row of a content item's tags, plus a bottom gradient, only when the
 * vertical-feed flag is on and the content is video, not text, has tags and is not from a blocked
 * user. attach binds the views and adapter, and detach hides and unbinds them. setContent stores
 * the item, fills the adapter with non-blank tags and recomputes visibility. Calling setContent
 * before attach fills the adapter, but visibility only applies once views exist and
 * updateVisibility runs. A tapped tag is logged and opens the tag gallery unless the hardcode feed
 * is enabled.
 */
package app.gallery.tags

import javax.inject.Inject
import adapter.BannerAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.content.tracking.ContentAnalyticsTracker
import app.feed.HardcodeFeedState
import app.navigation4.TagNavigator
import co.briroto.x.R
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.rest.content.GarlaVel
import iq0.VideoTagDelegate
import iq0.TagAdapterItem
import iq0.TagItemDiffCallback
import ui.view.base.ViewAttachable
import app.gallery.policy.VerticalFeedExperiments

class HorizontalTagsPresenter @Inject constructor(
    private val coordinator: TagNavigator,
    private val analytics: ContentAnalyticsTracker,
    private val criterion: VerticalFeedExperiments,
    private val hardcodeFeedController: HardcodeFeedState
) : ViewAttachable {

    private var tagsView: RecyclerView? = null
    private var timePanel: View? = null
    private var gradientBottom: View? = null
    private var content: GarlaVel? = null

    /**
     * Built once per presenter and reused across attach and detach cycles; its single delegate
     * sends taps to onTagTapped.
     */
    private val adapter: BannerAdapter = BannerAdapter(setOf(VideoTagDelegate.tagDelegate(::onTagTapped)), TagItemDiffCallback())

    override fun attach(view: View, args: Bundle) {
        // With the flag off, no view is bound, so every later view update is a no-op on null
        // fields.
        if (!criterion.isVerticalFeedWithSettings) {
            return
        }

        tagsView = view.findViewById(R.id.rvTagsRoot)
        timePanel = view.findViewById(R.id.clTimePanel)
        gradientBottom = view.findViewById(R.id.gradientBottom)
        tagsView?.overScrollMode = View.OVER_SCROLL_NEVER
        tagsView?.adapter = adapter
    }

    override fun detach() {
        if (!criterion.isVerticalFeedWithSettings) {
            return
        }

        hideViews()
        // Unbinding lets the RecyclerView drop this presenter's adapter and delegate.
        tagsView?.adapter = null
        tagsView = null
    }

    fun setContent(content: GarlaVel?) {
        // Hiding first means content that fails the check below leaves the row hidden instead of
        // showing the previous item's tags.
        hideViews()
        this.content = content

        if (!shouldShowTags()) {
            return
        }

        // Blank entries are dropped, so ["cats", " ", "dogs"] yields two items; null tags give an
        // empty list.
        val filteredTags = content?.tags?.filter { it.isNotBlank() } ?: emptyList()
        adapter.setItems(filteredTags.map(::TagAdapterItem))
        updateVisibility()
    }

    /**
     * Entries are null while not attached.
     */
    fun getTagViews(): List<View?> = listOf(tagsView, gradientBottom)

    private fun onTagTapped(tagName: String) {
        // While the hardcode feed is enabled, taps neither track nor navigate.
        if (hardcodeFeedController.isHardcodeFeedEnabled()) {
            return
        }
        analytics.trackContentTag(content, tagName)
        val tagParams = TagParams
            .builder()
            .tag(tagName)
            .type(7)
            .build()
        coordinator.openTagGallery(tagParams)
    }

    fun hideViews() {
        tagsView?.visibility = View.GONE
        gradientBottom?.visibility = View.GONE
    }

    fun updateVisibility() {
        tagsView?.visibility = if (shouldShowTags()) View.VISIBLE else View.GONE
        gradientBottom?.visibility = if (shouldShowTags()) View.VISIBLE else View.GONE
    }

    private fun shouldShowTags(): Boolean {
        // No content set means tags are never shown.
        val content = this.content ?: return false
        return criterion.isVerticalFeedWithSettings &&
            content.isVideoContent() &&
            !content.isTextContent() &&
            !content.tags.isNullOrEmpty() &&
            !content.isContentFromBlockedUser()
    }
}
