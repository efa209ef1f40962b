package solrifen

import com.google.gson.annotations.SerializedName
import mobi.garlavel.bans.user.BanInfo

/** The bans list the backend returns for the current user (getBans). */
class BanListResponse(@SerializedName("bans") val bans: List<BanInfo> = emptyList())
