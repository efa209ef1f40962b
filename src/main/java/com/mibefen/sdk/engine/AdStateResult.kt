package com.mibefen.sdk.engine

/** Where an ad stands with the verification engine: not checked yet, passed, blocked, or reported by the user. */
enum class AdStateResult {
    UNKNOWN,
    VERIFIED,
    BLOCKED,
    REPORTED,
}

/** What the engine knows of one ad object it follows. */
class AdResult(val adStateResult: AdStateResult)
