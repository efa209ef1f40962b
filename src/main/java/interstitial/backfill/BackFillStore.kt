/*
 * Declares the contract of the interstitial backfill store: its State holds a failure flag and an
 * optional cached Ad, and it can be saved and restored. LoadAd carries the configured ad list to
 * the executor. Message carries the executor's result to the reducer, and Label has the same two
 * cases, ad or error.
 */
package interstitial.backfill

import ads.feature.AdItem
import app.store.StoreHandle
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

interface BackFillStore : StoreHandle<BackFillStore.Intent, BackFillStore.State, Nothing> {

    sealed class Intent
    @Serializable
    @SerialName("co.telralio.interstitial.back.fill.domain.InterstitialBackFillStore.State")
    data class State (val isFailed: Boolean, val ad: Ad?)
    sealed class Action {
        /**
         * The factory's bootstrapper builds this once, from featureArgument.ads.
         */
        data class LoadAd(val ads: List<AdItem>) : Action()
    }

    /** What the executor hands the reducer: a cached ad, or a failed load. */
    sealed class Message {
        data class AdLoaded(val ad: BackFillStore.Ad) : Message()
        data object Error : Message()
    }

    sealed class Label {
        data class Ad(val ad: BackFillStore.Ad) : Label()
        data object Error : Label()
    }

    @Serializable
    @SerialName("co.telralio.interstitial.back.fill.domain.InterstitialBackFillStore.Ad")
    class Ad(
        val id: String,
        val cachePathToImageAd: String,
        val imageUrl: String,
        val clickUrl: String,
        val buttonText: String?,
    )
}
