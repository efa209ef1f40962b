/*
 * Checks the status LiveData that PublicationContentCache keeps for each publication id. Starting
 * a publication sets it to loading, completing sets success with the content id, and failing sets
 * an error with the message. Resetting goes back to loading, and removing drops the entry so that
 * lookup returns null.
 */
package app.studio.publish

import android.os.Looper
import app.resource.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The status a publication shows while its service uploads: loading, then the error or the new post's id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PublicationContentCacheTest {
    private val cache = PublicationContentCache()

    /**
     * Idles the main looper before reading, so status changes the cache delivers through it are
     * applied first.
     */
    private fun status(id: Long): Resource<String>? {
        shadowOf(Looper.getMainLooper()).idle()
        return cache.getPublicationLiveData(id)?.value
    }

    @Test
    fun publicationLoadsThenKeepsItsContentIdAfterCompletion() {
        // The id is just a Long key: the cache's time value here, a plain 7 in the next test.
        val id = cache.getCurrentTime()
        cache.startPublication(id)
        assertTrue(Resource.isLoading(status(id)))

        cache.completePublication(id, "c42")

        assertTrue(Resource.isSuccess(status(id)))
        assertEquals("c42", status(id)!!.data)
    }

    @Test
    fun failureCarriesTheMessageAndARetryLoadsAgain() {
        cache.startPublication(7L)
        cache.failPublication(7L, "publishing timeout")
        assertTrue(Resource.isError(status(7L)))
        // On error the message sits in data, the same field that holds the content id on success.
        assertEquals("publishing timeout", status(7L)!!.data)

        cache.resetPublication(7L)
        assertTrue(Resource.isLoading(status(7L)))

        cache.removePublication(7L)
        // After removal the lookup gives null rather than a LiveData with no value.
        assertNull(cache.getPublicationLiveData(7L))
    }
}
