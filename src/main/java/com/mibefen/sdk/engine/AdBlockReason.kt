package com.mibefen.sdk.engine

/** Why the engine blocked an ad; [reason] is the name reports carry, [id] the number LTV and abnormal-ad records keep. */
enum class AdBlockReason(val id: Int, val reason: String) {
    APP_EXPERIENCE_FORCE_CLOSE_AD(1, "app_experience_force_close_ad"),
    BLOCKED_CREATIVE(2, "blocked_creative"),
}
