/*
 * Holds one ad's feature settings: event bus, scope, SDK identities, format, unit id, and an
 * optional player muter and foreground-object getter. release mutes the player, then drops these
 * nullable references.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

internal data class FeaturesParams(
    var eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    val adSdk: AdSdk,
    val displayActivityClassNameList: List<String>,
    val adFormat: AdFormat,
    val mediatorSdk: AdSdk,
    val adUnitId: String?,
    var playerMuter: PlayerMuter? = null,
    var getForegroundClosableObject: (() -> Any?)? = null
) {
    fun release() {
        playerMuter?.mute()
        playerMuter = null
        getForegroundClosableObject = null
        eventBus = null
    }
}
