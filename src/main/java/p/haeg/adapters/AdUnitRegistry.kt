/*
 * Process-wide registry that holds a replaceable config, three concurrent per-format status maps
 * and the set of ad unit ids seen for each ad format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.ConcurrentHashMap

internal object AdUnitRegistry {

    var config: AdRegistryConfig = AdRegistryConfig.Default

    val primaryCache = ConcurrentHashMap<AdFormat, AdFormatStatus>()
    val secondaryCache = ConcurrentHashMap<AdFormat, AdFormatStatus>()
    val tertiaryCache = ConcurrentHashMap<AdFormat, AdFormatStatus>()

    val adUnitIds = ConcurrentHashMap<AdFormat, Set<String>>()

    fun addAdUnitId(adFormat: AdFormat, adUnitId: String?) {
        if (adUnitId == null) return

        // compute makes the read-and-add atomic for each format; adding a duplicate id leaves the
        // set unchanged.
        adUnitIds.compute(adFormat) { _, old -> (old ?: emptySet()) + listOf(adUnitId) }
    }
}
