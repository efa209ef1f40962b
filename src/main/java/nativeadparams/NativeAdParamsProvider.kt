package nativeadparams

import androidx.fragment.app.Fragment

/**
 * Where a feed learns whether its screen shows native ads at all, and how many it asks for at a
 * time; each feed's settings answer it.
 */
interface NativeAdParamsProvider {
    fun isEnabled(fragment: Fragment): Boolean

    fun getAdsCount(): Int

    /** The feed's load batch: as many ads as it asks for at a time. */
    fun getBatchSize(): Int = getAdsCount()
}
