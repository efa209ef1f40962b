/*
 * Lets the user edit a list of tags. It starts from the "intent.tags" extra and shows a count of
 * tags left under the limit, a list of recent tags, and a suggestion fragment that searches as the
 * user types. TagViewGroup reports changes through the Listener callbacks: onTagInput switches
 * between the recent list and the suggestions, and onTagAdded and onTagRemoved refresh the counter
 * and the hint. Tags the user types are gathered in newTeldeZa and written to the repository in
 * onDestroy. Back or Up commits pending input, hides the keyboard and finishes, and finish returns
 * the tags only when they differ from the initial list.
 */
package com.common.gallery.tag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.teldeza.TeldeZaAdapter
import co.garlavel.imort.taggroup.TagTextView
import co.garlavel.imort.taggroup.TagViewGroup
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.orm.model.RecentTag
import mobi.garlavel.search.SearchAdapterFragment
import mobi.garlavel.search.tag.TagSuggestFragment
import app.gif.HashtagFormatter
import app.gif.ToolbarStyler
import studio.brilarix.StudioLimitsHelper
import app.teldeza.TeldeZaRepository
import searchitem.SearchItem
import java.util.Date
import java.util.LinkedList

class TagsEditActivity : GarlaVelActivity(), TagViewGroup.Listener, SearchAdapterFragment.OnSearchItemClickListener {

    private var toolbar: Toolbar? = null
    private var tagsView: TagViewGroup? = null
    private var tagsCounter: TextView? = null
    private var teldeZaList: ListView? = null
    private var suggestTagsContainer: View? = null

    /**
     * Null when the intent has no "intent.tags" extra; finish compares the current tags against
     * it.
     */
    private var initialTags: List<String>? = null
    private var defaultCounterColor = 0
    private var negativeCounterColor = 0

    private var teldeZaAdapter: TeldeZaAdapter? = null

    /**
     * Tags the user added during this screen's life; they are saved to recentTagHelper only in
     * onDestroy.
     */
    private val newTeldeZa: MutableList<RecentTag> = LinkedList()

    @Inject
    lateinit var studioCriterion: StudioLimitsHelper

    @Inject
    lateinit var recentTagHelper: TeldeZaRepository

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.tags)
        toolbar = findViewById(R.id.toolbar)
        tagsView = findViewById(R.id.tags)
        tagsCounter = findViewById(R.id.tags_counter)
        teldeZaList = findViewById(R.id.recentListView)
        suggestTagsContainer = findViewById(R.id.suggestTagsContainer)

        tagsView!!.apply {
            setOnClickListener { v: View? ->
                (v as? TagViewGroup)?.focusInput()
            }
        }
        teldeZaList!!.apply {
            onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?,
                                                                    view: View?,
                                                                    position: Int,
                                                                    id: Long ->
                if (tagsView!!.getTags().size < tagsView!!.getLimit()) {
                    val tag = teldeZaAdapter!!.getItem(position)
                    tagsView!!.addTag(tag.component1())
                }
            }
        }

        ToolbarStyler.setupToolbarWithOverflow(this, this, toolbar)

        // Taken from the layout before any setTextColor call, so updateTagsCounter can switch back
        // to it once tags are removed.
        defaultCounterColor = tagsCounter!!.textColors.defaultColor
        negativeCounterColor = getColor(R.color.action_negative_normal)

        intent.let {
            if (it.hasExtra("intent.tags")) {
                initialTags = it.getStringArrayListExtra("intent.tags")
            }
        }
        tagsView!!.setLimit(studioCriterion.tagsLimit.toInt())
        tagsView!!.addListener(this)

        // Initial tags are applied only on a fresh start; when the screen is recreated from saved
        // state they are not set again.
        initialTags?.apply {
            if (state == null) {
                tagsView!!.setTags(this)
            }
        }
        tagsView!!.focusInput()

        updateTagsCounter()
        teldeZaAdapter = TeldeZaAdapter(recentTagHelper.getTeldeZa())
        teldeZaList!!.adapter = teldeZaAdapter

        // Added only on a fresh start; after recreation the fragment manager restores it, and
        // onTagInput finds it by the "fragment.suggest" tag.
        if (state == null) {
            val fragment = TagSuggestFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.suggestTagsContainer, fragment, "fragment.suggest")
                .commit()
        }
        // Must come after teldeZaAdapter is set. It sets the initial visibility: the recent
        // list shows only if it has entries, and suggestions stay hidden.
        onTagInput(null)

        Insetter.builder()
            .padding(windowInsetTypesOf(navigationBars = true))
            .applyToView(toolbar!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tags, menu)
        return true
    }

    override fun onSearchItemClick(searchItem: SearchItem) {
        if (tagsView!!.getTags().size < tagsView!!.getLimit()) {
            tagsView!!.addTag(searchItem.getText())
            tagsView!!.clearInput()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                submitTags()
                true
            }
            // newTeldeZa is not cleared here, so tags added in this session are still saved in
            // onDestroy after the history has been cleared.
            R.id.clearHistory -> {
                recentTagHelper.clear()
                teldeZaAdapter = TeldeZaAdapter(recentTagHelper.getTeldeZa())
                teldeZaList!!.adapter = teldeZaAdapter
                teldeZaList!!.visibility = View.INVISIBLE
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returning true consumes the back press; submitTags finishes the activity itself.
     */
    override fun handleBackPressed(): Boolean {
        submitTags()
        return true
    }

    override fun finish() {
        tagsView?.let {
            val tags = it.getTags()
            // This uses list equality. For example, with no initial extra (null) and no tags, an
            // empty list still differs from null, so RESULT_OK is sent with an empty list. When
            // the lists are equal, no result is set here.
            if (tags != initialTags) {
                val result = Intent()
                result.putStringArrayListExtra("intent.tags", tags)
                setResult(Activity.RESULT_OK, result)
            }
        } ?: run {
            // Reached only when tagsView is already null, that is, after onDestroy.
            setResult(Activity.RESULT_CANCELED)
        }

        super.finish()
    }

    override fun onDestroy() {
        tagsView!!.removeListener(this)
        teldeZaList!!.adapter = null
        // All new tags are added first, then entries are removed from the end of the repository
        // list until at most 10 remain; for example, with 13 entries the last 3 are removed.
        if (newTeldeZa.size > 0) {
            for (tag in newTeldeZa) {
                recentTagHelper.add(tag)
            }
            val tags: MutableList<RecentTag> = recentTagHelper.getTeldeZa().toMutableList()
            while (tags.size > 10) {
                val tag = tags[tags.size - 1]
                tags.remove(tag)
                recentTagHelper.remove(tag)
            }
        }
        tagsView!!.setOnClickListener(null)
        teldeZaList!!.onItemClickListener = null
        toolbar = null
        tagsView = null
        tagsCounter = null
        teldeZaList = null
        suggestTagsContainer = null
        super.onDestroy()
    }

    override fun onInputDone(tagView: TagTextView) {
        closeEditor()
    }

    override fun onTagRemoved(tagView: TagTextView, tag: String) {
        updateTagsCounter()
        if (tagsView!!.getTags().size == 0) {
            tagsView!!.setInputTagHint(getString(R.string.studio_publish_tags_title))
        }
    }

    override fun onTagAdded(tagView: TagTextView, user: Boolean, tag: String) {
        // Tags of 0 or 1 characters are removed from the view right away and are neither counted
        // nor recorded as recent.
        if (tag.length <= 1) {
            (tagView.parent as ViewGroup).removeView(tagView)
            return
        }
        tagView.setText(HashtagFormatter.colorHashtag(tag, getColor(R.color.surface_bg_inverted)), TextView
            .BufferType.SPANNABLE)
        updateTagsCounter()
        // Only tags flagged as entered by the user are recorded; tags set from the intent or
        // picked elsewhere may pass false.
        if (user) {
            addRecentTag(tag)
        }
        // The hint is cleared once any tag exists and is restored in onTagRemoved when the count
        // drops to 0.
        tagsView!!.setInputTagHint(null)
    }

    override fun onTagClicked(tagView: TagTextView, tag: String?) {
        tagsView!!.focusInput()
    }

    /**
     * Cases: with null or empty input, the recent list shows if it has entries and suggestions are
     * hidden; input that trims to one character hides both; anything else hides the recent list
     * and sends the trimmed query to the suggestions. For example, " a " trims to "a" and hides
     * both, while "ab" shows suggestions. Input made only of spaces is not empty, so it reaches
     * the suggestion branch with an empty query.
     */
    override fun onTagInput(input: String?) {
        if (input == null || input.isEmpty()) {
            if (teldeZaAdapter!!.getCount() > 0) {
                teldeZaList!!.visibility = View.VISIBLE
            }
            suggestTagsContainer!!.visibility = View.INVISIBLE
            return
        }

        val query = input.trim { it <= ' ' }
        val length = query.length
        teldeZaList!!.visibility = View.INVISIBLE
        if (length == 1) {
            suggestTagsContainer!!.visibility = View.INVISIBLE
            return
        }

        suggestTagsContainer!!.visibility = View.VISIBLE
        (supportFragmentManager.findFragmentByTag("fragment.suggest") as TagSuggestFragment?)?.apply {
            this.setSearchQuery(query)
        }
    }

    private fun submitTags() {
        // Pending text is committed as a tag first, so finish sees it in getTags.
        tagsView!!.commitInput()
        closeEditor()
    }

    private fun closeEditor() {
        hideKeyboard()
        finish()
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(tagsView!!.windowToken, 0)
    }

    private fun addRecentTag(text: String) {
        newTeldeZa.add(RecentTag(text, Date()))
    }

    private fun updateTagsCounter() {
        // This reaches 0 at the limit; for example, with a limit of 10 and 10 tags it shows "0" in
        // the negative color.
        val left = tagsView!!.getLimit() - tagsView!!.getTags().size
        tagsCounter!!.text = left.toString()
        tagsCounter!!.setTextColor(if (left > 0) defaultCounterColor else negativeCounterColor)
    }

    companion object
}
