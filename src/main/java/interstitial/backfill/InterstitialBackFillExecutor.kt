/*
 * Handles the load-ad action for the back-fill interstitial store. It picks a random candidate and
 * caches its image through the repository inside the executor's scope. It then emits either a
 * loaded ad or an error for the reducer to fold into state. The check for an existing ad runs
 * before the launch, while the ad itself is set only when the message is reduced.
 */
package interstitial.backfill

import ads.feature.AdItem
import ads.state.AdStateProvider
import app.logging.SoftAssertions
import mvi.BaseExecutor
import interstitial.backfill.BackFillStore.Action
import interstitial.backfill.BackFillStore.Ad
import interstitial.backfill.BackFillStore.Intent
import interstitial.backfill.BackFillStore.Message
import interstitial.backfill.BackFillStore.State
import kotlinx.coroutines.launch

internal class InterstitialBackFillExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val repository: InterstitialRepository,
) : BaseExecutor<Intent, Action, State, Message, Nothing>(coroutinesDispatchersProvider.fallbackState) {

    override fun executeAction(action: Action) {
        when (action) {
            is Action.LoadAd -> handleLoadAd(action.ads)
        }
    }

    /**
     * The ad field is filled only by an AdLoaded message, so this guard stops loads once one has
     * been reduced into state.
     */
    private fun handleLoadAd(adsForLoad: List<AdItem>) {
        val loadingAd = state.ad
        if (loadingAd != null) {
            return // an ad is already loaded
        }

        // An empty list yields null, which is reported as a soft assertion plus an Error message
        // instead of an exception.
        val ad = adsForLoad.randomOrNull()
        if (ad == null) {
            SoftAssertions.fail("Don't have ads for load")
            emit(Message.Error)
            return
        }

        scope.launch {
            val path = repository.cacheImage(
                id = ad.id,
                imageUrl = ad.imageUrl,
                adUrl = ad.clickUrl
            )

            // A null path from the repository becomes Error. Otherwise the cached path is stored
            // next to the original image and click URLs and the button text.
            val message = if (path == null) {
                Message.Error
            } else {
                val result = Ad(
                    id = ad.id,
                    cachePathToImageAd = path,
                    imageUrl = ad.imageUrl,
                    clickUrl = ad.clickUrl,
                    buttonText = ad.buttonText
                )
                Message.AdLoaded(result)
            }
            emit(message)
        }
    }
}
