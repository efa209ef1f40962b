/*
 * Drives the tags editor screen. initView finds the views, sets the tag limit, and wires Rx
 * streams for tag clicks, additions, removals, selections, keyboard state and search input. It
 * then shows the remaining-tag counter and restores tags from the arguments. Typed text is
 * debounced and searched on the io scheduler, and non-empty results fill the suggestions list
 * while the input keeps focus. Tags published through TagSubjectHolder are added to the group. The
 * view fields are nullable because releaseView clears them, and the private helpers assume
 * initView has already run.
 */
package studio.misarex

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activityresult.subscribeObservable
import app.deviceid.KeyboardController
import app.gif.HashtagFormatter
import app.gif.observe
import app.presenter.ContentPresenter
import app.studio.tags.TagsAdapter
import app.studio.tags.TagsBinderFactory
import co.garlavel.imort.taggroup.TagEvent
import co.garlavel.imort.taggroup.TagViewGroup
import co.garlavel.imort.taggroup.tagAddedEvents
import co.garlavel.imort.taggroup.tagClickEvents
import co.garlavel.imort.taggroup.tagInputEvents
import co.garlavel.imort.taggroup.tagRemovedEvents
import co.garlavel.imort.taggroup.tagSelectedEvents
import co.briroto.x.R
import com.jakewharton.rxbinding4.view.clicks
import mobi.garlavel.rest.content.Tag
import mobi.garlavel.rest.content.TagsFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import io.reactivex.rxjava3.core.Observable
import resources.ResourceProvider
import studio.brilarix.StudioLimitsHelper
import ui.view.base.ViewHolderBase
import views.ViewUtils
import java.util.concurrent.TimeUnit

class TagsEditorPresenter(
    private val tagChoiceInteractions: TagSubjectHolder,
    adapterFactory: TagsBinderFactory,
    private val studioCriterion: StudioLimitsHelper,
    private val resourcesProvider: ResourceProvider,
    private val keyboardController: KeyboardController
) : app.presenter.ContentPresenter() {

    private var tagsViewGroup: TagViewGroup? = null
    private var suggestionsList: RecyclerView? = null
    private var editingCurtain: View? = null
    private var backgroundView: View? = null
    private var counterView: TextView? = null
    private var maxTagsView: TextView? = null
    /**
     * Set true by each input event and false when a tag is selected, so a search result that
     * arrives after selection is filtered out.
     */
    private var inputFocused = false

    /**
     * Read once at construction, so a later change to the helper's limit is not picked up here.
     */
    private val tagsLimit = studioCriterion.tagsLimit.toInt()
    private val tagsAdapter: TagsAdapter = adapterFactory.createAdapter()

    private fun clearSuggestions() {
        tagsAdapter.setTags(emptyList())
        // Drops the existing rows at once, without requesting a layout, in addition to emptying
        // the adapter.
        suggestionsList!!.removeAllViewsInLayout()
        ViewUtils.setVisible(suggestionsList, false)
    }

    private fun refreshTagsHint(tagsViewGroup: TagViewGroup) {
        val tags = tagsViewGroup.getTags()
        // The placeholder hint comes back only when the last tag is removed.
        if (tags.size == 0) {
            tagsViewGroup.setInputTagHint(resourcesProvider.getString(R.string.studio_publish_tags_placeholder))
        }
        updateCounter()
    }

    private fun updateCounter() {
        // Example: with a limit of 10, ten tags give 0, shown in the accent colour, and seven tags
        // give 3, shown in the secondary colour.
        val left = tagsLimit - tagsViewGroup!!.getTags().size
        val color =
            if (left == 0) resourcesProvider.getColor(R.color.accent_tertiary) else resourcesProvider.getColor(
                R.color.text_icons_secondary
            )
        counterView!!.text = left.toString()
        counterView!!.setTextColor(color)
    }

    private fun handleTagEvent(tagsViewGroup: TagViewGroup, event: TagEvent) {
        val text = event.tagText
        // Without a tag view there is nothing to style or remove.
        val tagView = event.tagView ?: return
        // Empty or one-character tags are discarded. "a" is removed from the group, while "ab" is
        // recoloured as a hashtag, the hint is cleared and the counter is updated.
        if (!text.isNullOrEmpty() && text.length > 1) {
            tagView.setText(
                HashtagFormatter.colorHashtag(
                    text,
                    resourcesProvider.getColor(R.color.surface_bg_inverted)
                ),
                TextView.BufferType.SPANNABLE
            )
            tagsViewGroup.setInputTagHint(null)
            updateCounter()
        } else {
            tagsViewGroup.removeView(tagView)
        }
    }

    private fun bindCurtain() {
        val tagsGroup = this.tagsViewGroup
        // Tapping the curtain hides the keyboard, and the keyboard stream below then hides the
        // curtain.
        autoDispose(editingCurtain!!.clicks().subscribe {
            keyboardController.hideKeyboard(tagsGroup)
        })
        autoDispose(
            keyboardController.observe().subscribe { isActive: Boolean ->
                ViewUtils.setVisible(editingCurtain, isActive)
                // When the keyboard closes, the group loses focus and finishes editing the current
                // input.
                if (!isActive) {
                    tagsGroup!!.clearFocus()
                    tagsGroup.finishEditing()
                }
            })
    }

    private fun applyTagLimit() {
        tagsViewGroup!!.setLimit(tagsLimit)
    }

    private fun bindTagEvents() {
        // Clicks on a tag, on the group or on the background all move focus to the input field.
        val tagsViewGroup = this.tagsViewGroup!!
        autoDispose(
            Observable.merge(
                tagsViewGroup.tagClickEvents(),
                tagsViewGroup.clicks(),
                backgroundView!!.clicks()
            ).subscribe { tagsViewGroup.focusInput() }
        )

        autoDispose(tagsViewGroup.tagAddedEvents().subscribe { f ->
            handleTagEvent(tagsViewGroup, f)
        })

        autoDispose(tagsViewGroup.tagRemovedEvents().subscribe { refreshTagsHint(tagsViewGroup) })

        // inputFocused is cleared before the keyboard is hidden, so search results still in flight
        // fail the filter in bindSuggestions.
        autoDispose(tagsViewGroup.tagSelectedEvents()
            .doOnNext {
                inputFocused = false
                clearSuggestions()
            }.subscribe { keyboardController.hideKeyboard(tagsViewGroup) })
    }

    private fun bindSuggestions() {
        val tagsViewGroup = this.tagsViewGroup
        suggestionsList!!.setAdapter(tagsAdapter)
        val tagsInteraction: Observable<String> =
            tagChoiceInteractions.getTagSubject()
        // Each keystroke clears the suggestions. After 200 ms without input, the latest text is
        // searched, and switchMap discards any older search still running. Results reach the main
        // thread only if they are non-empty and the input still has focus.
        autoDispose(tagsViewGroup!!.tagInputEvents()
            .doOnNext {
                inputFocused = true
                clearSuggestions()
            }
            .debounce(200L, TimeUnit.MILLISECONDS)
            .switchMap { f -> searchTags(f) }
            .filter { tags ->
                tags.isNotEmpty() && inputFocused
            }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeObservable({ tags ->
                ViewUtils.setVisible(suggestionsList, true)
                tagsAdapter.setTags(tags)
            }))

        // Each tag published through TagSubjectHolder replaces the typed text and is added to the
        // group.
        autoDispose(tagsInteraction.subscribe { tag ->
            tagsViewGroup.clearInput()
            tagsViewGroup.addTag(tag)
        })
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        val fragmentView = view
        tagsViewGroup = fragmentView.findViewById(R.id.tvgTags)
        suggestionsList = fragmentView.findViewById(R.id.rvTagsSuggestion)
        editingCurtain = fragmentView.findViewById(R.id.vTagsEditingCurtain)
        backgroundView = fragmentView.findViewById(R.id.vTagsBackground)
        counterView = fragmentView.findViewById(R.id.tvTagsCounter)

        maxTagsView = fragmentView.findViewById(R.id.tvMaxTags)
        // The max-tags label is shown only when the experiment flag is on, and it displays the
        // limit formatted into the string resource.
        maxTagsView?.setVisibility(if (studioCriterion.isExperimentEnabled) View.VISIBLE else View.GONE)

        maxTagsView?.let {
            val text =
                String.format(resourcesProvider.getString(R.string.studio_misarex_limit), tagsLimit)
            it.text = text
        }

        // The limit is set before the event streams are bound, and updateCounter runs last, after
        // all the views are found.
        applyTagLimit()
        bindTagEvents()
        bindCurtain()
        bindSuggestions()
        updateCounter()

        val tags: ArrayList<String>? =
            args.get("content_tags_key") as? ArrayList<String>
        // Tags from the arguments are restored only when the group is empty, so tags already
        // present are not overwritten.
        if (tags != null && tagsViewGroup!!.getTags().isEmpty()) {
            tagsViewGroup!!.setTags(tags.toList())
        }
    }

    override fun ViewHolderBase.releaseView() {
        // Detaches the adapter before the view references are dropped.
        suggestionsList?.adapter = null

        tagsViewGroup = null
        suggestionsList = null
        editingCurtain = null
        backgroundView = null
        counterView = null
    }

    companion object {
        // Input of one character or less gives no suggestions.
        private fun searchTags(event: TagEvent): Observable<List<Tag>> {
            val tag: String? = event.tagText
            if (tag.isNullOrEmpty() || tag.length <= 1) {
                return Observable.just(emptyList<Tag>())
            }
            // The request runs on the io scheduler; each response's data is cast to TagsFeed and
            // its list is emitted.
            return GarlaVelRestRequestRx.Tags.searchTags(tag).map { result ->
                val tagsPayload: TagsFeed = result.data as TagsFeed
                tagsPayload.list
            }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        }
    }
}
