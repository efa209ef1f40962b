/*
 * Gson wrapper mapping the "appeals" array to a mutable ArrayList of AppealInfo.
 */
package mobi.garlavel.bans.user

import co.`milavia`.bricks.DontObfuscate

import com.google.gson.annotations.SerializedName

@DontObfuscate
public data class AppealList(
    @field:SerializedName("appeals")
    public val appeals: ArrayList<AppealInfo>
)
