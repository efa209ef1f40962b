/*
 * Renders one moderation notice about a banned comment, profile or content item as a single line.
 * The line is a description naming the user in one colour, three spaces, then the date in a
 * secondary colour. bind takes a News out of a FeedAdapterItem, skips work when it equals the last
 * bound record, and returns early for types it does not know.
 */
package activity.holders

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import co.briroto.x.R

import app.feed3.FeedAdapterItem
import app.gif.DateFormatter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder

import java.util.concurrent.TimeUnit

import mobi.garlavel.rest.content.News

class ReportedCommentViewHolder(view: View) :
    ItemViewHolder<IndexedValue2>(view) {

    private val descriptionView: TextView by lazyView(R.id.tvReportDescription)

    private val textIconsPureColor: Int by lazyColor(R.color.text_icons_pure)

    private val textIconsSecondaryColor: Int by lazyColor(R.color.text_icons_secondary)

    /**
     * The last record bound; an equal news on the next bind short-circuits the whole method.
     */
    private var currentNews: News? = null

    override fun bind(item: IndexedValue2, position: Int) {
        val content = (item as? FeedAdapterItem<*>)?.value
        val news = if (content is News) content else null
        if (news == null || currentNews == news) return
        currentNews = news
        // Each known type maps to a pattern filled with news.username. Any other type returns from
        // bind after currentNews is already set, so the view keeps its previous text.
        val reportDesc = when (news.type) {
            "reported_comment_banned" -> R.string.activity_report_comment_banned_title
            "reported_user_banned" -> R.string.activity_report_profile_banned_title
            "reported_content_banned" -> R.string.activity_report_content_banned_title
            else -> return
        }.let {
            val rawDescription = itemContext.getString(it)
            String.format(rawDescription, news.username)
        }
        // Seconds are converted to milliseconds before formatting, as in the other activity rows.
        val formattedDate = DateFormatter.formatDate(TimeUnit.SECONDS.toMillis(news.date), itemContext)
        // Each span covers its part's full length, e.g. a 20-character description is coloured
        // over 0 to 20.
        val descSpan =
            SpannableString(reportDesc).apply { setSpan(ForegroundColorSpan(textIconsPureColor), 0, reportDesc.length, 0) }
        val dateSpan =
            SpannableString(formattedDate).apply { setSpan(ForegroundColorSpan(textIconsSecondaryColor), 0, formattedDate.length, 0) }
        val descFinal = SpannableStringBuilder().apply {
            append(descSpan)
            append("   ")
            append(dateSpan)
        }
        if (!TextUtils.isEmpty(descFinal)) {
            descriptionView.setText(descFinal, TextView.BufferType.SPANNABLE)
        }
    }
}
