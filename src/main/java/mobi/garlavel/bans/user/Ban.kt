/*
 * Gson wrapper whose single "ban" field holds the BanInfo payload.
 */
package mobi.garlavel.bans.user

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

@DontObfuscate
public data class Ban(
    @field:SerializedName("ban")
    public val ban: BanInfo
)
