/*
 * Shows the user's activity feed in a RecyclerView, building on BaseFeedAdapter's item list and
 * listener. getItemViewType maps each News type string, or a header item, to a negative view-type
 * constant, and createItemViewHolder turns that constant into the matching holder and layout.
 * setFeed rebuilds the list and inserts section headers that split entries newer than a date kept
 * in AppPreferences from older ones. It then saves the first entry's date as the new mark, while
 * appendFeed adds later pages with no headers. Attach, detach and recycle events reach the
 * listener by adapter position when it is an ActivityItemClickListener.
 */
package app.myactivity

import activity.holders.ActivityFeedViewHolder
import activity.holders.ActivityItemViewHolder
import activity.holders.CategoryActivityItem
import activity.holders.CategoryViewHolder
import activity.holders.CommentActivityViewHolder
import activity.holders.EmptyActivityViewHolder
import activity.holders.ReportedCommentViewHolder
import activity.holders.SmilesViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingIdsProvider
import app.feed3.FeedAdapterItem
import app.features.profile.NicknameColorProvider
import app.prefs.AppPreferences
import app.profile.AvatarUrlResolver
import app.recycler.BaseFeedAdapter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import app.util2.lazyNone
import auth.AuthSessionManager
import co.briroto.x.R
import comment.view.ThumbBinder
import comments.formatting.CommentTextFormatter
import mobi.garlavel.profile.myactivity.holders.Category
import mobi.garlavel.rest.content.News
import mobi.garlavel.rest.content.NewsFeed

/**
 * The layout ids passed here are inflated per view type in createItemViewHolder;
 * userActivityLayout and the click listener go to the base class.
 */
class MyActivityAdapter(fragment: Fragment,
                        userActivityLayout: Int, userCommentsActivityLayout: Int, dailySmilesLayout: Int,
                        profileActivityLayout: Int, reportActivityLayout: Int,
                        private val thumbBinder: ThumbBinder,
                        onItemClickListener: ActivityItemClickListener, private val myActivityResourceHelper: ActivityTextFormatter,
                        private val avatarUrlProvider: AvatarUrlResolver, private val authSessionManager: AuthSessionManager,
                        private val prefs: AppPreferences,
                        private val nicknameColorManager: NicknameColorProvider,
                        private val commentFormattingConverter: CommentTextFormatter,
                        private val billingIdsProvider: BillingIdsProvider)
    : BaseFeedAdapter<News, NewsFeed>(fragment, userActivityLayout, onItemClickListener), ActivityListener {

    companion object {
        /**
         * Holds the first entry's date from the last setFeed; a missing value reads as -1, which
         * makes the first load treat entries as fresh.
         */
        private const val PREFS_MY_ACTIVITY_LAST_FRESH_NEWS_DATE = "prefs.my_activity.last_fresh_news_date"

        /**
         * Values returned by getItemViewType; EMPTY_ART is the fallback for unknown type strings
         * and for positions with no item.
         */
        private const val EMPTY_ART = -9
        private const val REPORT_COMMENT = -8
        private const val FEED_TYPE = -7
        private const val ACTIVITY = -6
        private const val COMMENT = -5
        private const val SMILE_TRACKER = -4
        private const val CATEGORY = -3
    }

    /**
     * Both titles are read from the fragment only on first access, when setFeed adds a header.
     */
    private val freshTitle: String by lazyNone { loadFreshTitle(fragment) }
    private val viewedTitle: String by lazyNone { loadViewedTitle(fragment) }

    private val userCommentsLayout = userCommentsActivityLayout
    private val smilesLayout = dailySmilesLayout
    private val profileActivityLayout = profileActivityLayout
    private val reportActivityLayout = reportActivityLayout

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself.
     */
    private fun inflateView(parent: ViewGroup, layout: Int): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    private fun loadFreshTitle(fragment: Fragment): String = fragment.getString(R.string.activity_fresh)
    private fun loadViewedTitle(fragment: Fragment): String = fragment.getString(R.string.activity_viewed)

    /**
     * Inserts a header at position 0, above all entries, with no top padding.
     */
    private fun addCategoryHeader(category: String) {
        addCategoryItem(category, 0, false)
    }

    /**
     * Wraps the title in a Category and hands it to the base class's addItem at the given
     * position.
     */
    private fun addCategoryItem(categoryText: String, position: Int, hasTopPadding: Boolean) {
        val category = Category(categoryText, hasTopPadding)
        addItem(CategoryActivityItem(category), position)
    }

    /**
     * Creates an ActivityFeedViewHolder for an already inflated view, passing this adapter as its
     * ActivityListener.
     */
    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> {
        return ActivityFeedViewHolder(
                view, fragment, thumbBinder, this, myActivityResourceHelper,
                avatarUrlProvider, nicknameColorManager, commentFormattingConverter,
                billingIdsProvider
        )
    }

    /**
     * FEED_TYPE defers to the base class; each other known constant inflates its own layout, and
     * EMPTY_ART or any unmatched value gets the unknown-item layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IndexedValue2> {
        return when (viewType) {
            FEED_TYPE -> super.createItemViewHolder(parent, viewType)
            COMMENT -> CommentActivityViewHolder(
                    inflateView(parent, userCommentsLayout), fragment,
                    thumbBinder, this, avatarUrlProvider, nicknameColorManager, commentFormattingConverter
            )
            ACTIVITY -> ActivityItemViewHolder(
                    inflateView(parent, profileActivityLayout), fragment,
                    thumbBinder, this, myActivityResourceHelper, avatarUrlProvider, authSessionManager, nicknameColorManager,
                    billingIdsProvider)
            SMILE_TRACKER -> SmilesViewHolder(
                    inflateView(parent, smilesLayout), myActivityResourceHelper, this, avatarUrlProvider, authSessionManager)
            CATEGORY -> CategoryViewHolder(inflateView(parent, R.layout.my_activity_category_item))
            REPORT_COMMENT -> ReportedCommentViewHolder(inflateView(parent, reportActivityLayout))
            else -> EmptyActivityViewHolder(inflateView(parent, R.layout.unknown_activity_item))
        }
    }

    /**
     * A null holder is ignored.
     */
    override fun onHolderRecycled(holder: ItemViewHolder<IndexedValue2>?) {
        holder?.onRecycled()
    }

    override fun getItemViewType(position: Int): Int {
        val currentItems = items
        // A null list or a position past the end falls back to EMPTY_ART instead of throwing.
        if (currentItems != null && currentItems.size > position) {
            val item = currentItems[position]
            // Headers are checked first because they are not FeedAdapterItem values, so the cast
            // below would throw on them.
            if (item is CategoryActivityItem) {
                return CATEGORY
            }
            // Any item that is neither a header nor a FeedAdapterItem makes this cast throw
            // ClassCastException.
            val type = (item as FeedAdapterItem<News>).value.type
            // E.g. "comment" gives COMMENT, "ban" gives ACTIVITY, and a type not listed here gives
            // EMPTY_ART.
            return when (type) {
                "repub" -> FEED_TYPE
                "smile" -> FEED_TYPE
                "subscribe" -> FEED_TYPE
                "unban_action" -> ACTIVITY
                "expire_strike" -> ACTIVITY
                "unban" -> ACTIVITY
                "ban_action" -> ACTIVITY
                "repub_of_repub" -> FEED_TYPE
                "content_boost" -> FEED_TYPE
                "reported_comment_banned" -> REPORT_COMMENT
                "reported_user_banned" -> REPORT_COMMENT
                "featured" -> ACTIVITY
                "smile_for_reply" -> FEED_TYPE
                "smile_for_comment" -> FEED_TYPE
                "smile_for_repub" -> FEED_TYPE
                "ban" -> ACTIVITY
                "user_undeleted" -> ACTIVITY
                "comment_for_repub" -> COMMENT
                "geo_friend_accepted" -> FEED_TYPE
                "purchase_onetime" -> ACTIVITY
                "geo_friend_rejected" -> ACTIVITY
                "reported_content_banned" -> REPORT_COMMENT
                "user_deleted" -> ACTIVITY
                "consumable_used" -> ACTIVITY
                "purchase_subscription" -> ACTIVITY
                "mention_content" -> FEED_TYPE
                "comment" -> COMMENT
                "mention_user" -> COMMENT
                "reply_for_comment" -> COMMENT
                "smile_tracker" -> SMILE_TRACKER
                "geo_friend_request" -> FEED_TYPE
                "friend_registered" -> FEED_TYPE
                "strike_action" -> ACTIVITY
                else -> EMPTY_ART
            }
        }
        return EMPTY_ART
    }

    /**
     * Only holders with a valid adapter position are reported; a holder reporting NO_POSITION is
     * skipped.
     */
    override fun onViewAttachedToWindow(holder: ItemViewHolder<IndexedValue2>) {
        val list = listener
        if (list is ActivityItemClickListener) {
            if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                list.onItemAttached(holder.absoluteAdapterPosition)
            }
        }
    }

    /**
     * Uses the same listener type and position check as attachment.
     */
    override fun onViewDetachedFromWindow(holder: ItemViewHolder<IndexedValue2>) {
        val list = listener
        if (list is ActivityItemClickListener) {
            if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                list.onItemDetached(holder.absoluteAdapterPosition)
            }
        }
    }

    /**
     * The base class's recycling runs whatever the listener is; the position report only follows
     * it when the position is still valid.
     */
    override fun onViewRecycled(holder: ItemViewHolder<IndexedValue2>) {
        super.onViewRecycled(holder)
        val list = listener
        if (list is ActivityItemClickListener) {
            if (holder.absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                list.onItemRecycled(holder.absoluteAdapterPosition)
            }
        }
    }

    /**
     * Replaces all items with the new feed's entries, then inserts a fresh header and a viewed
     * header based on the stored mark.
     */
    override fun setFeed(updateData: NewsFeed) {
        feed = updateData
        items.clear()
        // With no stored mark, hasFreshItems starts true, so the fresh header is shown on the
        // first load.
        val lastFreshItemTimestamp = prefs.getLong2(PREFS_MY_ACTIVITY_LAST_FRESH_NEWS_DATE, -1L)
        var hasFreshItems = lastFreshItemTimestamp == -1L
        var firstViewedItemIndex = -1
        for (news in updateData.list) {
            // indexOf returns the first equal element, so a repeated entry gets the index of its
            // earlier copy.
            val newsIndex = updateData.list.indexOf(news)
            // An entry is fresh only when strictly newer than the mark; an equal date counts as
            // viewed.
            if (news.date > lastFreshItemTimestamp) {
                if (!hasFreshItems) {
                    hasFreshItems = true
                }
            } else if (firstViewedItemIndex < 0) {
                // shifted by one when the fresh header goes above the list
                firstViewedItemIndex = newsIndex + if (hasFreshItems) 1 else 0
            }
            items.add(FeedAdapterItem<News>(news, getItemType()))
        }
        notifyDataSetChanged()
        // Headers are added only when the feed has at least one entry.
        if (items.isNotEmpty()) {
            if (hasFreshItems) {
                addCategoryHeader(freshTitle)
            }
            if (firstViewedItemIndex >= 0) {
                // The viewed header gets top padding unless it is the first row, which happens
                // only when no fresh header precedes it.
                addCategoryItem(viewedTitle, firstViewedItemIndex, firstViewedItemIndex != 0)
            }
        }
        if (updateData.list.isNotEmpty()) {
            // Stores the first entry's date, not the largest date, as the mark for the next
            // setFeed.
            prefs.putLong2(PREFS_MY_ACTIVITY_LAST_FRESH_NEWS_DATE, updateData.list[0].date)
        }
    }

    /**
     * Adds a later page at the end without headers and without touching the stored mark.
     */
    override fun appendFeed(nextData: NewsFeed) {
        // The first page becomes the feed; otherwise the existing feed's updateNext receives the
        // new page.
        if (feed == null) {
            feed = nextData
        } else {
            (feed as NewsFeed).updateNext(nextData)
        }
        for (news in nextData.list) {
            items.add(FeedAdapterItem<News>(news, getItemType()))
        }
        notifyDataSetChanged()
    }
}
