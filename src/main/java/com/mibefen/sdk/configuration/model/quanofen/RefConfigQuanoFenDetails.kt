package com.mibefen.sdk.configuration.model.quanofen

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * How to find a value inside a network's ad object, as the server config describes it (Gson fills these from
 * the config's short keys). [md] is how deep the reflective search may go.
 */
open class RefGenericConfigQuanoFenDetails(var md: Int = DEFAULT_MAX_DEPTH) {
    /**
     * The depth to search an ad of [adSdk]'s [adFormat]. The arguments pick nothing: this config object is already
     * the one the server sent for its network and format, and it carries a single depth for every mediator.
     */
    fun getActualMd(adSdk: AdSdk, adFormat: AdFormat): Int = md

    companion object {
        const val DEFAULT_MAX_DEPTH = 5
    }
}

/**
 * A string field of the ad object: where to look ([md]), the [key] that marks the value in the text found,
 * how many characters from the key to keep ([ml]) and the pattern that cuts the value out ([reg]).
 */
open class RefStringConfigQuanoFenDetails(
    md: Int = DEFAULT_MAX_DEPTH,
    var key: String = "",
    var ml: Int = 0,
    var reg: String = "",
) : RefGenericConfigQuanoFenDetails(md)

/** A JSON field of the ad object: found by method [me] and the [keys] path, its [value] key read out. */
open class RefJsonConfigQuanoFenDetails(
    md: Int = DEFAULT_MAX_DEPTH,
    var me: String = "",
    var keys: Array<String> = emptyArray(),
    var value: String = "",
) : RefGenericConfigQuanoFenDetails(md)

/**
 * A value that appears later in the ad's life: searched for every [interval] ms, at most [tries] times; a
 * [DynamicPoller][p.haeg.adapters.DynamicPoller] first waits [initialDelayMS], gives up after [timeoutMS] and
 * doubles its wait every [delayMultiplier] tries.
 */
open class RefDynamicPollerConfigQuanoFenDetails(
    md: Int = DEFAULT_MAX_DEPTH,
    var interval: Long = 500L,
    var tries: Int = 10,
    var initialDelayMS: Long = 0L,
    var timeoutMS: Long = 150L,
    var delayMultiplier: Int = 3,
) : RefGenericConfigQuanoFenDetails(md)
