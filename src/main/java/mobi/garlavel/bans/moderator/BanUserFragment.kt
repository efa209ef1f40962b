package mobi.garlavel.bans.moderator

import androidx.fragment.app.Fragment
import app.util2.fragmentArgument
import app.util2.fragmentArgumentOr
import ban2.BanDuration
import banreason.BanReason
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

/**
 * The moderator's last ban step: the user, reason and duration chosen before, with the comment or content banned for.
 */
class BanUserFragment : Fragment() {

    val reason: BanReason by fragmentArgument("BanUserFragment.BAN_REASON")
    val duration: BanDuration by fragmentArgument("BanUserFragment.BAN_DURATION")
    val userId: String by fragmentArgument("BanFragment.GARLAVEL_USER_ID")
    val comment: Comment? by fragmentArgumentOr("BanFragment.GARLAVEL_COMMENT", null)
    val content: GarlaVel? by fragmentArgumentOr("BanFragment.GARLAVEL_CONTENT", null)
}
