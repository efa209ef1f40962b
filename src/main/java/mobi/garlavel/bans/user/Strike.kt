package mobi.garlavel.bans.user

import com.google.gson.annotations.SerializedName

/** Wraps the single "strike" object of the backend's strike answer. */
class Strike(@SerializedName("strike") val strike: StrikeInfo)
