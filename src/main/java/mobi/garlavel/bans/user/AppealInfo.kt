/*
 * Gson-mapped record of one ban appeal. Raw strings and a seconds timestamp are turned into typed
 * values by computed properties on every access, so nothing is cached.
 */
package mobi.garlavel.bans.user

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName
import banreason.BanReason

import java.util.concurrent.TimeUnit

@DontObfuscate
public data class AppealInfo(
    @field:SerializedName("id")
    public val id: String,
    @field:SerializedName("ban_id")
    public val banId: String?,
    @field:SerializedName("strike_id")
    public val strikeId: String?,
    @field:SerializedName("type")
    public val type: String,
    @field:SerializedName("ban_reason")
    public val reason: String,
    @field:SerializedName("created_at")
    public val creationDate: Long,
    @field:SerializedName("status")
    public val status: String
) {

    /**
     * Parsed again through AppealStatus.fromValue on each read.
     */
    val appealStatus: AppealStatus
        get() = AppealStatus.fromValue(status)
    /**
     * created_at arrives in seconds, so 1700 becomes 1,700,000 milliseconds.
     */
    val creationDateInMillis: Long
        get() = TimeUnit.SECONDS.toMillis(creationDate)
    val banReason: BanReason
        get() = BanReason.fromValue(reason)
}
