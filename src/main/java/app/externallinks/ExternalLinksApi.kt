/*
 * Suspending calls that delete or replace a user's external links by user id.
 */
package app.externallinks

import externallinks.ExternalLinksRequest

interface ExternalLinksApi {
    suspend fun deleteExternalLinks(userId: String)
    suspend fun putNewExternalLinks(
        userId: String,
        externalLinksRequest: ExternalLinksRequest
    )
}
