package app.solrifen

import mobi.garlavel.bans.user.StrikeInfo
import serialization.SerializedName

class BanStrikes {
    @SerializedName("strikes")
    private lateinit var strikes: List<StrikeInfo>

    fun getStrikes(): List<StrikeInfo> = strikes
}
