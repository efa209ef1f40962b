/*
 * Shows the list of ban durations to a moderator and, on a pick, opens the ban step with that
 * duration. BanFragment calls setupContent once its views exist. This screen then fills the
 * caption with the bolded nickname and fills the list with every BanDuration entry. On a click it
 * reads the ban reason, user id, comment and content from its own arguments and passes them on,
 * together with the chosen duration, to the navigation coordinator.
 */
package mobi.garlavel.bans.moderator

import android.text.SpannableStringBuilder
import app.androidutil.AndroidVersion
import ban2.BanDuration
import banreason.BanReason
import co.briroto.x.R
import app.feed3.FeedMarker
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import app.gif.boldPart

class BanDurationTypesFragment : BanFragment(), BanDurationAdapter.Listener, FeedMarker {

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig().title(getString(R.string.feed_community_mod_ban_duration_header))
    }

    override fun setupContent() {
        // The caption view and the list are only non-null between onViewCreated and onDestroyView,
        // so requireNotNull throws if this runs outside that span.
        requireNotNull(captionView).text = buildSubtitle(nickname)
        requireNotNull(recyclerView).adapter = BanDurationAdapter(getDurationTypes(), this)
    }

    override fun onDurationClick(type: BanDuration) {
        val reasonArguments = requireArguments()
        // Android 13 and later use the typed getSerializable. Older versions use the untyped call
        // with a safe cast. Either way, a missing or wrongly typed value ends up as null.
        val serializable = if (AndroidVersion.isAndroid13OrHigher()) {
            reasonArguments.getSerializable(BAN_REASON, BanReason::class.java)
        } else {
            reasonArguments.getSerializable(BAN_REASON) as? BanReason
        }
        // The reason is required: if it is missing, the !! throws here instead of opening a ban
        // without a reason.
        val reason = serializable!!
        val userId = requireArguments().getString(GARLAVEL_USER_ID)!!
        // The comment and the content may each be null and are forwarded as they are.
        val garlavelComment = requireArguments().let {
            if (AndroidVersion.isAndroid13OrHigher()) {
                it.getParcelable(GARLAVEL_COMMENT, Comment::class.java)
            } else {
                it.getParcelable<Comment>(GARLAVEL_COMMENT)
            }
        }
        val garlavelContent = requireArguments().let {
            if (AndroidVersion.isAndroid13OrHigher()) {
                it.getParcelable(GARLAVEL_CONTENT, GarlaVel::class.java)
            } else {
                it.getParcelable<GarlaVel>(GARLAVEL_CONTENT)
            }
        }
        rootNavigationController.openBanUser(reason, type, userId, garlavelComment, garlavelContent)
    }

    private fun getDurationTypes(): ArrayList<BanDuration> {
        return ArrayList(BanDuration.entries)
    }

    private fun buildSubtitle(nickname: String?): SpannableStringBuilder {
        val subtitle = String.format(getString(R.string.feed_community_mod_ban_duration_sub), nickname)
        return subtitle.boldPart(nickname)
    }

    companion object {
        /**
         * Whoever puts the reason into this fragment's arguments must use this exact key string.
         * It differs from the key prefix that BanFragment uses.
         */
        private const val BAN_REASON = "BanUserFragment.BAN_REASON"
    }
}
