/*
 * Implements LansaRaRepository over LansaRaApi, running each API call inside withContext with the
 * provider's secondaryState context. The count is read from the response's data, and activation
 * sends the count in a request body.
 */
package boost.activation2

import ads.state.AdStateProvider
import lansara.LansaRaBodyRequest
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import kotlinx.coroutines.withContext

internal class LansaRaRepositoryImpl(
    private val lansaRaApi: LansaRaApi,
    private val coroutinesDispatchersProvider: AdStateProvider,
) : LansaRaRepository {
    /**
     * Returns null when the response data or its count is null.
     */
    override suspend fun getCurrentBoostCount(uid: String): Int? =
        withContext(coroutinesDispatchersProvider.secondaryState) {
            lansaRaApi.getBoostCount(uid)
                .data
                ?.count
        }

    override suspend fun activateBoost(cid: String, count: Int) {
        // Uses the same context switch as getCurrentBoostCount. The count is sent wrapped in
        // LansaRaBodyRequest.
        withContext(coroutinesDispatchersProvider.secondaryState) {
            lansaRaApi.activateBoost(cid, LansaRaBodyRequest(count))
        }
    }
}
