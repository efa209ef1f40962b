/*
 * First moderator ban screen. It lists the ban reasons and routes the picked reason according to
 * the current user's rights. The list holds every BanReason except OTHER. After a pick, it reads
 * the user id, comment and content from the arguments. It then either opens the duration screen or
 * opens the ban directly with a duration derived from the reason.
 */
package mobi.garlavel.bans.moderator

import android.text.SpannableStringBuilder
import app.androidutil.AndroidVersion
import auth.AuthSessionManager
import ban2.BanDuration
import banreason.BanReason
import co.briroto.x.R
import javax.inject.Inject
import app.logging.Logger
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import app.gif.boldPart

class BanReasonFragment : BanFragment(), BanReasonAdapter.Listener {

    @Inject
    lateinit var authSessionManager: AuthSessionManager

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig().title(getString(R.string.feed_community_mod_ban_reason_header))
    }

    override fun setupContent() {
        requireNotNull(captionView).text = buildSubtitle(nickname)
        requireNotNull(recyclerView).adapter = BanReasonAdapter(getReasons(), this)
    }

    override fun onReasonClick(reason: BanReason) {
        // The rights checked in the when below come from the session's userInfo at the moment of
        // the click.
        val userInfo = authSessionManager.requireSession().userInfo
        // The user id must be present in the arguments; if it is missing, the !! throws
        // NullPointerException.
        val userId = requireArguments().getString(GARLAVEL_USER_ID)!!
        // The comment and the content may be null. BanFragment's nickname getter expects at least
        // one of them.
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

        when {
            // canSelectBanDuration is checked first. Those users pick the duration next, without a
            // fixed one. Users who can only ban go to the ban with a duration fixed by toBanDuration.
            // Anyone else only gets a logged failure.
            userInfo.canSelectBanDuration -> rootNavigationController.openBanDurationTypes(
                reason,
                userId,
                garlavelComment,
                garlavelContent
            )
            userInfo.canBan -> rootNavigationController.openBanUser(
                reason,
                toBanDuration(reason),
                requireArguments().getString(GARLAVEL_USER_ID)!!,
                requireArguments().let {
                    if (AndroidVersion.isAndroid13OrHigher()) {
                        it.getParcelable(GARLAVEL_COMMENT, Comment::class.java)
                    } else {
                        it.getParcelable<Comment>(GARLAVEL_COMMENT)
                    }
                },
                requireArguments().let {
                    if (AndroidVersion.isAndroid13OrHigher()) {
                        it.getParcelable(GARLAVEL_CONTENT, GarlaVel::class.java)
                    } else {
                        it.getParcelable<GarlaVel>(GARLAVEL_CONTENT)
                    }
                }
            )
            else -> Logger.fail("User with no rights on ban screen")
        }
    }

    private fun getReasons(): ArrayList<BanReason> {
        // The ArrayList constructor copies entries, so removing an item does not affect the enum.
        // With the eight constants mapped below, the adapter gets seven.
        val banReasons = ArrayList(BanReason.entries)
        banReasons.remove(BanReason.OTHER)
        return banReasons
    }

    /**
     * The when has no else branch, so adding a BanReason constant stops compilation until the
     * constant is mapped here. OTHER is mapped even though getReasons never lists it.
     */
    private fun toBanDuration(reason: BanReason): BanDuration {
        return when (reason) {
            BanReason.CHILD_PORNOGRAPHY -> BanDuration.LONG_TERM
            BanReason.ABUSE -> BanDuration.SHORT_TERM
            BanReason.DEATH_GORE -> BanDuration.LONG_TERM
            BanReason.HARDCORE -> BanDuration.SHORT_TERM
            BanReason.HATE_SPEECH -> BanDuration.SHORT_TERM
            BanReason.BOT_SPAM -> BanDuration.LONG_TERM
            BanReason.TREATS -> BanDuration.SHORT_TERM
            BanReason.OTHER -> BanDuration.LONG_TERM
        }
    }

    /**
     * String.format fills the nickname into the template, and boldPart then makes that nickname
     * bold within the formatted text.
     */
    private fun buildSubtitle(nickname: String?): SpannableStringBuilder {
        val subtitle =
            String.format(getString(R.string.feed_community_mod_ban_reason_sub), nickname)
        return subtitle.boldPart(nickname)
    }
}
