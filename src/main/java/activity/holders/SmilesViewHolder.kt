/*
 * Shows a row with the signed-in user's avatar beside a count of smiles and the date from a News
 * item. The avatar comes from AuthSessionManager's session and is reloaded on every bind, while
 * the count, date and icon are only rewritten when the incoming news differs from the stored one.
 * The smile icon is optional in the layout.
 */
package activity.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.feed3.FeedAdapterItem
import app.gif.DateFormatter
import app.myactivity.ActivityListener
import app.myactivity.ActivityTextFormatter
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import auth.AuthSessionManager
import co.briroto.x.R
import mobi.garlavel.rest.content.News

class SmilesViewHolder(
    itemView: View,
    private val resourceHelper: ActivityTextFormatter,
    listener: ActivityListener,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val authSessionManager: AuthSessionManager
) : UserAvatarViewHolder(
    itemView,
    listener,
    avatarUrlProvider
) {
    private val smilesCountView = lazyView<TextView>(R.id.smilesCount)
    private val smilesDateTimeView = lazyView<TextView>(R.id.smilesDateTime)
    private val smileIconView: Lazy<ImageView?> = lazyView<ImageView>(R.id.ivSmileIcon)
    private var news: News? = null
    private fun getSmileIconView(): ImageView? {
        return smileIconView.value
    }

    private fun getSmilesCountView(): TextView {
        return smilesCountView.value
    }

    private fun getSmilesDateTimeView(): TextView {
        return smilesDateTimeView.value
    }

    override fun bind(item: IndexedValue2, position: Int) {
        val news = (item as FeedAdapterItem<*>).value as News
        // The avatar belongs to the session's user, not to the news item's author.
        val userInfo = authSessionManager.requireSession().userInfo

        // bind avatar
        loadAvatar(
            avatarUrlProvider.getUserInfoAvatarUrl(
                userInfo
            ), userInfo.bgColor
        )
        // Text is rebound only when no item is stored yet or the new one is not equal, which skips
        // work on repeated binds of the same news.
        if (this.news == null || this.news != news) {
            this.news = news
            val resources = itemView.resources
            // news.smiles picks the plural form, and the count formatted by
            // DateFormatter.formatSmiles is the format argument.
            val smilesTitle = resources.getQuantityString(
                R.plurals.activity_smile_tracker_title,
                news.smiles,
                DateFormatter.formatSmiles(news.smiles)
            )
            getSmilesCountView().text = smilesTitle
            getSmilesDateTimeView().text =
                DateFormatter.formatDate(resources, news.date * 1000.toLong())
            if (null != getSmileIconView()) {
                getSmileIconView()!!.setImageResource(resourceHelper.getSmileIconRes())
            }
        }
    }
}
