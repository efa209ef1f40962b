package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Class to manage a time limit configuration for a specific ad format.
 *
 * @param adFormat The ad format for which the time limit is being set.
 * @property timeLimitInSeconds The map of time limits in seconds for the specified ad format.
 *
 * @constructor Creates an instance of TimeLimitConfig for the specified ad format.
 */
class TimeLimitConfig(
    val adFormat: AdFormat
) {

    /**
     * Keys are timeouts in seconds, and each maps to the ad SDKs sharing that timeout. Merging
     * never removes duplicates, so one SDK may appear more than once.
     */
    var timeLimitInSeconds: MutableMap<Int, List<AdSdk>> = mutableMapOf()

    /**
     * Merges the current time limit configuration with another configuration.
     *
     * @param timeLimit The time limit configuration to merge with.
     * @return The updated TimeLimitConfig instance with merged configurations.
     */
    fun mergeWith(timeLimit: TimeLimitConfig): TimeLimitConfig {
        // A config for a different ad format is ignored, and this instance is returned unchanged.
        if (timeLimit.adFormat == adFormat) {
            // For example, {5=[A]} merged with {5=[B], 10=[C]} gives {5=[A, B], 10=[C]}. Lists
            // under a shared key are concatenated, with this config's entries first.
            timeLimitInSeconds = mergeMaps(timeLimitInSeconds, timeLimit.timeLimitInSeconds)
            // Computed but not used.
            (timeLimit.timeLimitInSeconds.asSequence() + timeLimitInSeconds.asSequence())
                .groupBy({ it.key }, { it.value })
                .mapValues { it.value.flatten() }
        }
        return this
    }

    /**
     * Merges two maps of time limits in seconds.
     *
     * @param firstMap The first map of time limits in seconds.
     * @param secondMap The second map of time limits in seconds.
     * @return A map containing the merged time limits in seconds.
     */
    private fun mergeMaps(
        firstMap: Map<Int, List<AdSdk>>,
        secondMap: Map<Int, List<AdSdk>>
    ): MutableMap<Int, List<AdSdk>> {
        // groupBy keeps first-seen key order, so keys from firstMap come before keys found only in
        // secondMap.
        return (firstMap.asSequence() + secondMap.asSequence())
            .groupBy({ it.key }, { it.value })
            .mapValues { it.value.flatten() }.toMutableMap()
    }

    /**
     * Appends a time limit configuration to the existing configuration.
     *
     * @param timeout The time limit value to append in seconds.
     * @param timeLimit The ad SDKs associated with the time limit.
     * @return The updated TimeLimitConfig instance with the new time limit configuration.
     */
    fun appendConfig(timeout: Int, vararg timeLimit: AdSdk): TimeLimitConfig {
        // This replaces, rather than extends, any list already stored under this timeout. An empty
        // vararg stores an empty list.
        timeLimitInSeconds[timeout] = timeLimit.toList()
        return this
    }

    /**
     * Returns a string representation of the TimeLimitConfig instance.
     *
     * @return A string representation of the TimeLimitConfig instance.
     */
    override fun toString(): String {
        val timeLimitsString =
            timeLimitInSeconds.entries.joinToString(separator = ", ") { "${it.key}=[${it.value.joinToString(separator = ", ") { mediation -> mediation.name }}]" }
        return "TimeLimitConfig(adFormat=$adFormat, timeLimitInSeconds={$timeLimitsString})"
    }
}
