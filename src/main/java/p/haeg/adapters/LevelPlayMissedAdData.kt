/*
 * Mutable tally of loaded and missed LevelPlay ads for one ad format id (interstitial by default),
 * with the missed instance names and collection times.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat

internal data class LevelPlayMissedAdData(
    var adFormat: Int = AdFormat.INTERSTITIAL.id,
    var totalLoadedAdCounter: Int = 0,
    var missedAdCounter: Int = 0,
    var initialDataCollectionTime: Long = 0,
    var timeOfDataCollection: Long = 0,
    var missedAdInstanceNameList: MutableList<String> = mutableListOf(),
    var lastSyncedData: String = ""
)
