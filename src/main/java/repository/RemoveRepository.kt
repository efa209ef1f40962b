package repository

import io.reactivex.Observable

/** Deletes a post of one's own (DELETE content/{id}); the schedule editor cancels a scheduled post through it. */
fun interface RemoveRepository {
    fun remove(contentId: String): Observable<Unit>
}
