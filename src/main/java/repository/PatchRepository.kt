package repository

import io.reactivex.Observable

/**
 * Changes fields of a post already sent (PATCH content/{id}); a null field is left as it is. The
 * schedule editor moves a post's publish time through it.
 */
fun interface PatchRepository {
    fun patch(
        contentId: String,
        tags: String?,
        visibility: String?,
        publishAt: Long?,
        description: String?,
        lat: Double?,
        lon: Double?
    ): Observable<Unit>
}
