/*
 * Supplies thread-pool settings: four fixed pool sizes and seven executor parameters read as raw
 * strings. Each thread getter passes its string to parseThreadList. That method turns a
 * comma-separated value into integers. It returns an empty list when the string still equals the
 * emptyParams default or when any entry fails to parse.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class ExecutorPoolSettings : VariantFeature("01_11_23_extra_fetch_threads") {

    /**
     * These sizes are constants returned by the getters below, and no parameter can change them.
     */
    private val computationPoolSize = 4

    fun getComputationPoolSize() = computationPoolSize

    private val glideDiskPoolSize = 3

    fun getGlideDiskPoolSize() = glideDiskPoolSize

    private val contentPoolSize = 3

    fun getContentPoolSize() = contentPoolSize

    private val networkPoolSize = 3

    fun getNetworkPoolSize() = networkPoolSize

    /**
     * Serves as the default for every executor parameter. parseThreadList compares by value, so a
     * parameter set to this exact text also yields an empty list.
     */
    private val emptyParams = "emptyParams"
    private val computationExecutorParams by parameter(
        "computation_executor", emptyParams)
    private val glideDiskAnimationParams by parameter(
        "glide_animation_executor", emptyParams)
    private val glideDiskExecutorParams by parameter(
        "glide_disk_executor", emptyParams)
    private val glideNetworkExecutorParams by parameter(
        "glide_network_executor", emptyParams)
    private val contentExecutorParams by parameter(
        "content_executor", emptyParams)
    private val networkExecutorParams by parameter(
        "network_executor", emptyParams)
    private val adsNetworkExecutor by parameter(
        "ads_executor", emptyParams)

    fun getComputationThreads(): List<Int> {
        return parseThreadList(computationExecutorParams)
    }

    fun getGlideAnimationThreads(): List<Int> {
        return parseThreadList(glideDiskAnimationParams)
    }

    fun getGlideDiskThreads(): List<Int> {
        return parseThreadList(glideDiskExecutorParams)
    }

    fun getGlideNetworkThreads(): List<Int> {
        return parseThreadList(glideNetworkExecutorParams)
    }

    fun getContentThreads(): List<Int> {
        return parseThreadList(contentExecutorParams)
    }

    fun getNetworkThreads(): List<Int> {
        return parseThreadList(networkExecutorParams)
    }

    fun getAdsNetworkThreads(): List<Int> {
        return parseThreadList(adsNetworkExecutor)
    }

    /**
     * Parses a comma-separated list of numbers; returns an empty list for the default value or malformed input.
     */
    private fun parseThreadList(threads: String): List<Int> {
        if (threads == emptyParams) {
            return emptyList()
        }
        // For example, "2,4" gives [2, 4]. "2, 4" fails on " 4", and "" splits to [""], which also
        // fails. A single bad entry drops the whole list.
        return try {
            threads.split(",").map { it.toInt() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun isNotVariantA() = !isVariantA
}
