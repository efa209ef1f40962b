package mobi.garlavel.bans.user

import android.os.Parcel
import android.os.Parcelable
import app.bans.BanType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import mobi.garlavel.rest.content.MyCommented
import mobi.garlavel.rest.content.GarlaVel

/**
 * One ban of the signed-in user as the backend sends it (ban list, single ban, or the body of a
 * "forbidden_for_banned" error). The popup and the ban screens pass it on in fragment arguments,
 * so it parcels itself as its own JSON.
 */
open class BanInfo : Parcelable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("type")
    var type: BanType? = null

    /** "collective_shadow" bans are known but never shown in a popup. */
    @SerializedName("kind")
    var kind: String? = null

    @SerializedName("ban_reason")
    var reason: String? = null

    @SerializedName("ban_text")
    var banText: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("is_active")
    var isActive: Boolean = false

    @SerializedName("is_appealable")
    var isAppealable: Boolean = false

    @SerializedName("is_deletable")
    var isDeletable: Boolean = false

    @SerializedName("is_viewed")
    var isViewed: Boolean = false

    @SerializedName("has_appeal")
    var hasAppeal: Boolean = false

    @SerializedName("is_attention")
    var isAttention: Boolean = false

    /** What deleting removes ("content" or "comment"); without it the remove button stays hidden. */
    @SerializedName("removal_target")
    var removalTarget: String? = null

    @SerializedName("date_until")
    var dateUntil: Long = 0

    @SerializedName("content")
    var content: GarlaVel? = null

    /** The removed comment with its post, as the ban's comment screen shows it. */
    @SerializedName("comment")
    var comment: MyCommented.CommentedContent? = null

    /** The ban screens colour the title like attention bans. */
    val isHighlighted: Boolean
        get() = isAttention

    fun contentParcelable(): Parcelable? = content as? Parcelable

    fun commentParcelable(): Parcelable? = comment as? Parcelable

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this is StrikeInfo) 1 else 0)
        dest.writeString(GSON.toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<BanInfo> {
        private val GSON = Gson()

        override fun createFromParcel(source: Parcel): BanInfo {
            val type = if (source.readInt() == 1) StrikeInfo::class.java else BanInfo::class.java
            return GSON.fromJson(source.readString(), type)
        }

        override fun newArray(size: Int): Array<BanInfo?> = arrayOfNulls(size)
    }
}
