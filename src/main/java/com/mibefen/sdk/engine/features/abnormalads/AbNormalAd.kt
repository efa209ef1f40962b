package com.mibefen.sdk.engine.features.abnormalads

/** An ad the engine saw misbehave (for example force-closed), with the block reasons' ids that fired. */
data class AbNormalAd(val imp_id: String) {
    var blocked_triggers: MutableList<Int> = mutableListOf()
}
