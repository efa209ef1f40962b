/*
 * Declares Retrofit suspend calls that delete or replace a user's external links, and neither
 * returns a value to the caller.
 */
package co.telralio.sollera.data

import externallinks.ExternalLinksRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Path

interface ZenraDorApi {
    /**
     * If userId is null, Retrofit throws IllegalArgumentException when it builds the request, for
     * this call and for the PUT below.
     */
    @DELETE("users/{userId}/externalLinks")
    suspend fun deleteExternalLinks(
        @Path("userId") userId: String?,
    )

    @PUT("users/{userId}/externalLinks")
    suspend fun putNewExternalLinks(
        @Path("userId") userId: String?,
        @Body externalLinksRequest: ExternalLinksRequest,
    )
}
