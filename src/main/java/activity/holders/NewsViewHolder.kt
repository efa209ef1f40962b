/*
 * Abstract base for activity rows that show a News item with its author's avatar, nickname, event
 * text and thumbnail. A subclass's bind first calls updateNews to store the item and learn whether
 * it changed, then fills the row with bindAuthor, bindThumb, setEventAndDate and
 * setVerifiedVisibility. The stored news is the state these helpers share: requireNews and
 * setVerifiedVisibility read it. Clicks on the thumbnail and on the nickname go to the
 * ActivityListener with this holder, and recycling clears the thumbnail before the parent class
 * clears the avatar.
 */
package activity.holders

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.feed3.FeedAdapterItem
import app.features.profile.NicknameColorProvider
import app.myactivity.ActivityListener
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import co.briroto.x.R
import comment.view.ThumbBinder
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.News
import mobi.garlavel.rest.content.User

abstract class NewsViewHolder(
    itemView: View,
    private val fragment: Fragment,
    private val thumbBinder: ThumbBinder,
    listener: ActivityListener,
    avatarUrlProvider: AvatarUrlResolver,
    private val nicknameColorManager: NicknameColorProvider
) :
    UserAvatarViewHolder(itemView, listener, avatarUrlProvider) {
    private val andText = lazyString(R.string.activity_group_and)
    private val eventText = lazyView<TextView>(R.id.event)
    private val thumbView = lazyView<ImageView>(R.id.thumb)
    private val repubIconView = lazyView<View>(R.id.repubIcon)
    /**
     * Typed nullable, so callers of getEventIconView must check for null before using the icon.
     */
    private val eventIconView: Lazy<ImageView?> = lazyView<ImageView>(R.id.eventIcon)
    private val nickNameView = lazyView<TextView>(R.id.nickName)
    private var news: News? = null
    /**
     * Adds one space on each side of the resource string so it can join two names directly.
     */
    protected val paddedAndText: String
        get() = " " + andText.value + " "

    private fun clearNickClickListener() {
        nickNameView.value.setOnClickListener(null)
    }

    private fun setNickClickListener() {
        // The listener reports this holder, not the view, so the listener has to look up the row
        // itself.
        nickNameView.value
            .setOnClickListener { view: View? -> getActivityListener().onNicknameClick(this) }
    }

    private fun setEventText(eventText: CharSequence?) {
        // Null or empty text leaves the view as it was, so a recycled row keeps its earlier event
        // text.
        if (!TextUtils.isEmpty(eventText)) {
            getEventTextView().setText(eventText, TextView.BufferType.SPANNABLE)
        }
    }

    private fun setNickname(nick: String?) {
        if (TextUtils.isEmpty(nick)) {
            getNickNameView().setVisibility(View.GONE)
        } else {
            getNickNameView().setVisibility(View.VISIBLE)
            getNickNameView().setText(nick)
        }
    }

    protected val requireNews: News
        get() = requireNotNull(news)

    private fun getEventTextView(): TextView {
        return eventText.value
    }

    protected fun getEventIconView(): ImageView? {
        return eventIconView.value
    }

    protected fun getNickNameView(): TextView {
        return nickNameView.value
    }

    protected fun getRepubIconView(): View {
        return repubIconView.value
    }

    protected fun updateNews(item: IndexedValue2): Boolean {
        // Throws ClassCastException unless the item is a FeedAdapterItem holding a News.
        val news = (item as FeedAdapterItem<*>).value as News
        // Equal news (by News.equals) returns false, so the subclass can skip rebinding an
        // unchanged row.
        if (this.news == news) {
            return false
        }
        this.news = news
        return true
    }

    protected fun bindAuthor(user: User?) {
        bindUser(user)
        // With no user, the nickname is hidden and its click listener removed, so a recycled row
        // does not report a click for the previous author.
        if (user == null) {
            nickNameView.value.setVisibility(View.GONE)
            clearNickClickListener()
        } else {
            setNickname(user.nick)
            nickNameView.value.setTextColor(nicknameColorManager.getNicknameColorStateList(user))
            setNickClickListener()
        }
    }

    protected fun setEventAndDate(
        actionText: String,
        actionColor: Int,
        dateText: String,
        dateTextColor: Int
    ) {
        // The builder joins the action and the date with three uncoloured spaces, each part
        // coloured over its full length; for example "liked" and "2h" give "liked   2h" with spans
        // 0..5 and 0..2 on their own strings.
        val builder = SpannableStringBuilder()
        val spannableActionText = SpannableString(actionText)
        spannableActionText.setSpan(
            ForegroundColorSpan(actionColor), 0, actionText.length,
            0
        )
        builder.append(spannableActionText)
        builder.append("   ")
        val spannableDateText = SpannableString(dateText)
        spannableDateText.setSpan(
            ForegroundColorSpan(dateTextColor),
            0,
            dateText.length,
            0
        )
        builder.append(spannableDateText)
        setEventText(builder)
    }

    protected fun setVerifiedVisibility(verifiedUserView: View?) {
        if (verifiedUserView != null) {
            // Visible only when the stored news has a user whose is_verified is true; a missing
            // news or user hides the view.
            val isVerified = news != null && news!!.user != null && news!!.user!!.is_verified
            verifiedUserView.setVisibility(if (isVerified) View.VISIBLE else View.GONE)
        }
    }

    override fun onRecycled() {
        // The thumbnail is cleared before the parent recycles, which then clears the avatar load.
        thumbBinder.clear(thumbView.value)
        super.onRecycled()
    }

    protected fun bindThumb(content: GarlaVel?) {
        thumbBinder.bind(fragment, thumbView.value, repubIconView.value, content)
    }

    companion object {
        private val DEFAULT_LIMIT = 25

        @JvmStatic
        protected val defaultLimit: Int
            get() = DEFAULT_LIMIT
    }

    init {
        // Resolving the lazy thumbnail here inflates its lookup at construction rather than on
        // first bind.
        thumbView.value.setOnClickListener { v: View? -> getActivityListener().onThumbClick(this) }
    }
}
