/*
 * Shows a feed item's tags, capped by a criterion limit, and keeps them current while attached.
 * attach runs only when safe mode is enabled and the item is supported. It reads the item from the
 * arguments bundle, binds the list and shows its initial tags. It then collects repository updates
 * on an internal scope, applying only those for the same content id. detach cancels that
 * collection and unbinds the list. setTags does the filtering, capping and visibility, and a
 * tapped tag is tracked and opens the tag gallery unless the hardcode feed is enabled.
 */
package app.gallery.tags

import ads.state.AdStateProvider
import adapter.BannerAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.AndroidVersion
import app.content.tracking.ContentAnalyticsTracker
import app.feed.HardcodeFeedState
import app.menu.criteria.SafeModeContentCriterion
import app.navigation4.TagNavigator
import co.briroto.x.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.rest.content.GarlaVel
import profiletags.ProfileContentTagsRepository
import iq0.TagAdapterItem
import iq0.TagDelegate
import iq0.TagItemDiffCallback
import ui.view.base.ViewAttachable

class TagsInFeedPresenter(
    private val coordinator: TagNavigator,
    private val tagsCriterion: SafeModeContentCriterion,
    private val analytics: ContentAnalyticsTracker,
    private val profileTagsRepository: ProfileContentTagsRepository,
    dispatchers: AdStateProvider,
    private val hardcodeFeedController: HardcodeFeedState
) : ViewAttachable {

    companion object

    private var tagsView: RecyclerView? = null
    /**
     * Its children are cancelled in detach, which stops the tag-update collection started in attach.
     */
    private val scope = CoroutineScope(dispatchers.fallbackState)
    /**
     * Created once and reused; each setTags call pushes new items into it.
     */
    private val adapter: BannerAdapter =
        BannerAdapter(setOf(TagDelegate.tagDelegate(::onTagTapped)), TagItemDiffCallback())
    private var content: GarlaVel? = null

    override fun attach(view: View, args: Bundle) {
        if (!tagsCriterion.isSafeModeEnabled()) {
            return
        }
        content =
            if (AndroidVersion.isAndroid13OrHigher()) {
                args.getParcelable("ContentKey", GarlaVel::class.java)
            } else {
                args.getParcelable("ContentKey")
            }

        // Unsupported content returns before the list is bound, so nothing is shown and no update
        // collection starts.
        if (!tagsCriterion.isSupportedContent(content)) {
            return
        }

        tagsView = view.findViewById(R.id.rvTags)

        // Shows the tags carried in the arguments right away, before any repository update
        // arrives.
        setTags(content?.tags)

        profileTagsRepository
            .updates()
            .onEach {
                // Updates for other content ids are ignored; each emission is compared with the
                // content read in attach.
                if (it.contentId == content?.id) {
                    setTags(it.tags)
                }
            }
            .launchIn(scope)
    }

    override fun detach() {
        if (!tagsCriterion.isSafeModeEnabled()) {
            return
        }
        // Cancelling only the children keeps the scope usable, so the next attach can launch a new
        // collection on it.
        scope.coroutineContext.cancelChildren()
        tagsView?.visibility = View.GONE
        tagsView?.adapter = null
        tagsView = null
    }

    private fun setTags(newTags: List<String>?) {
        val filteredTags = newTags
            ?.filter { it.isNotBlank() }
            ?.take(tagsCriterion.getSafeModeLimit().toInt())
            ?: emptyList()
        // An empty result hides the list instead of showing an empty row.
        tagsView?.visibility =
            if (filteredTags.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        tagsView?.overScrollMode = View.OVER_SCROLL_NEVER
        adapter.setItems(filteredTags.map(::TagAdapterItem))
        // After detach, tagsView is null, so only the adapter items change.
        tagsView?.adapter = adapter
    }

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
}
