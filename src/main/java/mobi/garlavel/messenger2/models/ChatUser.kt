package mobi.garlavel.messenger2.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A chat member or contact; role 0 is the owner, 1 an admin (operator), 2 a plain member. */
@Parcelize
class ChatUser(
    val id: String = "",
    val nick: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("last_seen") var lastSeen: Long = 0,
    val role: Int = 2,
    @SerializedName("is_verified") val isVerified: Boolean = false,
    @SerializedName("is_bot") val isBot: Boolean = false,
    @SerializedName("nick_color") val garviVo: String? = null,
) : Parcelable
