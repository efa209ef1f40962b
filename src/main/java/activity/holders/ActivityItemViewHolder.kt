/*
 * Binds one activity feed entry, a News record, into a row inherited from NewsViewHolder, choosing
 * title, body text, colours, avatar and event icon from the record's type string. bind first calls
 * updateNews; when that returns false, only the avatar slot is touched before returning. Otherwise
 * it sets neutral defaults, then picks thumbnail, avatar and icon visibility by type group, then a
 * per-type when overrides text and colours, and finally hands the result to setEventAndDate and
 * applyStatusText. bindUser falls back to the signed-in session when a record carries no user, so
 * such rows still get an avatar and a blocked badge.
 */
package activity.holders

import android.text.TextUtils
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import app.billing.BillingIdsProvider
import app.billing.containsInApp
import app.features.profile.NicknameColorProvider
import app.gif.DateFormatter
import app.myactivity.ActivityListener
import app.myactivity.ActivityTextFormatter
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import auth.AuthSessionManager
import co.briroto.x.R
import comment.view.ThumbBinder

import java.util.concurrent.TimeUnit

import mobi.garlavel.rest.content.News
import mobi.garlavel.rest.content.User

/**
 * The thumb binder, listener, avatar resolver and nickname colour provider are passed up to
 * NewsViewHolder. The session manager serves bindUser, the billing provider serves the in-app
 * check, and the text formatter builds strike and subscription texts.
 */
class ActivityItemViewHolder(
    itemView: View,
    fragment: Fragment,
    thumbBinder: ThumbBinder,
    listener: ActivityListener,
    private val myActivityResourceHelper: ActivityTextFormatter,
    avatarUrlProvider: AvatarUrlResolver,
    private val authSessionManager: AuthSessionManager,
    private val nicknameColorManager: NicknameColorProvider,
    private val billingIdsProvider: BillingIdsProvider
) : NewsViewHolder(
    itemView,
    fragment,
    thumbBinder,
    listener,
    avatarUrlProvider,
    nicknameColorManager
) {
    private val featuredTitle by lazyString(R.string.activity_featured_title)

    private val featuredText by lazyString(R.string.activity_featured_text)

    private val banText by lazyString(R.string.activity_ban_text)

    private val banTitle by lazyString(R.string.activity_ban_title)

    private val unbanText by lazyString(R.string.activity_unban_text)

    private val unbanTitle by lazyString(R.string.activity_unban_title)

    private val userDeletedText by lazyString(R.string.activity_user_deleted_text)

    private val userDeletedTitle by lazyString(R.string.activity_user_deleted_title)

    private val userUndeletedText by lazyString(R.string.activity_user_undeleted_text)

    private val userUndeletedTitle by lazyString(R.string.activity_user_undeleted_title)

    private val strikeText by lazyString(R.string.strike)

    private val boostContentTitle by lazyString(R.string.activity_boost_content_title)

    private val boostContentText by lazyString(R.string.activity_boost_content_text)

    /**
     * The boost success and fail strings apply only to consumable_used records whose purchaseType
     * passes containsInApp.
     */
    private val boostSuccessTitle by lazyString(R.string.boost_activity_success_title)

    private val boostModerationDescription by lazyString(R.string.boost_toast_moderation_description)

    private val boostFailTitle by lazyString(R.string.boost_activity_fail_title)

    private val boostFailDescription by lazyString(R.string.boost_activity_fail_description)

    /**
     * Used when the record has no balance; boostFailDescription above takes the balance as its
     * format argument.
     */
    private val boostFailDescription2 by lazyString(R.string.boost_activity_fail_description_2)

    private val usernameColorTitle by lazyString(R.string.profile_username_color_title)

    private val anonymousText by lazyString(R.string.anonymous)

    private val accentPrimaryColor by lazyColor(R.color.accent_primary)

    private val accentPrimaryColorAlt by lazyColor(R.color.accent_primary)

    private val statusAttentionColor by lazyColor(R.color.status_attention)

    private val textIconsSecondaryColor by lazyColor(R.color.text_icons_secondary)

    private val textIconsPrimaryColor by lazyColor(R.color.text_icons_primary)

    /**
     * Converts dateUntil from seconds to milliseconds (e.g. 86,400 becomes 86,400,000) and formats
     * it as a full date. That date is the single argument to the record's own banTypeMessage
     * pattern when one is present, otherwise to banText.
     */
    private fun formatBanMessage(data: News): String {
        val ban = DateFormatter.formatFullDate(TimeUnit.SECONDS.toMillis(data.dateUntil))
        return if (data.banTypeMessage != null) String.format(data.banTypeMessage!!, ban) else String.format(
            banText,
            ban
        )
    }

    /**
     * Writes the event title into the nickname view, so the row's name slot shows a label such as
     * banTitle, with the colour and alpha chosen per type in bind.
     */
    private fun applyStatusText(eventTitle: String?, monikerColor: Int, dateAlpha: Float) {
        getNickNameView().alpha = dateAlpha
        getNickNameView().setTextColor(monikerColor)
        getNickNameView().text = eventTitle
    }

    override fun bind(item: IndexedValue2, position: Int) {
        // When updateNews returns false, the method returns from this block before any text or
        // colour is set.
        if (!updateNews(item)) {
            // In this short path, geo rejections and the purchase-like types get a fixed image,
            // and every other type rebinds the avatar through bindUser.
            when (requireNews.type) {
                "geo_friend_rejected" -> {
                    getAvatarView().setImageResource(2131231651)
                    return
                }
                "purchase_onetime",
                "consumable_used",
                "featured",
                "purchase_subscription" -> {
                    getAvatarView().setImageResource(R.drawable.ic_featured_border)
                    getAvatarView().isVisible = true
                    getAvatarView().setImageResource(2131231651)
                    return
                }
                else -> bindUser(requireNews.user)
            }
            return
        }
        // Types the later when does not name keep the accent colour, full opacity and empty title
        // and text, unless the featured defaults below apply.
        var monikerColor = accentPrimaryColor
        var dateColor = accentPrimaryColor
        // Geo, unban and undelete events show a dimmed title
        var dateAlpha = 1.0f
        var eventText: String
        var eventTitle: String
        // Record dates are in seconds and are converted to milliseconds before formatting, e.g.
        // 1,700 s becomes 1,700,000 ms.
        val date = DateFormatter.formatDate(TimeUnit.SECONDS.toMillis(requireNews.date), itemContext)
        // Only featured records get a default title and text here, and only they can show the
        // republish icon, when their content is marked republished.
        eventText = if (TextUtils.equals(requireNews.type, "featured")) {
            eventTitle = featuredTitle
            getRepubIconView().isVisible = requireNews.content?.isRepublished == true
            featuredText
        } else {
            eventTitle = ""
            getRepubIconView().isVisible = false
            ""
        }
        // Picks which views show by type group: featured, purchase_onetime and consumable_used
        // show the content thumbnail and event icon, and geo rejections show only the avatar.
        // Everything else binds the user avatar and passes null to bindThumb.
        // purchase_subscription falls in that last group, so its own branch below then overrides
        // the avatar and event icon.
        if (TextUtils.equals(requireNews.type, "featured") ||
            TextUtils.equals(requireNews.type, "purchase_onetime") ||
            TextUtils.equals(requireNews.type, "consumable_used")
        ) {
            bindThumb(requireNews.content)
            getAvatarView().setImageResource(R.drawable.ic_featured_border)
            getAvatarView().isVisible = true
            getEventIconView()?.isVisible = true
        } else if (TextUtils.equals(requireNews.type, "geo_friend_rejected")) {
            getAvatarView().isVisible = true
            getEventIconView()?.isVisible = false
            getRepubIconView().isVisible = false
        } else {
            getEventIconView()?.isVisible = false
            bindUser(requireNews.user)
            getRepubIconView().isVisible = false
            bindThumb(null)
        }
        // Per-type overrides, where each branch sets title, text and both colours together so the
        // colours stay paired with their text.
        when (requireNews.type) {
            "geo_friend_rejected" -> {
                getAvatarView().setImageResource(2131231651)
                getAvatarView().isVisible = true
                eventTitle = anonymousText
                // A null text is shown as empty.
                eventText = requireNews.text ?: ""
                monikerColor = textIconsPrimaryColor
                dateColor = textIconsSecondaryColor
                dateAlpha = 0.85f
            }
            "ban_action" -> {
                // ban_action shows the ban's end date through formatBanMessage; plain ban below
                // uses banText as it is.
                eventText = formatBanMessage(requireNews)
                monikerColor = statusAttentionColor
                dateColor = statusAttentionColor
                eventTitle = banTitle
            }
            "ban" -> {
                eventText = banText
                monikerColor = statusAttentionColor
                dateColor = statusAttentionColor
                eventTitle = banTitle
            }
            "unban", "unban_action" -> {
                eventText = unbanText
                monikerColor = textIconsPrimaryColor
                dateColor = textIconsSecondaryColor
                eventTitle = unbanTitle
                dateAlpha = 0.85f
            }
            "user_deleted" -> {
                eventText = userDeletedText
                monikerColor = statusAttentionColor
                dateColor = statusAttentionColor
                eventTitle = userDeletedTitle
            }
            "user_undeleted" -> {
                eventText = userUndeletedText
                monikerColor = textIconsPrimaryColor
                dateColor = textIconsSecondaryColor
                eventTitle = userUndeletedTitle
                dateAlpha = 0.85f
            }
            "purchase_onetime" -> {
                // A null purchaseType skips the check, leaving title and text empty. The boost
                // strings apply only when containsInApp accepts the id through billingIdsProvider.
                requireNews.purchaseType?.let {
                    if (it.containsInApp(billingIdsProvider)) {
                        eventTitle = boostContentTitle
                        eventText = boostContentText
                    }
                }
                getAvatarView().setImageResource(R.drawable.ic_featured_border)
                getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp)
                monikerColor = accentPrimaryColorAlt
                dateColor = accentPrimaryColorAlt
            }
            "purchase_subscription" -> {
                getAvatarView().setImageResource(R.drawable.ic_featured_border)
                getAvatarView().isVisible = true
                getEventIconView()?.isVisible = true
                getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp)
                eventTitle = usernameColorTitle
                // expiredAt is in seconds and is converted to milliseconds for formatActiveUntil.
                eventText = myActivityResourceHelper.formatActiveUntil(TimeUnit.SECONDS.toMillis(requireNews.expiredAt))
                monikerColor = accentPrimaryColorAlt
                dateColor = accentPrimaryColorAlt
            }
            "consumable_used" -> {
                // Only SUCCESS and FAIL are handled. Any other status keeps the defaults, with the
                // event icon already made visible by the group step above.
                when (requireNews.status) {
                    "SUCCESS" -> {
                        getAvatarView().setImageResource(R.drawable.ic_featured_border)
                        getEventIconView()?.isVisible = true
                        getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp)
                        monikerColor = accentPrimaryColorAlt
                        dateColor = accentPrimaryColorAlt
                        // A null purchaseType is treated as an empty string before the in-app
                        // check.
                        if ((requireNews.purchaseType ?: "").containsInApp(billingIdsProvider)) {
                            eventTitle = boostSuccessTitle
                            eventText = boostModerationDescription
                        }
                    }
                    "FAIL" -> {
                        getAvatarView().setImageResource(R.drawable.ic_featured_border_fail)
                        getEventIconView()?.isVisible = true
                        getEventIconView()?.setImageResource(R.drawable.ic_activity_inapp_fail)
                        monikerColor = textIconsPrimaryColor
                        dateColor = textIconsSecondaryColor
                        if ((requireNews.purchaseType ?: "").containsInApp(billingIdsProvider)) {
                            eventTitle = boostFailTitle
                            eventText =
                                if (requireNews.balance.isNullOrEmpty()) boostFailDescription2 else {
                                    String.format(boostFailDescription, requireNews.balance?.toInt())
                                }
                        }
                    }
                }
            }
            "strike_action" -> {
                // The body comes from countActiveStrike. expire_strike below passes the same count
                // to formatExpiredStrikes but uses neutral colours.
                eventText = myActivityResourceHelper.formatStrikes(requireNews.countActiveStrike)
                monikerColor = statusAttentionColor
                dateColor = statusAttentionColor
                eventTitle = strikeText
            }
            "expire_strike" -> {
                eventText = myActivityResourceHelper.formatExpiredStrikes(requireNews.countActiveStrike)
                monikerColor = textIconsPrimaryColor
                dateColor = textIconsSecondaryColor
                eventTitle = strikeText
            }
            else -> {
            }
        }
        // The title is applied after setEventAndDate, using the same moniker colour as the event
        // text.
        setEventAndDate(eventText, monikerColor, date!!, dateColor)
        applyStatusText(eventTitle, monikerColor, dateAlpha)
    }

    /**
     * Records with a user go to the inherited binding; a null user falls back to the signed-in
     * account from requireSession.
     */
    override fun bindUser(user: User?) {
        if (user != null) {
            super.bindUser(user)
            return
        }
        val session = authSessionManager.requireSession()
        // Without a valid session, the default avatar is shown and the blocked badge depends on
        // the record type alone: ban or user_deleted.
        if (!session.isSessionValid()) {
            showDefaultAvatar()
            getBlockedView().isVisible = TextUtils.equals(
                requireNews.type,
                "ban"
            ) || TextUtils.equals(requireNews.type, "user_deleted")
            return
        }
        // With a valid session, the avatar and blocked badge come from the session's own photo,
        // avatar background and banned-or-deleted state.
        loadAvatar(session.getPhotoUrl(), session.getUserInfo().getAvatarBackground())
        getBlockedView().isVisible = session.isBannedOrDeleted()
    }
}
