package com.mibefen.sdk.configuration.model.quanofen.player

/** Whose video player config applies to a creative: the ad network's own, or Prebid's renderer. */
enum class PlayerConfigOwner {
    AD,
    PREBID,
}
