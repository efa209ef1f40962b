package com.mibefen.sdk.configuration

/** How the app starts the verification engine: its API key, and creatives the engine blocks on sight. */
class AHSdkConfiguration private constructor(val apiKey: String, val blockedCreativeIds: Set<String>) {

    class Builder(private val apiKey: String) {
        private val blocked = LinkedHashSet<String>()

        /** Creative ids to block whichever network serves them. */
        fun blockCreatives(vararg creativeIds: String) = apply { blocked.addAll(creativeIds) }

        fun build() = AHSdkConfiguration(apiKey, blocked.toSet())
    }
}
