package mobi.garlavel.gallery

import android.view.View
import android.widget.TextView
import co.briroto.x.R
import co.milavia.bricks.extras.fragment.BaseFragment
import feedadapter.FeedAdapter
import io.reactivex.rxjava3.functions.Consumer
import app.logging.Logger
import mobi.garlavel.rest.content.FeedPagingList

/**
 * Base of the paged search screens (tag suggestions, search tabs): it owns what the screen shows
 * around its list (progress, empty text), tells the subclass when the user can see it, and keeps
 * the shown feed across views through [saveFeed] and [restoreFeed]. A [BaseFragment], as the fragment injector
 * injects only those (TagSuggestFragment among the ones it lists).
 */
abstract class FeedAdapterFragment<D, T : FeedPagingList<D>> : BaseFragment() {
    private var created = false
    private var userVisible = false
    private var paused = false
    private var emptyText: CharSequence? = null
    private var emptyView: TextView? = null
    private var progressView: View? = null

    /** The feed on screen, as the adapter holds it; null before the first page. */
    protected val feed: T?
        get() = if (created) getFeedAdapter().feed else null

    abstract fun getFeedAdapter(): FeedAdapter<D, T>

    /** Creates the adapter and sets it on the list; runs once per view. */
    protected abstract fun initAdapter()

    abstract fun setRecyclerVisibility(visibility: Int)

    /** Puts a stored feed into the adapter; the base stores none. */
    protected open fun restoreFeed() {}

    /** Stores the shown feed for [restoreFeed]; the base stores none. */
    protected open fun saveFeed() {}

    /** Puts back the list's scroll position kept by [saveLayoutState]; the base keeps none. */
    protected open fun restoreLayoutState() {}

    /** Keeps the list's scroll position while the view is there; the base keeps none. */
    protected open fun saveLayoutState() {}

    protected open fun onUserVisibilityChanged(userVisible: Boolean) {}

    /** Shows what the screen has: the list when it holds items, else the empty text. */
    open fun loadContent() {
        if (!created) return
        if (getFeedAdapter().itemCount > 0) showContent() else showEmptyState()
    }

    /** Asks for the results again; the base drops the progress and error it shows. */
    open fun reloadSearch() {
        cancelLoading()
    }

    protected fun isCreated(): Boolean = created

    protected fun isUserVisible(): Boolean = userVisible

    /** Lets a paused screen show results again. */
    protected fun unpause() {
        paused = false
    }

    /** Shows the items already loaded; false when there are none (or the screen is paused). */
    protected fun refresh(): Boolean {
        if (!created || paused || getFeedAdapter().itemCount == 0) return false
        showContent()
        return true
    }

    protected fun cancelLoading() {
        progressView?.visibility = View.GONE
    }

    /** Hides the progress and empty text before new content comes. */
    protected fun resetContent() {
        progressView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    protected fun showProgress() {
        emptyView?.visibility = View.GONE
        setRecyclerVisibility(View.INVISIBLE)
        progressView?.visibility = View.VISIBLE
    }

    protected fun showEmptyState() {
        progressView?.visibility = View.GONE
        setRecyclerVisibility(View.INVISIBLE)
        emptyView?.text = emptyText
        emptyView?.visibility = if (emptyText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showContent() {
        progressView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        setRecyclerVisibility(View.VISIBLE)
    }

    protected fun setEmptyText(text: CharSequence?) {
        emptyText = text
        if (emptyView?.visibility == View.VISIBLE) emptyView?.text = text
    }

    /** A failed request: logged, and the screen shows what it still has. */
    protected fun getErrorConsumer(): Consumer<Throwable> = Consumer { error ->
        Logger.e("search request failed", error)
        cancelLoading()
        loadContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.emptyText)
        progressView = view.findViewById(R.id.progress)
        initAdapter()
        created = true
        restoreFeed()
        restoreLayoutState()
    }

    override fun onResume() {
        super.onResume()
        setUserVisible(!isHidden)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setUserVisible(!hidden && isResumed)
    }

    override fun onPause() {
        setUserVisible(false)
        super.onPause()
    }

    override fun onStop() {
        paused = true
        if (created) {
            saveFeed()
            saveLayoutState()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        created = false
        emptyView = null
        progressView = null
        super.onDestroyView()
    }

    private fun setUserVisible(visible: Boolean) {
        if (userVisible != visible) {
            userVisible = visible
            onUserVisibilityChanged(visible)
        }
    }
}
