package mobi.garlavel.bans.user

import co.`milavia`.bricks.DontObfuscate

import json.SerializedName

/**
 * Wraps the "appeals" array of the response body.
 */
@DontObfuscate
public data class AppealList(
    @field:SerializedName("appeals")
    public val appeals: ArrayList<AppealInfo>
)
