/*
 * Lets an implementer report a COMPLETED show to Unity's ShowModule for a placement. It does
 * nothing when the placement id is null or ShowModule is not available.
 */
package p.haeg.adapters

import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.show.ShowModule

interface UnityShowCallback {
    fun notifyShowComplete(placementId: String?) {
        if (placementId != null && ClassUtils.isClassAvailable(
                "com.unity3d.services.ads.operation.show.ShowModule"
            )
        ) {
            ShowModule.getInstance().onUnityAdsShowComplete(
                placementId,
                UnityAds.UnityAdsShowCompletionState.COMPLETED
            )
        }
    }
}
