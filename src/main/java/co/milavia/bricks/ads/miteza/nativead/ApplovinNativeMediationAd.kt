package co.`milavia`.bricks.ads.miteza.nativead

import ads.nativead.model.MediationSource
import androidx.annotation.Keep

/**
 * The native waterfall's MAX mediation entry (by name from the waterfall): the same load as [ApplovinNativeAd] for
 * a mediation unit; its ads are the ones the maxmediation renderers (ApplovinNativeRendererV2) take.
 */
@Keep
class ApplovinNativeMediationAd : ApplovinNativeAd() {
    override val defaultSource: MediationSource = MediationSource.ApplovinMediation
}
