/*
 * Shows the comments returned by getMyComments as a single-column list, binds each row together
 * with the content it was posted on, and sends row actions on to menus, reactions, navigation and
 * deletion. Feed pages are stored in MyCommentedCache under the fragment key, and
 * restoreCachedFeed and saveFeedToCache move a feed between that cache and the adapter. Row events
 * reach the inner CommentActionsListener through the CommentListenerHolder given to
 * MyCommentsAdapter. Its handlers call private helpers that start REST requests, and the callbacks
 * of those requests redraw rows before the server answers or remove a deleted comment. The
 * isChangeState flag marks the list as stale and survives state saving; a refresh clears it when
 * the parent's sliding panel hides or collapses, or when saved state is restored.
 */
package mobi.garlavel.profile.mycomments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.comments.feed.MyCommentsAdapter
import app.comments.listeners.CommentListenerHolder
import app.comments.listeners.DeleteListener
import app.comments.listeners.EditListener
import app.comments.listeners.ReactionListener
import app.comments.listeners.ReplyListener
import app.comments.listeners.ReportListener
import app.comments.listeners.ViewListener
import app.comments.ui.CommentsListener
import app.comments.ui.CommentsLoadingListener
import app.comments.ui.CommentsLoadingNotifier
import app.comments.ui.CommentsView
import app.feed3.FeedAdapterItem
import app.logging.SoftAssertions
import app.myactivity.ParentCommentsCallback
import app.navigation4.CommentReplyNavigator
import app.navigation4.GalleryOpener
import app.navigation4.ProfileNavigator
import app.recycler.BaseFeedAdapter
import auth.AuthSessionManager
import cache2.MyCommentedCache
import co.briroto.x.R
import comment.rating.CommentSmileState
import comments.ui.CommentedContentBinder
import rallavio.CommentActionListener
import rallavio.DeleteCommentDialogPresenter
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import javax.inject.Inject
import mobi.garlavel.comments.CommentsItemAnimator
import mobi.garlavel.comments.dialogs.CommentsBottomSheetDialogParameters
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetLauncher
import mobi.garlavel.fragment.IndeterminateProgressFragment
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.profile.ProfileData
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.MyCommented
import mobi.garlavel.rest.content.SmilesCounter
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.view.recycler.NpaGridLayoutManager
import app.errorreport.ErrorTracker

/**
 * Implements several comment listener interfaces so the parent fragment and
 * CommentsLoadingNotifier can call back into it; several of those callbacks have empty bodies.
 */
class MyCommentsFragment : ProfileFeedGridFragment<MyCommented.CommentedContent, MyCommented, MyCommented>(), CommentsLoadingListener, CommentActionListener, CommentsView, CommentsListener {
    @Inject
    lateinit var commentsBottomSheetDialogController: NewCommentsBottomSheetLauncher

    @Inject
    lateinit var commentsDeleteDialogController: DeleteCommentDialogPresenter

    @Inject
    lateinit var commentedOrmRepository: MyCommentedCache

    @Inject
    lateinit var myCommentBinder: CommentedContentBinder

    @Inject
    lateinit var commentsEventsManager: CommentsLoadingNotifier

    @Inject
    lateinit var authSessionManager: AuthSessionManager

    @Inject
    lateinit var profileCoordinator: ProfileNavigator

    @Inject
    lateinit var commentsCoordinator: CommentReplyNavigator

    @Inject
    lateinit var monoGalleryCoordinator: GalleryOpener

    /**
     * Set by showToast and saved under WAS_CHANGE_STATE. resetChangeState clears it and refreshes
     * the feed.
     */
    private var isChangeState = false
    /**
     * True while the dialog from showCommentMenu is on screen and cleared by its dismiss listener;
     * onReply checks it before it navigates.
     */
    private var isMenuOpen = false
    private val panelStateListener = PanelStateListener()
    private val commentActionsListener = CommentActionsListener()
    /**
     * With one column the grid lays rows out as a plain vertical list.
     */
    override fun getGridColumnCount(): Int =
        1

    /**
     * Change animations are off, so the notifyItemChanged calls from the smile callbacks redraw a
     * row in place. Removals run in 25 ms and additions in 300 ms.
     */
    override fun createItemAnimator(): RecyclerView.ItemAnimator {
        return CommentsItemAnimator(null).apply {
            setMoveDuration(100L)
            setAddDuration(300L)
            setRemoveDuration(25L)
            setSupportsChangeAnimations(false)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return NpaGridLayoutManager(context)
    }

    override fun onLoadFailed() {}
    override fun showError(contentId: String) {}
    /**
     * Only code 3 is handled. The comment's index in the feed's comments list is used to fetch the
     * feed item at that same index, and that item goes to the delete dialog. A comment not found
     * there gives index -1 and is ignored. The feed!! throws if no feed is set.
     */
    override fun onCommentAction(code: Int, comment: Comment) {
        if (code == 3) {
            val index = getFeedAdapter().feed!!.comments.items.indexOf(comment)
            if (index >= 0) {
                commentsDeleteDialogController.deleteComment(getFeedAdapter().feed!!.getItem(index) as Comment, true)
            }
        }
    }

    /**
     * A row click goes to onUnlike, which opens the comment without replies. getCommentedContent
     * returns null for a bad position or a non-FeedAdapterItem entry, and the !! then throws.
     */
    override fun onItemClick(position: Int) {
        commentActionsListener.onUnlike(getCommentedContent(position)!!)
    }

    /**
     * Both dialogs are dismissed before state is saved and shown again through
     * childFragmentManager in onViewStateRestored. The stale flag is written under the same key
     * that the companion constant holds.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        commentsBottomSheetDialogController.dismiss()
        commentsDeleteDialogController.dismiss()
        outState.putBoolean("WAS_CHANGE_STATE", isChangeState)
    }

    /**
     * If the list was stale when state was saved, resetChangeState clears the flag and reloads the
     * feed at once.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        commentsBottomSheetDialogController.show(childFragmentManager)
        commentsDeleteDialogController.show(childFragmentManager)
        savedInstanceState?.let {
            isChangeState = savedInstanceState.getBoolean(WAS_CHANGE_STATE)
            if (isChangeState) {
                resetChangeState()
            }
        }
    }

    /**
     * A new holder is made for each adapter, and all six of its listener slots point at
     * commentActionsListener, so every row callback ends up in the inner class.
     */
    override fun createFeedAdapter(): BaseFeedAdapter<MyCommented.CommentedContent, MyCommented> {
        val holder = CommentListenerHolder<MyCommented.CommentedContent>()
        commentActionsListener.registerActions(holder)
        return MyCommentsAdapter(this, R.layout.my_comments_item, myCommentBinder, holder)
    }

    /**
     * Returns null for a negative position, for a position at or past itemCount (for example
     * position 5 when itemCount is 5), or for an entry that is not a FeedAdapterItem, such as a
     * footer.
     */
    fun getCommentedContent(position: Int): MyCommented.CommentedContent? {
        if (position >= 0 && getFeedAdapter() != null) {
            if (position < getFeedAdapter().itemCount) {
                val item = getFeedAdapter().getItem(position)
                val adapterItem = if (item is FeedAdapterItem<*>) item else null
                if (adapterItem != null) {
                    return adapterItem.value as MyCommented.CommentedContent
                }
            }
        }
        return null
    }

    /**
     * createFeedAdapter always builds a MyCommentsAdapter, so this cast matches whatever the base
     * class created.
     */
    override fun getFeedAdapter(): MyCommentsAdapter {
        return super.getFeedAdapter() as MyCommentsAdapter
    }

    /**
     * Does nothing when the cache holds no feed for this fragment key.
     */
    override fun restoreCachedFeed() {
        val feed = loadStoredFeed()
        feed?.run {
            getFeedAdapter().setFeed(this)
        }
    }

    override fun onRefreshed() {}
    override fun onRetry() {}
    /**
     * Each completed load calls onDismiss on the bottom sheet controller.
     */
    override fun onDataLoaded() {
        commentsBottomSheetDialogController.onDismiss()
    }

    /**
     * Skips saving when no feed is loaded.
     */
    override fun saveFeedToCache() {
        getFeed()?.run {
            storeFeed(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.my_comments, container, false)
    }

    /**
     * Undoes each registration made in onViewCreated and releases both dialog controllers before
     * the base class tears the view down.
     */
    override fun onDestroyView() {
        commentsEventsManager.remove(this)
        commentsBottomSheetDialogController.release()
        commentsDeleteDialogController.release()
        removePanelListener(panelStateListener)
        super.onDestroyView()
    }

    /**
     * Only MyCommented.CommentedContent items are handled; for them a delete request is sent at
     * once.
     */
    override fun onCommentClicked(comment: Comment) {
        if (comment is MyCommented.CommentedContent) {
            deleteComment(comment)
        }
    }

    /**
     * Only marks the list as stale; the reload happens later in resetChangeState.
     */
    override fun showToast(commentId: String) {
        if (!isChangeState) {
            isChangeState = true
        }
    }

    /**
     * Registers this fragment with the parent as its CommentsView, adds the panel listener, and
     * subscribes to the loading notifier; onDestroyView removes each of these.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyText(getString(R.string.comments_empty))
        registerEventsListener(this)
        addPanelListener(panelStateListener)
        commentsEventsManager.add(this)
    }

    /**
     * Passes the prev/next cursors and the page limit straight to the request, and returns true
     * once the request is queued.
     */
    override fun <K : AbstractContentFragment<MyCommented.CommentedContent, MyCommented, MyCommented>> loadFeedPage(prev: String?, next: String?, tag: String, httpCallback: GarlaVelRestCallback<MyCommented, K>): Boolean {
        GarlaVelRestRequest.Comments.getMyComments(this, tag, getPageLimit(), prev, next, httpCallback)
        return true
    }

    /**
     * A profile change reloads the whole list.
     */
    override fun onProfileUpdated(profile: User?) {
        refreshFeed()
    }

    /**
     * The cached value is cast to MyCommented and is null when nothing is stored under
     * getFragmentKey.
     */
    private fun loadStoredFeed(): MyCommented? {
        return commentedOrmRepository.load(getFragmentKey()).getValue() as MyCommented?
    }

    private fun storeFeed(feed: MyCommented) {
        commentedOrmRepository.save(feed, getFragmentKey())
    }

    /**
     * The flag is cleared before refreshFeed runs.
     */
    private fun resetChangeState() {
        isChangeState = false
        refreshFeed()
    }

    /**
     * Returns null when the parent fragment does not implement ParentCommentsCallback; callers
     * then skip their work.
     */
    private fun getParentCallback(): ParentCommentsCallback? {
        val parent = parentFragment
        return if (parent is ParentCommentsCallback) parent else null
    }

    /**
     * When the parent does not implement ParentCommentsCallback, no listener is registered.
     */
    private fun registerEventsListener(listener: CommentsView) {
        val parent = parentFragment
        if (parent is ParentCommentsCallback) {
            parent.setCommentsListener(listener)
        }
    }

    private fun addPanelListener(listener: SlidingUpPanelLayout.PanelSlideListener) {
        getParentCallback()?.addPanelSlideListener(listener)
    }

    private fun removePanelListener(listener: SlidingUpPanelLayout.PanelSlideListener) {
        getParentCallback()?.removePanelSlideListener(listener)
    }

    /**
     * Closes the progress dialog that showDeleteProgress opened under the same tag.
     */
    private fun dismissDeleteDialog() {
        (childFragmentManager.findFragmentByTag("DELETE_REQUEST_TAG") as DialogFragment?)?.dismiss()
    }

    /**
     * DeleteCommentCallback shows progress when the request starts, removes the comment on success
     * and dismisses the progress dialog when the request finishes.
     */
    private fun deleteComment(commentedContent: MyCommented.CommentedContent) {
        GarlaVelRestRequest.Comments.deleteComment(this, "rest.deleteComment", commentedContent.cid, commentedContent.id, "prof", null as String?, DeleteCommentCallback(commentedContent))
    }

    /**
     * A comment with at least one reply resets and reloads the whole feed; one with no replies is
     * removed from the adapter alone. With no loaded feed, nothing happens.
     */
    private fun removeComment(commentedContent: MyCommented.CommentedContent) {
        if (getFeed() == null) {
            return
        }
        if (commentedContent.num.replies > 0) {
            reset()
            resetChangeState()
        } else {
            getFeedAdapter().removeData(commentedContent)
            // The scroll position is read after the removal. It is restored only when rows other
            // than the footer remain: with a footer and one comment left, 2 > 1 restores it; with
            // only the footer left, 1 > 1 skips it.
            val position = getScrollPosition()
            // the footer item, when present, is not a comment
            if (getFeedAdapter().itemCount > (if (getFeedAdapter().getFooterItem() == null) 0 else 1)) {
                restoreScrollPosition(position)
            }
            checkEmptyState()
        }
    }

    /**
     * Null content, an empty id, or content marked deleted or abused shows a note and returns
     * false, and the caller then does not open it.
     */
    private fun isFunnyAvailable(content: GarlaVel?): Boolean {
        return if (content == null || TextUtils.isEmpty(content.id) || content.isDeleted || content.isAbused) {
            ErrorTracker.getRestLogger().showNote(requireView(), R.string.activity_content_abused_error, 0)
            false
        } else {
            true
        }
    }

    /**
     * A null user falls back to the session profile. If the uid is still empty, a not-found note
     * is shown instead of navigating.
     */
    private fun openProfile(user: ProfileData?) {
        var user = user
        if (user == null) {
            user = authSessionManager.requireSession().getProfile()
        }
        if (TextUtils.isEmpty(if (user != null) user!!.uid else null)) {
            ErrorTracker.getRestLogger().showNote(requireView(), R.string.error_api_not_found, 0)
            return
        }
        profileCoordinator.openProfile(user!!)
    }

    /**
     * Has three outcomes: a missing comment or id shows a deleted-answer note, an abused or
     * deleted comment opens the bottom sheet, and any other comment opens its replies through the
     * parent.
     */
    private fun openComments(comment: MyCommented.CommentedContent?, withReplies: Boolean) {
        if (comment == null || TextUtils.isEmpty(comment.id)) {
            ErrorTracker.getRestLogger().showNote(requireView(), R.string.comments_answer_deleted, 0)
            return
        }
        // The ownership flags compare uids with the session uid. A comment without a user triggers
        // a soft assertion and is treated as not the user's own.
        if (comment.isAbused || comment.isDeleted) {
            var isCommentBelongsToUserUid = false
            if (comment.user == null) {
                SoftAssertions.fail("Comment has not got user")
            } else {
                isCommentBelongsToUserUid = TextUtils.equals(comment.user!!.uid, authSessionManager.requireSession().getUid())
            }
            var isCommentContentBelongsToUser = false
            if (comment.content != null && comment.content!!.originalAuthor != null) {
                isCommentContentBelongsToUser = TextUtils.equals(comment.content!!.originalAuthor.uid, authSessionManager.requireSession().getUid())
            }
            val commentContentIsFeatured = comment.content != null && comment.content!!.is_featured
            commentsBottomSheetDialogController.showWithParameters(CommentsBottomSheetDialogParameters(comment, isCommentBelongsToUserUid, isCommentContentBelongsToUser, commentContentIsFeatured, true, true))
            return
        }
        // Opens the replies only when the parent implements ParentCommentsCallback and
        // isFunnyAvailable accepts the content, which also shows a note when it rejects it.
        val parent = parentFragment
        if (parent is ParentCommentsCallback && isFunnyAvailable(comment.content)) {
            parent.openCommentReplies(comment.content!!, comment, withReplies, false)
        }
    }

    /**
     * A null content or an empty id shows a not-found note instead of opening the gallery.
     */
    private fun openFunny(content: GarlaVel?) {
        val contentId = content?.id ?: ""
        if (TextUtils.isEmpty(contentId)) {
            ErrorTracker.getRestLogger().showNote(requireView(), R.string.error_api_not_found, 0)
        } else {
            val intentInfo = MonoGalleryIntentInfo(contentId, 1)
            monoGalleryCoordinator.openGallery(intentInfo)
        }
    }

    /**
     * Only menu index 0 acts, and it opens the delete dialog. isMenuOpen becomes true after show()
     * and false when the dialog is dismissed.
     */
    private fun showCommentMenu(commentedContent: MyCommented.CommentedContent) {
        AlertDialog.Builder(requireActivity()).setTitle(R.string.comments_comment_menu_header).setItems(R.array.my_comment_actions) { dialog, which ->
            if (which == 0) {
                commentsDeleteDialogController.deleteComment(commentedContent, true)
            }
        }.setOnDismissListener { isMenuOpen = false }.show()
        isMenuOpen = true
    }

    /**
     * The tag lookup keeps a second progress dialog from opening while one is already showing. The
     * dialog is not cancelable, so it stays until dismissDeleteDialog closes it.
     */
    private fun showDeleteProgress() {
        val fragment = childFragmentManager.findFragmentByTag("DELETE_REQUEST_TAG") as DialogFragment?
        if (fragment == null) {
            val progressFragment = IndeterminateProgressFragment()
            progressFragment.setCancelable(false)
            progressFragment.show(childFragmentManager, "DELETE_REQUEST_TAG")
        }
    }

    /**
     * Removes the smile when is_smiled is true and adds one otherwise, and the callback's set flag
     * matches that choice. Comments without content are skipped.
     */
    private fun toggleSmile(comment: MyCommented.CommentedContent, position: Int) {
        if (comment.content == null) return
        if (comment.is_smiled) {
            GarlaVelRestRequest.Comments.deleteCommentSmile(this, "rest.deleteSmileComment", comment.content!!.id, comment.id, SmileCallback(comment, position, false))
        } else {
            GarlaVelRestRequest.Comments.smileComment(this, "rest.smileComment", comment.content!!.id, comment.id, SmileCallback(comment, position, true))
        }
    }

    /**
     * Works like toggleSmile, with is_unsmiled choosing between removing and adding the unsmile.
     */
    private fun toggleUnsmile(comment: MyCommented.CommentedContent, position: Int) {
        if (comment.content == null) return
        if (comment.is_unsmiled) {
            GarlaVelRestRequest.Comments.deleteCommentUnsmile(this, "rest.deleteUnsmileComment", comment.content!!.id, comment.id, UnsmileCallback(comment, position, false))
        } else {
            GarlaVelRestRequest.Comments.unsmileComment(this, "rest.unsmileComment", comment.content!!.id, comment.id, UnsmileCallback(comment, position, true))
        }
    }

    /**
     * Handler names do not match what they do: onLike shows the menu, onView toggles the smile,
     * onHide toggles the unsmile, onEdit and onUnlike open the comment with and without replies,
     * onReport opens the content, and onDelete opens the author's profile.
     */
    private inner class CommentActionsListener : ViewListener<MyCommented.CommentedContent>, ReactionListener<MyCommented.CommentedContent>, DeleteListener<MyCommented.CommentedContent>, ReplyListener, ReportListener<MyCommented.CommentedContent>, EditListener<MyCommented.CommentedContent> {
        fun registerActions(commentActionsHolder: CommentListenerHolder<MyCommented.CommentedContent>) {
            commentActionsHolder.viewListener = this
            commentActionsHolder.reactionListener = this
            commentActionsHolder.deleteListener = this
            commentActionsHolder.replyListener = this
            commentActionsHolder.reportListener = this
            commentActionsHolder.editListener = this
        }

        override fun onLike(comment: MyCommented.CommentedContent) {
            showCommentMenu(comment)
        }

        override fun onHide(comment: MyCommented.CommentedContent) {
            toggleUnsmile(comment, getFeedAdapter().indexOfItem(comment))
        }

        override fun onView(comment: MyCommented.CommentedContent) {
            toggleSmile(comment, getFeedAdapter().indexOfItem(comment))
        }

        /**
         * Navigation is skipped while the delete dialog, the bottom sheet or the action menu is
         * showing.
         */
        override fun onReply(contentId: String, targetContentId: String, commentId: String) {
            val isDeleteRequestShown = commentsDeleteDialogController.isShowing2()
            val isCommentsBottomSheetDialogShown = commentsBottomSheetDialogController.isShowing2()
            if (!isDeleteRequestShown && !isCommentsBottomSheetDialogShown && !isMenuOpen) {
                commentsCoordinator.openCommentsGallery(contentId, targetContentId, commentId)
            }
        }

        override fun onEdit(comment: MyCommented.CommentedContent) {
            openComments(comment, true)
        }

        override fun onUnlike(comment: MyCommented.CommentedContent) {
            openComments(comment, false)
        }

        override fun onReport(comment: MyCommented.CommentedContent) {
            if (isFunnyAvailable(comment.content)) {
                openFunny(comment.content)
            }
        }

        override fun onDelete(comment: MyCommented.CommentedContent) {
            openProfile(comment.user)
        }
    }

    /**
     * onStart applies the smile locally and redraws the row before the server answers. The row
     * position is captured when the request is made.
     */
    class SmileCallback(comment: Comment, private val position: Int, set: Boolean) : GarlaVelRestCallback<SmilesCounter, MyCommentsFragment>() {
        private val commentActions: CommentSmileState = CommentSmileState(comment, set)
        private val comment: Comment = comment

        /**
         * Only a non-null error with status 403 or 0 changes anything; any other failure keeps the
         * state set in onStart.
         */
        override fun onErrorResponse(parent: MyCommentsFragment, statusCode: Int, restError: FunCorpRestError?) {
            super.onErrorResponse(parent, statusCode, restError)
            if (restError != null) {
                if (restError.status == 403 || restError.status == 0) {
                    // For these errors the local smile is undone and the row is redrawn.
                    // Any other 403 is reverted only for "you_are_blocked", and then the row is
                    // redrawn.
                    if ("already_smiled" == restError.error || "not_smiled" == restError.error || restError.status == 0) {
                        commentActions.undoSmile(comment)
                        parent.getFeedAdapter().notifyItemChanged(position)
                    } else {
                        if ("you_are_blocked" == restError.error) {
                            commentActions.revertSmile(comment)
                        }
                        parent.getFeedAdapter().notifyItemChanged(position)
                    }
                }
            }
        }

        override fun onStart(target: MyCommentsFragment) {
            super.onStart(target)
            commentActions.smile(comment)
            target.getFeedAdapter().notifyItemChanged(position)
        }
    }

    /**
     * Mirrors SmileCallback for unsmiles. Every 403 or status-0 error redraws the row, and
     * "you_are_blocked" calls revertSmile, as in SmileCallback.
     */
    private class UnsmileCallback(comment: Comment, private val position: Int, set: Boolean) : GarlaVelRestCallback<SmilesCounter, MyCommentsFragment>() {
        private val commentActions: CommentSmileState = CommentSmileState(comment, set)
        private val comment: Comment = comment

        override fun onErrorResponse(parent: MyCommentsFragment, statusCode: Int, restError: FunCorpRestError?) {
            super.onErrorResponse(parent, statusCode, restError)
            if (restError != null) {
                if (restError.status == 403 || restError.status == 0) {
                    // Duplicate-state errors and status 0 undo the local unsmile; any other 403
                    // except "you_are_blocked" leaves the state unchanged.
                    if ("already_unsmiled" == restError.error || "not_unsmiled" == restError.error || restError.status == 0) {
                        commentActions.undoUnsmile(comment)
                    } else if ("you_are_blocked" == restError.error) {
                        commentActions.revertSmile(comment)
                    }
                    parent.getFeedAdapter().notifyItemChanged(position)
                }
            }
        }

        override fun onStart(target: MyCommentsFragment) {
            super.onStart(target)
            commentActions.unsmile(comment)
            target.getFeedAdapter().notifyItemChanged(position)
        }
    }

    /**
     * When the panel becomes HIDDEN or COLLAPSED and the list is stale, the list is reloaded; all
     * other panel states are ignored.
     */
    private inner class PanelStateListener : SlidingUpPanelLayout.SimplePanelSlideListener() {
        override fun onPanelStateChanged(panel: View, previousPanelState: SlidingUpPanelLayout.PanelState, newPanelState: SlidingUpPanelLayout.PanelState) {
            when (newPanelState) {
                SlidingUpPanelLayout.PanelState.HIDDEN, SlidingUpPanelLayout.PanelState.COLLAPSED -> if (isChangeState) {
                    resetChangeState()
                }
                else -> {}
            }
        }
    }

    /**
     * The callbacks run in this order: onStart shows progress, onSuccessResponse removes the
     * comment, and onFinish dismisses the progress dialog.
     */
    private class DeleteCommentCallback(private val commentedContent: MyCommented.CommentedContent) : FailoverGarlaVelRestCallback<Void?, MyCommentsFragment>() {
        override fun onFinish(target: MyCommentsFragment) {
            super.onFinish(target)
            target.dismissDeleteDialog()
        }

        override fun onStart(target: MyCommentsFragment) {
            super.onStart(target)
            target.showDeleteProgress()
        }

        override fun onSuccessResponse(target: MyCommentsFragment, statusCode: Int, response: RestResponse<Void?>) {
            super.onSuccessResponse(target, statusCode, response)
            target.removeComment(commentedContent)
        }
    }

    companion object {
        /**
         * The key under which isChangeState is saved and restored.
         */
        private const val WAS_CHANGE_STATE = "WAS_CHANGE_STATE"
    }
}
