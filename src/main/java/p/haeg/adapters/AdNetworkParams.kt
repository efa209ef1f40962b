package p.haeg.adapters

import com.mibefen.sdk.engine.quanofen.inappbidding.InAppBidding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * What a network adapter is given about the ad it follows: the mediation's data on it ([mediatorExtraData]: which
 * mediation, the ad object, format and ad unit), the app's in-app bidding, where the adapter finds the bid that
 * won the ad's slot, the loaded ad object itself ([adObject]) and the engine's [eventBus] and [coroutineScope] the
 * adapter's features subscribe and work on.
 */
class AdNetworkParams(
    val mediatorExtraData: MediatorExtraData,
    val inAppBidding: InAppBidding? = null,
    val adObject: Any? = null,
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    val eventBus: EventBus = EventBus(coroutineScope),
)
