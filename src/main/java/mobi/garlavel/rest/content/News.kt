package mobi.garlavel.rest.content

import com.google.gson.annotations.SerializedName
import mobi.garlavel.comments.models.Mention

/**
 * One item of the user's activity feed (news/my): who did what ([type]: a smile, a comment, a
 * reply, a mention, a ban or strike, a purchase …) to which content or comment, and when.
 * Only the fields of its type are set; dates are Unix seconds.
 */
class News {
    var type: String = ""
    var date: Long = 0
    @SerializedName("date_until")
    var dateUntil: Long = 0
    var user: User? = null
    /** The nick of [user]: the reported user in the "reported_*_banned" entries. */
    val username: String?
        get() = user?.nick
    var content: GarlaVel? = null
    @SerializedName("mention_content")
    var mentionContent: GarlaVel? = null
    var comment: Comment? = null
    var reply: Comment? = null
    var text: String? = null
    var title: String? = null
    var status: String? = null
    var balance: String? = null
    var url: String? = null
    var smiles: Int = 0
    @SerializedName("ban_id")
    var banId: String? = null
    @SerializedName("ban_type")
    var banType: String? = null
    /** The server's own wording of the ban, a format string taking the ban's end date. */
    @SerializedName("ban_type_message")
    var banTypeMessage: String? = null
    @SerializedName("strike_id")
    var strikeId: String? = null
    @SerializedName("count_active_strike")
    var countActiveStrike: Int = 0
    @SerializedName("purchase_type")
    var purchaseType: String? = null
    @SerializedName("expired_at")
    var expiredAt: Long = 0
    @SerializedName("image_url")
    var imageUrl: String? = null
    @SerializedName("mention_users")
    var mentionUsers: List<Mention>? = null
}
