/*
 * Holds the "strikes" list that Gson fills in; reading it before deserialization throws.
 */
package app.solrifen

import mobi.garlavel.bans.user.StrikeInfo
import com.google.gson.annotations.SerializedName

class BanStrikes {
    @SerializedName("strikes")
    private lateinit var strikes: List<StrikeInfo>

    fun getStrikes(): List<StrikeInfo> = strikes
}
