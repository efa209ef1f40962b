/*
 * Drives a mention-suggestion panel shown in a bottom sheet below the comment input. bind wires
 * the adapter, sheet and paging to the holder and subscribes to the results stream; search and the
 * hint methods open the panel. Results flow from CommentMentionsListController through a
 * BehaviorSubject into onMentionsLoaded, which replaces the hint with the list. PagingController,
 * attached to the list view, calls back into the list controller for further pages and counts rows
 * through MentionsCountSource. MentionsSheetController sequences sheet state on the main looper,
 * so each newly posted show or hide drops any pending one.
 */
package comments.input

import javax.inject.Inject
import handler.WeakHandler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.activityresult.ErrorLogger
import app.activityresult.subscribeObservable
import app.comments.feed.MentionsAdapter
import app.profile.AvatarUrlResolver
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import mobi.garlavel.rest.content.SearchUsersResponse
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import paging.PagingController
import rx.DisposableUtil
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.disposables.Disposable
import ui.loadmore.LoadMoreController

/**
 * A controller for comment mentions.
 * This controller handles actual logic related to searching and pagination.
 */
class CommentMentionsPanel @Inject constructor(
    fragment: Fragment,
    avatarUrlProvider: AvatarUrlResolver
) {

    private var inputViewHolder: CommentInputHolder? = null

    private val sheet: MentionsSheetController = MentionsSheetController()
    private val mentionsList: CommentMentionsListController = CommentMentionsListController()
    private val adapter: MentionsAdapter = MentionsAdapter(avatarUrlProvider)
    /**
     * Both hints are resolved once at construction; the fragment must already have a context, or
     * the !! throws.
     */
    private val assertHint: String = fragment.context!!.getString(R.string.mention_panel_hint_assert)
    private val tutorialHint: String = fragment.context!!.getString(R.string.mention_panel_hint_tutorial)
    private val pagingLoader: PagingController = PagingController(MentionsCountSource(), mentionsList, mentionsList)

    private var mentionsSubscription: Disposable? = null

    init {
        pagingLoader.setThreshold(15)
    }

    /**
     * Initialize this controller, register all listeners and subscriptions
     */
    fun bind(
        commentsInputViewHolder: CommentInputHolder,
        mentionClickListener: MentionsAdapter.UserClickListener
    ) {
        adapter.setUserClickListener(mentionClickListener)
        inputViewHolder = commentsInputViewHolder

        requireViewHolder().mentionView.adapter = adapter
        sheet.attach(commentsInputViewHolder)
        // createResultsStream replaces the subject, so this subscription must exist before any
        // search to receive its pages; disposing it later also cancels an in-flight load.
        mentionsSubscription = mentionsList.createResultsStream().subscribe { onMentionsLoaded(it) }
        pagingLoader.attachTo(requireViewHolder().mentionView)
    }

    /**
     * Show the panel with the tutorial hint and start loading mentions for an empty query
     */
    fun resetToTutorialHint() {
        showPanel()
        val viewHolder = requireViewHolder()
        viewHolder.hintText.text = tutorialHint
        viewHolder.mentionView.visibility = View.GONE
        viewHolder.hintText.visibility = View.VISIBLE
        adapter.clear()
        // The empty query takes the myMentions path; the tutorial hint stays until the first page
        // arrives and onMentionsLoaded swaps in the list.
        mentionsList.search("")
    }

    /**
     * Unregister all listeners and subscriptions.
     */
    fun unbind() {
        // The holder is cleared last because sheet.detach and the adapter reset below still read
        // it.
        sheet.detach()
        pagingLoader.detach()
        requireViewHolder().mentionView.adapter = null
        // Disposing triggers the stream's doOnDispose, which cancels any request still loading.
        DisposableUtil.dispose(mentionsSubscription)
        mentionsSubscription = null
        // Clearing the query makes later onLoadMore calls return without a request.
        mentionsList.reset()
        inputViewHolder = null
    }

    /**
     * Hide the panel contents and schedule hiding the sheet.
     */
    fun hidePanel() {
        adapter.clear()
        requireViewHolder().mentionView.visibility = View.GONE
        requireViewHolder().hintText.visibility = View.GONE
        requireViewHolder().clMentionsRoot.visibility = View.GONE
        // Contents disappear at once, while the sheet state change waits for the posted runnable;
        // a showPanel before it runs cancels it.
        sheet.scheduleHide()
    }

    /**
     * Show the panel and search for [query].
     */
    fun search(query: String) {
        showPanel()
        // Old suggestions vanish at once, but list and hint visibility stay as they were until
        // results arrive.
        adapter.clear()
        mentionsList.search(query)
    }

    /**
     * Show the panel and an assertion hint ([R.string.mention_panel_hint_assert]).
     */
    fun showAssertHint() {
        showPanel()
        val viewHolder = requireViewHolder()
        adapter.clear()
        viewHolder.hintText.text = assertHint
        viewHolder.mentionView.visibility = View.GONE
        viewHolder.hintText.visibility = View.VISIBLE
    }

    /**
     * Show the panel and tutorial hint ([R.string.mention_panel_hint_tutorial]).
     */
    fun showTutorialHint() {
        showPanel()
        val viewHolder = requireViewHolder()
        adapter.clear()
        viewHolder.hintText.text = tutorialHint
        viewHolder.mentionView.visibility = View.GONE
        viewHolder.hintText.visibility = View.VISIBLE
    }

    private fun onMentionsLoaded(users: List<User>) {
        // users is the whole accumulated list for the current query, so setItems replaces rather
        // than appends; setHasMore stops the pager once the last page is in.
        pagingLoader.setHasMore(mentionsList.hasMore())
        val viewHolder = requireViewHolder()
        viewHolder.hintText.visibility = View.GONE
        viewHolder.mentionView.visibility = View.VISIBLE
        adapter.setItems(users)
    }

    private fun showPanel() {
        requireViewHolder().clMentionsRoot.visibility = View.VISIBLE
        // A fresh one-shot layout listener makes the sheet collapse only after the newly shown
        // content has been laid out.
        sheet.attachLayoutListener()
    }

    private fun requireViewHolder(): CommentInputHolder = requireNotNull(this.inputViewHolder)

    /**
     * A wrapper for the mention panel's BottomSheetBehavior.
     * It keeps the peek height in sync with the content height and collapses or hides the sheet.
     */
    private inner class MentionsSheetController {
        private lateinit var behavior: BottomSheetBehavior<FrameLayout>

        // Every sheet action is posted through this handler, so clearing its queue in
        // scheduleHide, attachLayoutListener and detach leaves only the newest action pending.
        private val handler = WeakHandler(Looper.getMainLooper())
        private val collapseRunnable: Runnable
        private val hideRunnable: Runnable

        private var layoutListener: View.OnLayoutChangeListener? = null

        init {
            collapseRunnable = Runnable { collapseSheet() }
            hideRunnable = Runnable { hideSheet() }
        }

        private fun onLayoutChanged() {
            // remove the listener so that this won't be called twice
            requireViewHolder().mentionContainer.removeOnLayoutChangeListener(layoutListener)
            // collapse the sheet on the next frame
            handler.post(collapseRunnable)
        }

        private fun applyPeekHeight(contentHeight: Int) {
            // The adapter reports its content height, so the collapsed sheet peeks exactly that
            // content.
            behavior.peekHeight = contentHeight
        }

        private fun hideSheet() {
            if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                // is hidden already
                return
            }
            // Hideable must be enabled first, since BottomSheetBehavior does not enter
            // STATE_HIDDEN while it is not hideable.
            behavior.setHideable(true)
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        }

        private fun collapseSheet() {
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED ||
                behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
            ) {
                // is in panel, but not hidden
                return
            }
            @Suppress("WrongConstant")
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            // Turned off after collapsing so the sheet cannot be dragged to hidden while the panel
            // is open; hideSheet turns it back on.
            behavior.setHideable(false)
        }

        /**
         * Post hiding the sheet, dropping any pending sheet actions.
         */
        fun scheduleHide() {
            handler.removeCallbacksAndMessages(null)
            handler.post(hideRunnable)
        }

        fun attachLayoutListener() {
            // Cancels a pending hide: hidePanel followed by search before the hide runs ends with
            // the sheet collapsed, not hidden.
            handler.removeCallbacksAndMessages(null)
            // Removing the old listener keeps repeated showPanel calls from stacking listeners.
            if (layoutListener != null) {
                requireViewHolder().mentionContainer.removeOnLayoutChangeListener(layoutListener)
            }
            layoutListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    onLayoutChanged()
                }
            }
            requireViewHolder().mentionContainer.addOnLayoutChangeListener(layoutListener)
        }

        fun attach(commentInputViewHolder: CommentInputHolder) {
            // behavior is lateinit, so the other sheet methods need attach to have run first; the
            // sheet starts hidden.
            behavior = BottomSheetBehavior.from(commentInputViewHolder.mentionContainer)
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
            adapter.setOnContentHeightChanged { contentHeight ->
                applyPeekHeight(contentHeight)
            }
        }

        fun detach() {
            handler.removeCallbacksAndMessages(null)
            adapter.setOnContentHeightChanged(null)
            requireViewHolder().mentionContainer.animation?.cancel()
        }
    }

    /**
     * Determine what list to load depending on the query (see [search]).
     * An empty query means it is requesting "my mentions", loaded 10 per page,
     * or "search mention users" otherwise.
     */
    private class CommentMentionsListController : LoadMoreController.LoadMoreCallback, LoadMoreController.StatusProvider {

        /**
         * Null means no search is active, and onLoadMore then does nothing.
         */
        private var query: String? = null

        private var nextCursor: String? = null
        private var loadingDisposable: Disposable? = null
        private var resultsSubject: BehaviorSubject<List<User>> = BehaviorSubject.create()
        private var hasMoreResults: Boolean = true
        /** The users of the current query's pages loaded so far, shown together. */
        private val loadedUsers = ArrayList<User>()

        /**
         * True while the request's disposable is active, which also keeps the pager from starting
         * a second page in parallel.
         */
        override fun isLoading(): Boolean =
            DisposableUtil.isActive(loadingDisposable)

        override fun isRefreshing(): Boolean = false

        override fun onRefreshRequested() {
            // no op
        }

        /**
         * Set the search criteria and load/subscribe query automatically
         */
        fun search(query: String) {
            this.query = query
            // A new query restarts paging from the first page, dropping the previous query's load.
            DisposableUtil.dispose(loadingDisposable)
            loadedUsers.clear()
            nextCursor = null
            hasMoreResults = true
            onLoadMore()
        }

        fun reset() {
            query = null
            nextCursor = null
            hasMoreResults = true
        }

        override fun onLoadMore() {
            if (isLoading() || !hasMoreResults) {
                return
            }
            val query = query ?: return
            DisposableUtil.dispose(loadingDisposable)
            // An empty query uses myMentions with pages of 10, any other text searchMentionUsers
            // with pages of 20; both pass nextCursor, null for the first page.
            val observable = (if (query.isEmpty()) {
                GarlaVelRestRequestRx.Users.myMentions(10, null, nextCursor)
            } else {
                GarlaVelRestRequestRx.Search.searchMentionUsers(query, 20, null, nextCursor)
            })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { onPageLoaded(it) }
            // doOnNext runs before this callback, so cursor and hasMoreResults update before the
            // page is appended. Example: a first page of 20 with hasNext true emits 20 users and
            // lets the pager ask again; a second page of 5 with hasNext false emits all 25, and
            // later onLoadMore calls return early.
            loadingDisposable = observable.subscribeObservable(
                { it: RestResponse<SearchUsersResponse> -> onResultsLoaded(it) },
                logger
            )
        }

        fun hasMore(): Boolean = hasMoreResults

        fun createResultsStream(): Observable<List<User>> {
            // Each call creates a new subject, so only the latest subscriber receives results,
            // starting empty; disposing it cancels the current load.
            resultsSubject = BehaviorSubject.create()
            return resultsSubject.doOnDispose { disposeLoading() }
        }

        private fun disposeLoading() {
            DisposableUtil.dispose(loadingDisposable)
        }

        /**
         * Updates the paging parameter for future queries.
         */
        private fun onPageLoaded(response: RestResponse<SearchUsersResponse>) {
            val usersResponse = response.data as SearchUsersResponse
            nextCursor = usersResponse.next
            hasMoreResults = usersResponse.hasNext()
        }

        private fun onResultsLoaded(response: RestResponse<SearchUsersResponse>) {
            val usersResponse = response.data as SearchUsersResponse
            loadedUsers.addAll(usersResponse.list)
            // A copy is emitted so later pages do not change a list already handed out.
            resultsSubject.onNext(ArrayList(loadedUsers))
        }

        companion object {
            private val logger = ErrorLogger("CommentMentionsListController")
        }
    }

    private inner class MentionsCountSource : LoadMoreController.PositionProvider {
        /**
         * The pager counts rows from the adapter and treats none of them as headers.
         */
        override fun getItemCount(): Int = adapter.itemCount
        override fun getHeaderCount(): Int = 0
    }
}
