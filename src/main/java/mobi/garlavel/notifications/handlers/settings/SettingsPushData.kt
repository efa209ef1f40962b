/*
 * Gson model for the JSON "context" of a settings push; every field is nullable, so absent keys
 * simply stay null.
 */
package mobi.garlavel.notifications.handlers.settings

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.annotations.SerializedName

@DontObfuscate
data class SettingsPushData(
    @SerializedName("issue_id")
    val issueId: String?,
    @SerializedName("featured_show_at")
    val featuredShowAt: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("issue_type")
    val issueType: String?
)
