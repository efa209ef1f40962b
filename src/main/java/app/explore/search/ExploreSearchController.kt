/*
 * Keeps a search field and a SearchViewModel's searchText in step, and switches the search bar
 * between an active and an idle look. initView looks up the views, registers the keyboard
 * listener, restores a stored query, then subscribes the Rx streams; releaseView removes the
 * listener and drops every view reference. Because most methods dereference those views with !!,
 * setActive and clearSearch belong between those two calls. Typed text reaches the view model
 * after a 500 ms pause if it is at least 3 characters and differs from the stored query; shorter
 * text resets the query. Text from searchTextChanges flows back into the field.
 */
package app.explore.search

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import ads.analytics2.AdManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.deviceid.KeyboardController
import app.presenter.ContentPresenter
import co.`milavia`.bricks.extras.glider.Glider
import co.briroto.x.R
import dagger.Lazy
import mobi.garlavel.view.EditTextEx
import com.jakewharton.rxbinding4.widget.textChanges
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import search.viewmodel.SearchViewModel
import ui.view.base.ViewHolderBase
import java.util.concurrent.TimeUnit

class ExploreSearchController(
    private val searchViewModelLazy: Lazy<SearchViewModel>,
    private val keyboardController: KeyboardController,
    private val bannerAdManagerBase: AdManager,
) : ContentPresenter() {

    private companion object {
        /**
         * Milliseconds the text must stay unchanged before it is written to the view model as a
         * query.
         */
        private const val TEXT_CHANGE_DELAY = 500L
        /**
         * Text shorter than this never becomes a query, and the stored query is reset while the
         * field holds such text.
         */
        private const val SEARCH_MIN_LENGTH = 3
    }

    private var searchField: EditTextEx? = null
    private var searchFieldLayout: LinearLayout? = null
    private var backIcon: ImageView? = null
    private var clearIcon: ImageView? = null

    private var glider: Glider? = null

    private var closeListener: SearchCloseListener? = null

    /**
     * Readable from outside but changed only through setActive.
     */
    var isActive = false
        get() = field
        private set

    /**
     * Shown keyboard calls setBannerPaused(false) and hidden keyboard calls
     * setBannerResumed(false); added in initView and removed in releaseView.
     */
    private val keyboardListener = KeyboardController.VisibilityListener { visible, _, _, _ ->
        if (visible) {
            bannerAdManagerBase.setBannerPaused(false)
        } else {
            bannerAdManagerBase.setBannerResumed(false)
        }
    }

    override fun ViewHolderBase.initView(args: Bundle) {
        searchField = view.findViewById(R.id.etZenvoRixSearch)
        searchFieldLayout = view.findViewById(R.id.zenvoRixSearchFieldLayout)
        backIcon = view.findViewById(R.id.ivZenvoRixSearchBackIcon)
        clearIcon = view.findViewById(R.id.ivZenvoRixClearSearchField)
        glider = view.findViewById(R.id.zenvoRixGlider)

        keyboardController.addVisibilityListener(keyboardListener)

        // Restores a query still held by the view model. It runs after the lookups because
        // setActive dereferences those views. The restored text equals searchText, so the
        // debounced filter drops it instead of writing it back.
        if (getSearchViewModel().searchText.isNotEmpty()) {
            setActive(true)
            searchField!!.setText(getSearchViewModel().searchText)
        }
        bindSearchInputs()
        observeSearchState()
    }

    override fun ViewHolderBase.releaseView() {
        keyboardController.removeVisibilityListener(keyboardListener)

        searchField = null
        searchFieldLayout = null
        backIcon = null
        clearIcon = null
        glider = null
    }

    private fun bindSearchInputs() {
        // Shows the clear icon only while the field holds text; tapping it empties both the field
        // and the query.
        clearIcon!!
            .clicks()
            .subscribe { clearSearch() }
            .autoDispose()

        searchField!!
            .textChanges()
            .subscribe { text ->
                clearIcon!!.isVisible = text.isNotEmpty()
            }
            .autoDispose()
    }

    private fun observeSearchState() {
        // debounce emits on the RxJava computation scheduler, so results move back to the main
        // thread. For example, typing "cat" and pausing emits "cat", unless searchText is already
        // "cat".
        val searchResultObservable =
            searchField!!
                .textChanges()
                .debounce(TEXT_CHANGE_DELAY, TimeUnit.MILLISECONDS)
                .filter {
                    it.length >= SEARCH_MIN_LENGTH &&
                            it.toString() != getSearchViewModel().searchText
                }
                .observeOn(AndroidSchedulers.mainThread())
        searchResultObservable
            .subscribe { getSearchViewModel().searchText = it.toString() }
            .autoDispose()

        // Puts suggested text into the field with the caret at the end. The textChanges this
        // causes is filtered out as equal to searchText, which avoids a loop.
        getSearchViewModel()
            .searchTextChanges
            .filter { it.isNotEmpty() }
            .subscribe { suggest ->
                with(searchField!!) {
                    requestFocus()
                    setText(suggest)
                    setSelection(suggest.length)
                }
            }.autoDispose()

        // Not debounced, so the query resets as soon as the text drops to two characters, e.g.
        // "ca". The isNotEmpty check makes it write only once.
        searchField!!
            .textChanges()
            .filter { it.length < SEARCH_MIN_LENGTH && getSearchViewModel().searchText.isNotEmpty() }
            .subscribe { getSearchViewModel().searchText = "" }
            .autoDispose()
    }

    private fun getSearchViewModel(): SearchViewModel = searchViewModelLazy.get()

    /**
     * The view model is cleared first, so the textChanges from setText("") sees an empty query and
     * the short-text stream writes nothing more.
     */
    fun clearSearch() {
        getSearchViewModel().searchText = ""
        searchField!!.setText("")
    }

    fun setCloseListener(closeListener: SearchCloseListener?) {
        this.closeListener = closeListener
    }

    /**
     * When active, the layout is selected, the back arrow closes search and the glider expands.
     * When inactive, the back icon has no click action, the clear icon is hidden and the glider
     * collapses.
     */
    fun setActive(isActive: Boolean) {
        // Captured for the back-click lambda, which hides the keyboard using this holder's view.
        val viewHolder = view
        this.isActive = isActive
        searchFieldLayout!!.isSelected = isActive
        searchField!!.setHintTextColor(
            if (isActive) ContextCompat.getColor(view.context2, R.color.surface_disabled)
            else ContextCompat.getColor(view.context2, R.color.text_icons_secondary)
        )

        with(backIcon!!) {
            setImageResource(if (isActive) R.drawable.ic_arrow_left_24 else R.drawable.search)
            if (isActive) {
                // Order: clear the query, deactivate (which removes this listener), hide the
                // keyboard, then notify the close listener.
                setOnClickListener {
                    clearSearch()
                    setActive(false)
                    keyboardController.hideKeyboard(viewHolder.view)
                    closeListener?.onClose()
                }
            } else {
                setOnClickListener(null)
            }
        }

        val glider = glider as Glider
        if (isActive) {
            glider.expand(true)
        } else {
            clearIcon!!.isVisible = false
            glider.collapse(true)
        }
    }

}
