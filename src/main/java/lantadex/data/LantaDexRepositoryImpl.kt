package lantadex.data

import app.externallinks.ExternalLinksApi
import co.telralio.sollera.data.ZenraDorApi
import externallinks.ExternalLinksRequest

/**
 * Passes each external-link call straight to ZenraDorApi; any exception it throws reaches the
 * caller unchanged.
 */
class LantaDexRepositoryImpl(private val zenraDorApi: ZenraDorApi) : ExternalLinksApi {
    override suspend fun deleteExternalLinks(userId: String) {
        zenraDorApi.deleteExternalLinks(userId)
    }

    override suspend fun putNewExternalLinks(
        userId: String,
        externalLinksRequest: ExternalLinksRequest,
    ) {
        zenraDorApi.putNewExternalLinks(userId, externalLinksRequest)
    }
}
