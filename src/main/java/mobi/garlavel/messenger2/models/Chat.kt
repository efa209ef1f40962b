package mobi.garlavel.messenger2.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One chat as the chat server and the chats endpoints return it, seen by the current user: its
 * role, join state, mute and unread count are that user's. name is the chat's key in every call.
 */
@Parcelize
class Chat(
    val id: String? = null,
    val name: String = id ?: "",
    var title: String? = null,
    var description: String? = null,
    val type: Int = 0,
    val cover: String? = null,
    @SerializedName("title_color") val titleColor: String? = null,
    @SerializedName("unreads_count") val unreadsCount: Int = 0,
    @SerializedName("online_members_count") val onlineMembersCount: Int = 0,
    @SerializedName("total_members_count") val totalMembersCount: Long = 0,
    @SerializedName("join_state") val joinState: Int = 0,
    @SerializedName("operators_count") val operatorsCount: Int = 0,
    val role: Int = 2,
    @SerializedName("is_frozen") var isFrozen: Boolean = false,
    @SerializedName("muted_until") var mutedUntil: Long? = null,
    val user: ChatUser? = null,
    @SerializedName("last_message") val lastMessage: ChatMessage? = null,
    val inviter: ChatUser? = null,
) : Parcelable
