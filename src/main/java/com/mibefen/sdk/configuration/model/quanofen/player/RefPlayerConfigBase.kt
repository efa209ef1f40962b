package com.mibefen.sdk.configuration.model.quanofen.player

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails

/** Where a video creative's player sits inside the ad object, for the player data extractors. */
open class RefPlayerConfigBase(md: Int = DEFAULT_MAX_DEPTH) : RefGenericConfigQuanoFenDetails(md)
