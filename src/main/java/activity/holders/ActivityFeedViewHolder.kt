/*
 * Binds one activity-feed row for non-comment events: smiles, republications, subscriptions,
 * content mentions, geo friend events, boosts and consumable purchases. bind first asks the parent
 * NewsViewHolder to refresh its shared news state through updateNews, and when that returns false
 * it rebinds only the user. Otherwise it binds the author, thumbnail and verified badge, and then
 * a single switch on the news type picks the title, event icon, colors and optional counter before
 * handing them to setEventAndDate. Spans attached to the counter view at the end of bind are
 * detached in onRecycled, so the two calls pair on each reuse.
 */
package activity.holders

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.billing.BillingIdsProvider
import app.billing.containsInApp
import app.features.profile.NicknameColorProvider
import app.gif.DateFormatter
import app.myactivity.ActivityListener
import app.myactivity.ActivityTextFormatter
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import app.textspan.SpanLineTracker
import co.briroto.x.R
import comment.view.ThumbBinder
import comments.formatting.CommentTextFormatter
import java.util.concurrent.TimeUnit

/**
 * Beyond the parent's dependencies, the text formatter supplies the smile icon, the comment
 * formatter renders comment or reply text for titles, and the billing ids decide which consumable
 * purchase types get a title.
 */
class ActivityFeedViewHolder(
    itemView: View,
    fragment: Fragment,
    thumbBinder: ThumbBinder,
    listener: ActivityListener,
    private val myActivityResourceHelper: ActivityTextFormatter,
    avatarUrlProvider: AvatarUrlResolver,
    nicknameColorManager: NicknameColorProvider,
    private val commentFormattingConverter: CommentTextFormatter,
    private val billingIdsProvider: BillingIdsProvider
) : NewsViewHolder(itemView, fragment, thumbBinder, listener, avatarUrlProvider, nicknameColorManager) {

    /**
     * The counter text goes in othersView, and its delimiter is always shown or hidden together
     * with it.
     */
    private val othersView by lazyView<TextView>(R.id.others)
    private val othersDelimiterView by lazyView<TextView>(R.id.othersDelimiter)
    private val verifiedUserView by lazyView<View>(R.id.verifiedUser)

    /**
     * Secondary and quaternary are the default title and counter colors, and accent replaces both
     * for boosts and successful consumables.
     */
    private val secondaryColor by lazyColor(R.color.text_icons_secondary)
    private val quaternaryColor by lazyColor(R.color.text_icons_quaternary)
    private val accentColor by lazyColor(R.color.accent_primary)

    private val smileText by lazyString(R.string.activity_smile_text)
    private val smileForCommentText by lazyString(R.string.activity_smile_for_comment_text_android)
    private val smileForReplyText by lazyString(R.string.activity_smile_for_comment_text_android)
    private val repubText by lazyString(R.string.activity_repub_text)
    private val subscribeText by lazyString(R.string.activity_subscribe_text)
    private val mentionContentText by lazyString(R.string.activity_mention_content_text)
    private val groupCounterText by lazyString(R.string.activity_group_counter)
    private val groupCounterManyText by lazyString(R.string.activity_group_counter_many)

    private val boostSuccessTitle by lazyString(R.string.boost_activity_success_title)
    private val boostFailTitle by lazyString(R.string.boost_activity_success_title)

    /**
     * Returns null for one or fewer, which hides the counter; otherwise counts everyone but one,
     * so 2 gives the singular text with 1 and 5 gives the plural text with 4.
     */
    private fun formatCounter(num: Int): String? {
        return when {
            num <= 1 -> null
            num == 2 -> String.format(groupCounterText, DateFormatter.formatCount(1))
            else -> String.format(groupCounterManyText, DateFormatter.formatCount(num - 1))
        }
    }

    override fun bind(item: IndexedValue2, position: Int) {
        // When updateNews reports false, the rest of the row keeps whatever the previous bind left
        // in it.
        if (!updateNews(item)) {
            bindUser(requireNews.user)
            return
        }

        bindAuthor(requireNews.user)

        // Defaults that only the boost and consumable branches override; types with no matching
        // branch keep an empty title and no counter.
        var color = secondaryColor
        var smileCounterColorRes = quaternaryColor
        // The news date is stored in seconds and the formatter takes milliseconds.
        val date = DateFormatter.formatDate(TimeUnit.SECONDS.toMillis(requireNews.date), itemContext)
        val content = requireNews.content
        var counter: String? = null
        var title = ""
        var showRepubIcon = false

        othersDelimiterView.text = paddedAndText

        // Subscriptions get no thumbnail, content mentions show the mentioned content, and every
        // other type shows the news content.
        when (requireNews.type) {
            "subscribe" -> bindThumb(null)
            "mention_content" -> bindThumb(requireNews.mentionContent)
            else -> bindThumb(content)
        }

        setVerifiedVisibility(verifiedUserView)
        when (requireNews.type) {
            "smile" -> {
                counter = formatCounter(DateFormatter.smilesCount(content))
                title = smileText
                showSmileIcon()
            }
            "smile_for_comment" -> {
                // This type requires a comment; a null comment throws here.
                val comment = requireNews.comment!!
                counter = formatCounter(comment.num.smiles)
                // The formatted comment is cut to defaultLimit before it is inserted into the
                // title template.
                val commentString = commentFormattingConverter.formatWithView(
                        comment.text,
                        comment.formatting,
                        othersView
                )
                title = String.format(smileForCommentText, DateFormatter.truncate(commentString, defaultLimit))
                showSmileIcon()
            }
            "smile_for_reply" -> {
                // Same as the comment case but reads the reply, which must be non-null.
                val reply = requireNews.reply!!
                counter = formatCounter(reply.num.smiles)
                val replyString = commentFormattingConverter.formatWithView(
                        reply.text,
                        reply.formatting,
                        othersView
                )
                title = String.format(smileForReplyText, DateFormatter.truncate(replyString, defaultLimit))
                showSmileIcon()
            }
            "smile_for_repub" -> {
                // Same as a plain smile, plus the repub badge turned on below.
                counter = formatCounter(DateFormatter.smilesCount(content))
                title = smileText
                showSmileIcon()
                showRepubIcon = true
            }
            "subscribe" -> {
                title = subscribeText
                showSubscribeIcon()
            }
            "mention_content" -> {
                title = mentionContentText
                showCommentIcon()
            }
            "repub" -> {
                // Repub types require content and count its republications.
                counter = formatCounter(content!!.num.republished)
                title = repubText
                showRepubIcon()
            }
            "repub_of_repub" -> {
                counter = formatCounter(content!!.num.republished)
                title = repubText
                showRepubIcon()
                showRepubIcon = true
            }
            "geo_friend_request" -> {
                // Geo friend events use the server-supplied text, empty when null, and leave the
                // event icon as it was.
                title = requireNews.text ?: ""
            }
            "geo_friend_accepted" -> {
                title = requireNews.text ?: ""
            }
            "content_boost" -> {
                // The icon view may be absent, so each call is null-safe.
                getEventIconView()?.visibility = View.VISIBLE
                getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp)
                title = requireNews.title ?: ""
                color = accentColor
                smileCounterColorRes = accentColor
            }
            "consumable_used" -> {
                // Only SUCCESS and FAIL change the row; any other status keeps the default colors
                // and empty title.
                when (requireNews.status) {
                    "SUCCESS" -> {
                        getEventIconView()?.visibility = View.VISIBLE
                        getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp)
                        color = accentColor
                        smileCounterColorRes = accentColor
                        // A null purchase type is tested as an empty string, and the title is set
                        // only when containsInApp matches the billing ids.
                        if ((requireNews.purchaseType ?: "").containsInApp(billingIdsProvider)) {
                            title = boostSuccessTitle
                        }
                    }
                    "FAIL" -> {
                        getEventIconView()?.visibility = View.VISIBLE
                        getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp_fail)
                        if ((requireNews.purchaseType ?: "").containsInApp(billingIdsProvider)) {
                            title = boostFailTitle
                        }
                    }
                }
            }
        }

        // Set on every bind so a recycled row does not keep the badge from an earlier item.
        getRepubIconView().visibility = if (showRepubIcon) View.VISIBLE else View.GONE

        // A null or empty counter hides both the counter and its delimiter.
        if (!TextUtils.isEmpty(counter)) {
            othersDelimiterView.visibility = View.VISIBLE
            othersView.visibility = View.VISIBLE
            othersView.text = counter
        } else {
            othersDelimiterView.visibility = View.GONE
            othersView.visibility = View.GONE
        }
        // The formatted date must be non-null here.
        setEventAndDate(title, color, date!!, smileCounterColorRes)

        // Attached after the counter text is final.
        SpanLineTracker.attachSpans(othersView)
    }

    private fun showSubscribeIcon() = getEventIconView()?.setImageResource(R.drawable.ic_activity_sub)

    private fun showCommentIcon() = getEventIconView()?.setImageResource(R.drawable.ic_activity_comment)

    private fun showSmileIcon() = getEventIconView()?.setImageResource(myActivityResourceHelper.getSmileIconRes())

    private fun showRepubIcon() = getEventIconView()?.setImageResource(R.drawable.ic_activity_repub)

    /**
     * Detaches the spans attached in bind before the parent's recycling.
     */
    override fun onRecycled() {
        SpanLineTracker.detachSpans(othersView)
        super.onRecycled()
    }
}
