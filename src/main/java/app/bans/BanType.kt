package app.bans

import com.google.gson.annotations.SerializedName

/**
 * What a ban or strike is about, as the backend names it in the ban's "type": the popup, the ban
 * screens and the fragment factory pick their text, buttons and fragment by it.
 */
enum class BanType(val value: String) {
    @SerializedName("content")
    CONTENT("content"),

    @SerializedName("repub")
    REPUB("repub"),

    @SerializedName("comment")
    COMMENT("comment"),

    @SerializedName("profile_access")
    PROFILE_ACCESS("profile_access"),

    @SerializedName("common")
    COMMON("common");

    companion object {
        /** An unknown or missing type reads as null, so no content-specific branch takes it. */
        @JvmStatic
        fun fromType(type: String?): BanType? = entries.firstOrNull { it.value == type }
    }
}
