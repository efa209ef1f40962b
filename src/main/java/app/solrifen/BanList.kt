/*
 * Gson-mapped holder for the list of bans read from the "bans" key.
 */
package app.solrifen

import com.google.gson.annotations.SerializedName
import mobi.garlavel.bans.user.BanInfo

data class BanList(
    @SerializedName("bans") private var bans: List<BanInfo>
) {
    fun getBans() = bans
}
