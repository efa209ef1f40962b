/*
 * Fetches the user's offers and tells the manager whether one matches the configured offer id and
 * is not of type "premium_active". Logged-out users skip the request and are reported as having
 * the offer. The request runs in its own scope, with the network call on the provider's
 * secondaryState context.
 */
package app.lto

import javax.inject.Inject
import app.util2.rethrowCancellation
import auth.AuthSessionManager
import ads.state.AdStateProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import mobi.garlavel.rest.retrofit.Retrofit

class LimitedTimeOfferUpdater @Inject constructor(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val api: Retrofit,
    private val limitedTimeOfferManager: LimitedTimeOfferManager,
    private val authSessionManager: AuthSessionManager
) {
    private val scope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)

    /**
     * Read once at construction, so this instance keeps the offer id it started with.
     */
    private val currentOfferId: String = limitedTimeOfferManager.getOfferId()

    /**
     * A failed request reports nothing, which leaves the manager's previous result in place.
     * Example: with current id X, offers [X with type "PREMIUM_ACTIVE"] give false, and an empty
     * list also gives false.
     */
    private suspend fun getOffersSingle() {
        runCatching {
            withContext(coroutinesDispatchersProvider.secondaryState) { api.rest.value.offersSingle.await().data }
        }.rethrowCancellation().onSuccess { response ->
            val offers = response!!.offerResponseList
            val hasActiveOffer = if (offers.isEmpty()) false else {
                offers.any { offer ->
                    val isOfferMatched = offer.offerParams.offerId == currentOfferId
                    val isActiveInvalid = offer.offerParams.type.equals("premium_active", ignoreCase = true)
                    isOfferMatched && !isActiveInvalid
                }
            }

            limitedTimeOfferManager.onOffersResult(hasActiveOffer)
        }
    }

    /**
     * The shown flag reset runs first, even when an empty offer id stops the check.
     */
    fun checkActualLimitedTimeOffers() {
        limitedTimeOfferManager.resetWasShownIfDateChanged()
        if (currentOfferId.isEmpty()) {
            return
        }

        if (!authSessionManager.isLoggedIn()) {
            limitedTimeOfferManager.onOffersResult(true)
            return
        }

        scope.launch {
            getOffersSingle()
        }
    }
}
