package mobi.garlavel.profile.myactivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingIdsProvider
import app.features.profile.NicknameColorProvider
import app.myactivity.ActivityItemClickListener
import app.myactivity.ActivityTextFormatter
import app.myactivity.MyActivityAdapter
import app.myactivity.ParentCommentsCallback
import app.prefs.AppPreferences
import app.profile.AvatarUrlResolver
import app.recycler.BaseFeedAdapter
import auth.AuthSessionManager
import co.briroto.x.R
import comment.view.ThumbBinder
import comments.formatting.CommentTextFormatter
import javax.inject.Inject
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.News
import mobi.garlavel.rest.content.NewsFeed
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.view.recycler.NpaGridLayoutManager

/**
 * The activity tab of the user's own profile: the news about the user (smiles, comments, replies,
 * subscriptions, bans, purchases) a page at a time, one row a news item drawn by
 * [MyActivityAdapter]. A tap on a news item about a comment opens that comment's thread.
 */
open class MyActivityFragment : ProfileFeedGridFragment<News, NewsFeed, NewsFeed>(), ActivityItemClickListener {

    @Inject
    lateinit var thumbBinder: ThumbBinder

    @Inject
    lateinit var activityTextFormatter: ActivityTextFormatter

    @Inject
    lateinit var avatarUrlResolver: AvatarUrlResolver

    @Inject
    lateinit var authSessionManager: AuthSessionManager

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var nicknameColorProvider: NicknameColorProvider

    @Inject
    lateinit var commentTextFormatter: CommentTextFormatter

    @Inject
    lateinit var billingIdsProvider: BillingIdsProvider

    /** The adapter of the rows; the shorts version draws them with its own layouts. */
    open fun createAdapter(): MyActivityAdapter = MyActivityAdapter(
        this,
        R.layout.my_activity_users_activity_item,
        R.layout.my_activity_users_comments_activity_item,
        R.layout.my_activity_daily_smiles_item,
        R.layout.my_activity_profile_activity_item,
        R.layout.my_activity_report_activity_item,
        thumbBinder,
        this,
        activityTextFormatter,
        avatarUrlResolver,
        authSessionManager,
        appPreferences,
        nicknameColorProvider,
        commentTextFormatter,
        billingIdsProvider
    )

    /** Whether the app shows the shorts feed (its own layouts and paddings). */
    open fun isShortsFeedEnabled(): Boolean = false

    /** The padding under the last row, in pixels. */
    open fun getContentPadding(): Int = 0

    /** Opens the comments of [content] at [comment]; the profile page hosting the tab shows them. */
    open fun showCommentsDialog(content: GarlaVel?, comment: Comment?, startReplying: Boolean) {
        val parent = parentFragment as? ParentCommentsCallback ?: return
        if (content != null && comment != null) {
            parent.openCommentReplies(content, comment, true, startReplying)
        }
    }

    override fun createFeedAdapter(): BaseFeedAdapter<News, NewsFeed> = createAdapter()

    override fun createLayoutManager(): RecyclerView.LayoutManager = NpaGridLayoutManager(context)

    override fun getFeedTaskName(): String = TASK_MY_NEWS

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.content_profile_feed_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.run {
            setPadding(paddingLeft, paddingTop, paddingRight, getContentPadding())
            clipToPadding = false
        }
        setEmptyText(getString(R.string.activity_empty))
    }

    override fun <K : AbstractContentFragment<News, NewsFeed, NewsFeed>> loadFeedPage(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<NewsFeed, K>
    ): Boolean {
        GarlaVelRestRequest.Users.getMyNews(this, tag, getPageLimit(), prev, next, httpHandler)
        return true
    }

    override fun onProfileUpdated(profile: User?) {
        refreshFeed()
    }

    /** The news are asked for afresh each time the tab is shown; nothing is kept. */
    override fun restoreCachedFeed() {
    }

    override fun saveFeedToCache() {
    }

    override fun onItemClick(position: Int) {
        val news = (getFeedAdapter().getItem(position).value as? News) ?: return
        if (news.comment != null) {
            showCommentsDialog(news.content, news.comment, false)
        }
    }

    override fun onItemAttached(position: Int) {
    }

    override fun onItemDetached(position: Int) {
    }

    override fun onItemRecycled(position: Int) {
    }

    private companion object {
        const val TASK_MY_NEWS = "TASK_MY_NEWS"
    }
}
