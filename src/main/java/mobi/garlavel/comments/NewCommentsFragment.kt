package mobi.garlavel.comments

import ads.scroll.AdsScrollListener2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsEventSender
import app.analytics4.AnalyticsLabels
import app.comments.feed.CommentsAdapter
import app.comments.ui.CommentState
import app.comments.ui.CommentsActionListener
import app.comments.ui.CommentsContentView
import app.comments.ui.CommentsLoadingNotifier
import app.comments.ui.CommentsRequests
import app.comments.ui.CommentsView
import app.deviceid.KeyboardController
import app.feed3.TrackingValueProvider
import app.icon.viewmodel.LastActionViewModel
import app.navigation3.AppFlowCoordinator
import app.profile.AvatarUrlResolver
import app.recycler.AdapterCallbackRegistry
import app.recycler.FeedItemAnimator
import app.recycler.RecyclerAnimationHelper
import app.profile.ProfileMenuFlags
import app.result.ResultListenerRegistry
import app.shimmer.WaveBackgroundRef
import app.shorts.ShortsVisibilityChecker
import auth.AuthSessionManager
import cache2.CommentCache
import cache2.CommentsFeedCache
import cache2.RepliesFeedCache
import co.briroto.x.R
import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.tasks.TaskTarget
import com.google.gson.Gson
import comment.formatting.FormattingToolbarController
import commentbinders.DeletedCommentBinder
import comments.analytics.CommentsAnalytics
import comments.formatting.CommentTextFormatter
import comments.input.AttachmentPresenter
import comments.input.CommentHintPresenter
import comments.input.CommentInputHolder
import comments.input.CommentInputMentionsBinder
import comments.input.CommentInputPresenter
import comments.input.CommentInputPresenter2
import comments.input.CommentsInputController
import comments.input.CommentsInputPresenter
import comments.layout.CommentsLayoutHelper
import comments.list.CommentBinder
import comments.manager.CommentsManager
import content.sharesheet.ContentShareSheet
import holders.CommentViewHolderFactory
import javax.inject.Inject
import javax.inject.Named
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetLauncher
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.CommentResponse
import mobi.garlavel.rest.content.CommentsFeedImpl
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.RepliesFeed
import mobi.garlavel.rest.content.SmilesCounter
import mobi.garlavel.dialog.AbuseBottomSheetDialog
import app.errorreport.ErrorTracker
import androidx.appcompat.app.AlertDialog
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse
import rallavio.DeleteCommentDialogPresenter
import reactions.ReactionIcons
import mobi.garlavel.social.share.ShareController

/**
 * The comments screen of one content item, embedded in the gallery (CommentsFragmentPresenter) or
 * in the comments bottom sheet. It loads the item's first comments page through CommentsRequests
 * once the item is set and the screen is visible, hands the rows to the list adapter and tells its
 * listeners; CommentsComponent fills the fields below (NewCommentsFragmentInjector names them).
 * It sends what its input bar's presenter hands it and lists the comment the server stored. It is the controller of
 * its list's adapter (the rows' actions) and the adapter's comment state.
 */
class NewCommentsFragment : BaseFragment(), CommentsContentView, TaskTarget, CommentsInputPresenter.CommentSender,
    CommentsActionListener, CommentState {

    @Inject lateinit var contentUpdateNotifier: ProfileMenuFlags
    @Inject lateinit var repliesCache: RepliesFeedCache
    @Inject lateinit var fragmentResultBus: ResultListenerRegistry
    @Inject lateinit var profileNavigator: AppFlowCoordinator
    @Inject lateinit var shareHelper: ShareController
    @Inject lateinit var commentsSyncHelper: ContentShareSheet
    @Inject lateinit var contentHelper: ShortsVisibilityChecker
    @Inject lateinit var windowStateController: FormattingToolbarController
    @Inject lateinit var commentsCache: CommentsFeedCache
    @Inject lateinit var commentsBroadcastHelper: CommentsLoadingStateMachine
    @Inject lateinit var gson: Gson
    @Inject lateinit var connectionStateProvider: KeyboardController
    @Inject lateinit var visibilityController: AttachmentPresenter
    @Inject lateinit var userSession: AuthSessionManager
    @Inject lateinit var errorStateController: CommentInputPresenter
    @Inject lateinit var listSpanController: CommentHintPresenter
    @Inject lateinit var openedCommentStore: CommentCache
    @Inject lateinit var replyInputController: CommentsInputController
    @Inject lateinit var commentsScrollHelper: CommentsInputPresenter
    @Inject lateinit var typingController: CommentInputMentionsBinder
    @Inject lateinit var commentsAnalytics: CommentsAnalytics
    @Inject lateinit var commentsBottomSheetHelper: NewCommentsBottomSheetLauncher
    @Inject lateinit var commentsOperationsController: DeleteCommentDialogPresenter
    @Inject lateinit var keyboardController: CommentsLoadingNotifier
    @Inject lateinit var bottomPanelController: CommentInputPresenter2
    @Inject lateinit var commentsLayoutHelper: CommentsLayoutHelper
    @Inject lateinit var pendingCommentStore: CommentsManager
    @Inject lateinit var requestConfig: WaveBackgroundRef
    @Inject lateinit var parentFragmentHelper: AnalyticsLabels
    @Inject lateinit var commentsRequestSender: AnalyticsEventSender
    @Inject lateinit var lastActionStore: LastActionViewModel
    @Inject @field:Named("provideCommentNativeAdsStream") lateinit var commentsListAdapter: AdsScrollListener2<Comment>
    @Inject @field:Named("provideCommentsNativeAdsPlacer") lateinit var repliesListAdapter: AdsScrollListener2<Comment>
    @Inject lateinit var commentBinder: CommentBinder
    @Inject lateinit var avatarUrlProvider: AvatarUrlResolver
    @Inject lateinit var commentFormattingConverter: CommentTextFormatter
    @Inject lateinit var smileResourcesProvider: ReactionIcons

    /**
     * The rows of [comments], made with the view: the screen's own adapter with the vertical (shorts) rows, as the
     * sheet shows them, an opened thread's replies indented under their comment; a tapped row opens its comment's menu.
     */
    private var commentsAdapter: CommentsAdapter? = null
    /** The last loaded page, listed again when the view is made anew. */
    private var loadedFeed: CommentsFeedImpl? = null

    private val listeners = LinkedHashSet<CommentsView>()
    private var trackingValueProvider: TrackingValueProvider? = null
    private val requests by lazy { CommentsRequests(trackingValueProvider) }

    private var content: GarlaVel? = null
    private var showComment: Comment? = null
    private var openRepliesOfShown = false
    private var startReplying = false
    private var loadedContentId: String? = null
    private var isUserVisible = false
    private var inputHolder: CommentInputHolder? = null

    /** The listed comments in row order (the last loaded page's order, an opened thread's replies right after its comment). */
    val comments: List<Comment>
        get() = commentsAdapter?.let { adapter -> (0 until adapter.itemCount).map { adapter.getCommentAt<Comment>(it)!! } }
            ?: loadedFeed?.comments?.items.orEmpty()

    /** Category of the feed the comments were opened from (the source passed with the content). */
    var trackingCategory: String? = null
        private set

    /** Value inside the opening feed's category (a tag, a user id …), from its tracking provider. */
    val feedSourceId: String?
        get() = trackingValueProvider?.value

    val fromParam: String
        get() = trackingValueProvider?.fromParam ?: FROM_COMMENTS

    override fun setContent(
        content: GarlaVel?,
        showComment: Comment?,
        isNeedOpenRepliesShowComment: Boolean,
        isNeedToStartReplying: Boolean,
        contentSource: String
    ) {
        if (content?.id != this.content?.id) {
            loadedContentId = null
            loadedFeed = null
            commentsAdapter?.clear()
        }
        this.content = content
        content?.let { commentsAdapter?.setContent(it) }
        this.showComment = showComment
        openRepliesOfShown = isNeedOpenRepliesShowComment
        startReplying = isNeedToStartReplying
        trackingCategory = contentSource
        loadIfDue()
    }

    /** The bottom sheet's name for [setContent]. */
    fun bindContent(
        content: GarlaVel?,
        showComment: Comment?,
        isNeedOpenRepliesShowComment: Boolean,
        isNeedToStartReplying: Boolean,
        contentSource: String
    ) = setContent(content, showComment, isNeedOpenRepliesShowComment, isNeedToStartReplying, contentSource)

    override fun setTrackingValueProvider(trackingValueProvider: TrackingValueProvider?) {
        this.trackingValueProvider = trackingValueProvider
    }

    override fun addListener(listener: CommentsView) {
        listeners.add(listener)
    }

    override fun removeListener(listener: CommentsView) {
        listeners.remove(listener)
    }

    override fun reset() {
        content = null
        showComment = null
        loadedContentId = null
        loadedFeed = null
        commentsAdapter?.clear()
        requests.clear()
    }

    /** The comments list over the screen's input bar (comments_input). */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.new_comments_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context)
        val rows = CommentViewHolderFactory(
            commentBinder, avatarUrlProvider, commentFormattingConverter, smileResourcesProvider, DeletedCommentBinder()
        )
        commentsAdapter = CommentsAdapter(
            this, userSession, RecyclerAnimationHelper(list, AdapterCallbackRegistry()), this, rows, layoutManager
        ).also { adapter ->
            adapter.setPlacer(commentsListAdapter)
            adapter.setReplyAdsHolder(repliesListAdapter)
            content?.let { adapter.setContent(it) }
            list.layoutManager = layoutManager
            list.adapter = adapter
            // Its steps' ends run the adapter's deferred expand and collapse ends (until then it takes no other).
            list.itemAnimator = FeedItemAnimator().also { it.animationListener = adapter }
            loadedFeed?.let { adapter.setComments(it) }
        }
        // The input bar: the mentions binder keeps its text in the comments manager, whose text the send presenter sends through this screen.
        inputHolder = CommentInputHolder(view).also {
            typingController.attach(it)
            errorStateController.bind(it)
            replyInputController.bind(it)
            commentsScrollHelper.bind(it)
            commentsScrollHelper.setSender(this)
            commentsScrollHelper.setFullMode(true)
        }
    }

    override fun onDestroyView() {
        inputHolder?.let {
            commentsScrollHelper.unbind()
            replyInputController.unbind()
            errorStateController.unbind()
            typingController.detach()
            it.unbind()
        }
        inputHolder = null
        commentsAdapter?.cancelPending()
        commentsAdapter = null
        super.onDestroyView()
    }

    override fun sendNewComment(text: String?, formattingRanges: String?, attachmentId: String?, userMentions: String?) {
        requests.addComment(this, text, formattingRanges, attachmentId, userMentions, SendCallback())
    }

    override fun replyToComment(commentToReply: Comment, text: String?, formattingRanges: String?, attachmentId: String?, userMentions: String?) {
        requests.addReplyToComment(this, commentToReply, text, formattingRanges, attachmentId, userMentions, SendCallback())
    }

    override fun editComment(comment: Comment, text: String?, formattingRanges: String?, attachmentId: String?, userMentions: String?) {
        requests.editComment(this, comment, text, formattingRanges, attachmentId, userMentions, SendCallback())
    }

    /**
     * The input is emptied; an edited comment takes its row's place, a new one is listed first after the top comments
     * (the adapter's place for it). A reply ends the reply in progress, counts on its thread's comment and opens the
     * thread, whose replies are loaded and listed right after the comment ([onPositionSelected]).
     */
    private fun onCommentSent(sent: Comment) {
        if (sent.isReply && inputHolder != null) replyInputController.stopReply()
        if (inputHolder != null) errorStateController.resetInput()
        val adapter = commentsAdapter ?: return
        val row = adapter.indexOfComment(sent.id)
        if (row >= 0) {
            adapter.replaceComment(sent)
            adapter.notifyItemChanged(row)
            return
        }
        if (!sent.isReply) {
            adapter.addComment(sent)
            return
        }
        val root = comments.firstOrNull { it.id == sent.root_comm_id } ?: return
        val parent = comments.firstOrNull { it.id == sent.parent_comm_id } ?: root
        adapter.addReply(parent, sent)
        if (adapter.expandedComment?.id != root.id) adapter.expandReplies(root)
    }

    /**
     * The comment's menu (the list hands every row action to this one callback): reply, smile (a smiled one: take it
     * back), report. A report asks for its reason in the abuse sheet.
     */
    private fun showCommentMenu(comment: Comment) {
        AlertDialog.Builder(requireActivity()).setTitle(R.string.comments_comment_menu_header).setItems(R.array.comment_actions) { _, which ->
            when (which) {
                0 -> replyInputController.startReply(comment)
                1 -> toggleSmile(comment)
                2 -> AbuseBottomSheetDialog.newInstance(comment.id).also { dialog ->
                    dialog.setListener { commentId, reason -> reportComment(commentId, reason) }
                }.show(childFragmentManager, ABUSE_DIALOG_TAG)
            }
        }.show()
    }

    /** As the user's comments list does it: the current is_smiled picks adding or removing the smile. */
    private fun toggleSmile(comment: Comment) {
        if (comment.is_smiled) {
            requests.deleteCommentSmile(this, comment, SmileCallback(comment, false))
        } else {
            requests.smileComment(this, comment, SmileCallback(comment, true))
        }
    }

    private fun onSmileCounted(comment: Comment, smiled: Boolean, counter: SmilesCounter) {
        comment.is_smiled = smiled
        comment.num.smiles = counter.numSmiles
        comment.num.unsmiles = counter.numUnsmiles
        commentsAdapter?.let { adapter -> adapter.adapterPositionOf(comment).takeIf { it >= 0 }?.let(adapter::notifyItemChanged) }
    }

    /** [index] is the abuse sheet's reason row; one without a reason name reports nothing. */
    private fun reportComment(commentId: String?, index: Int) {
        val reason = AbuseBottomSheetDialog.getReasonName(index) ?: return
        requests.abuseComment(this, reason, commentId, AbuseCallback())
    }

    /** The opened thread of [root] shows [replies] right after it, in place of the replies it showed. */
    private fun onRepliesLoaded(root: Comment, replies: RepliesFeed) {
        val adapter = commentsAdapter ?: return
        if (adapter.expandedComment?.id != root.id) return
        adapter.showReplies(replies, adapter.adapterPositionOf(root))
    }

    /** A tapped row (and a held one): its comment's menu. */
    override fun onCommentRemoved(comment: Comment) = showCommentMenu(comment)

    /** The adapter opens the thread of the comment at [position]: its replies are loaded. */
    override fun onPositionSelected(position: Int) {
        val root = commentsAdapter?.getCommentAt<Comment>(position) ?: return
        requests.loadReplies(this, CommentsRequests.repliesRequestTag(0), root, null, null, RepliesCallback(root))
    }

    /** A comment or reply just listed at [position] is scrolled to. */
    override fun onCommentDeleted(comment: Comment, position: Int) {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(position)
    }

    /** A row's smile icon: the comment is smiled, or a smiled one taken back, as the menu's Smile does. */
    override fun onCommentEdited(comment: Comment, position: Int) = toggleSmile(comment)

    // The rows of this screen (CommentViewHolder) have no avatar, share, unsmile or balloon buttons, and the adapter's
    // expand and collapse steps need nothing more here: these calls change nothing.
    override fun onCommentShown(comment: Comment, position: Int) = Unit
    override fun onCommentReplied(comment: Comment) = Unit
    override fun onCommentSmiled(comment: Comment) = Unit
    override fun onCommentsClosed() = Unit
    override fun onItemChecked(position: Int, isChecked: Boolean) = Unit
    override fun onItemUpdated(position: Int) = Unit
    override fun onReloadRequested() = Unit
    override fun onItemInserted(position: Int) = Unit
    override fun onItemRemoved(position: Int) = Unit
    override fun onPositionChanged(position: Int) = Unit
    override fun onSelectionCleared() = Unit
    override fun onReportSent(abuseType: String, abuseText: String, referer: String) = Unit
    override fun onSmileCountChanged(comment: Comment, count: Int) = Unit

    /** The normal mode (CommentsSelectionManager's 2; its delete selection mode, 1, is started by nothing here). */
    override fun getState(): Int = 2

    override fun isEditable(comment: Comment): Boolean = false

    @Deprecated("Fragment API")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        loadIfDue()
    }

    /** Loads the first page once per content, and only while the user can see the screen. */
    private fun loadIfDue() {
        val contentId = content?.id ?: return
        if (!isUserVisible || contentId == loadedContentId) return
        loadedContentId = contentId
        requests.setFeedId(contentId)
        val shown = showComment
        if (shown != null) {
            requests.loadCommentsShow(this, shown.id, CommentsCallback(contentId))
        } else {
            requests.loadComments(this, CommentsRequests.commentsRequestTag(0), null, null, CommentsCallback(contentId))
        }
    }

    private fun onCommentsLoaded(feed: CommentsFeedImpl, contentId: String) {
        // A page that arrives after the content changed belongs to another item: dropped.
        if (contentId != content?.id) return
        loadedFeed = feed
        commentsAdapter?.setComments(feed)
        if (this::commentsListAdapter.isInitialized) {
            commentsListAdapter.onDataInitialized(0, comments, true)
        }
        listeners.toList().forEach { it.onCommentsLoaded(feed, contentId) }
    }

    private fun onCommentsFailed(contentId: String) {
        if (contentId != content?.id) return
        // Lets a later visibility change or a new setContent ask again.
        loadedContentId = null
        listeners.toList().forEach { it.showError(contentId) }
    }

    private class CommentsCallback(
        private val contentId: String
    ) : GarlaVelRestCallback<CommentsFeedImpl, NewCommentsFragment>() {

        override fun onSuccessResponse(target: NewCommentsFragment, statusCode: Int, response: RestResponse<CommentsFeedImpl>) {
            super.onSuccessResponse(target, statusCode, response)
            val feed = response.data
            if (feed == null) target.onCommentsFailed(contentId) else target.onCommentsLoaded(feed, contentId)
        }

        override fun onErrorResponse(target: NewCommentsFragment, statusCode: Int, restError: FunCorpRestError?) {
            super.onErrorResponse(target, statusCode, restError)
            target.onCommentsFailed(contentId)
        }

        override fun onNetError(target: NewCommentsFragment, error: NetError) {
            target.onCommentsFailed(contentId)
        }
    }

    private class SmileCallback(
        private val comment: Comment,
        private val smiled: Boolean
    ) : GarlaVelRestCallback<SmilesCounter, NewCommentsFragment>() {

        override fun onSuccessResponse(target: NewCommentsFragment, statusCode: Int, response: RestResponse<SmilesCounter>) {
            super.onSuccessResponse(target, statusCode, response)
            response.data?.let { target.onSmileCounted(comment, smiled, it) }
        }
    }

    private class AbuseCallback : GarlaVelRestCallback<Void, NewCommentsFragment>() {

        override fun onSuccessResponse(target: NewCommentsFragment, statusCode: Int, response: RestResponse<Void>) {
            super.onSuccessResponse(target, statusCode, response)
            ErrorTracker.getRestLogger().showNote(target.requireView(), R.string.comments_comment_action_abuse_notification, 0)
        }
    }

    private class RepliesCallback(
        private val root: Comment
    ) : GarlaVelRestCallback<RepliesFeed, NewCommentsFragment>() {

        override fun onSuccessResponse(target: NewCommentsFragment, statusCode: Int, response: RestResponse<RepliesFeed>) {
            super.onSuccessResponse(target, statusCode, response)
            response.data?.let { target.onRepliesLoaded(root, it) }
        }
    }

    private class SendCallback : GarlaVelRestCallback<CommentResponse, NewCommentsFragment>() {

        override fun onSuccessResponse(target: NewCommentsFragment, statusCode: Int, response: RestResponse<CommentResponse>) {
            super.onSuccessResponse(target, statusCode, response)
            response.data?.comment?.let { target.onCommentSent(it) }
        }
    }

    companion object {
        const val FROM_COMMENTS = "comments"
        private const val ABUSE_DIALOG_TAG = "commentAbuseDialog"
    }
}
