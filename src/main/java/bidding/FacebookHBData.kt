package bidding

import android.content.Context

/**
 * What a Meta Audience Network bidding request needs: the app id, the placement (slot) id, whether test ads
 * are asked for, and how long a won bid stays usable.
 */
data class FacebookHBData(
    val context: Context,
    val appId: String,
    val slotId: String,
    val useTestIds: Boolean,
    val bidLifeTime: Long,
    val isMaxMediationEnabled: Boolean = false,
) {
    val placementId: String
        get() = slotId

    val isTestMode: Boolean
        get() = useTestIds

    val bidLifeTimeMillis: Long
        get() = bidLifeTime
}
