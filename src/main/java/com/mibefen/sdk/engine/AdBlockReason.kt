package com.mibefen.sdk.engine

/** Why the engine blocked an ad; [reason] is the name reports carry. */
enum class AdBlockReason(val reason: String) {
    APP_EXPERIENCE_FORCE_CLOSE_AD("app_experience_force_close_ad"),
    BLOCKED_CREATIVE("blocked_creative"),
}
