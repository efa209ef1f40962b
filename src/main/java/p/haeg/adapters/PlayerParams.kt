/*
 * A data class bundle of player settings: SDK, format, markup type, scope, and the dispatchers
 * used for extraction (Default) and callbacks (Main). reflectionId is the only var, so it alone
 * can be reassigned after construction.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

data class PlayerParams(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: AdMarkupType = AdMarkupType.UNKNOWN,
    val coroutineScope: CoroutineScope,
    var reflectionId :AdObjectType,
    val playerExtractorDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val callbackDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val sharedPrefKeyForStats: String? = null,
    val playerConfigOwner: PlayerConfigOwner = PlayerConfigOwner.AD,
    val dynamicPollerParams: PollerConfig? = null,
    )
