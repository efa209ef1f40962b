/*
 * A loaded native ad: its adapter, its impression and click tracker sets, a placement that can
 * change, and whether it is bound to a lifecycle.
 */
package ads.nativead.model

import androidx.lifecycle.Lifecycle

interface NativeAd2 : MaxAdListener2 {
    val eventNative: NativeAdAdapter?

    val impressionTrackers: Set<String>
    val clickTrackers: Set<String>
    var placement: String?

    fun setLifecycle(lifecycle: Lifecycle?)

    fun removeLifecycle()
}
