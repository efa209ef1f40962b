/*
 * Checks AbstractRepublishRequest.fetchRepublishCounter using an anonymous subclass whose request
 * returns a fixed Observable. A successful answer is written onto the GarlaVel in the params: its
 * id becomes the republished id, its counter takes the returned count, and the result wraps that
 * same object. A failed request becomes an error result holding the same throwable, and the
 * throwable is also passed to onRepublishError.
 */
package content.republish

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.RepublishedCounter
import mobi.garlavel.rest.retrofit.RestResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

/** What a republish answer does to the item on screen, and what a failed one does. */
class AbstractRepublishRequestTest {

    private val failures = mutableListOf<Throwable>()

    /**
     * The subclass records each error and takes one from the counter, so the tests can see that
     * onRepublishError ran with the item.
     */
    private fun request(answer: Observable<RestResponse<RepublishedCounter>>) = object : AbstractRepublishRequest(Gson()) {
        override fun requestRepublishCounter(cid: String, from: String, feedSource: String?) = answer

        override fun onRepublishError(content: GarlaVel, throwable: Throwable) {
            failures += throwable
            content.num.republished--
        }
    }

    @Test
    fun theAnswerSetsTheCounterAndTheRepublishedIdOnTheItem() {
        val post = GarlaVel().apply { id = "c1"; num.republished = 3 }
        val answer = RestResponse<RepublishedCounter>().apply { data = RepublishedCounter("c1-rep", 4) }

        val result = request(Observable.just(answer))
            .fetchRepublishCounter(RepublishedCounterRequestParams(post, "c1", "feat", "featured", true))
            .blockingFirst()

        assertTrue(result.isSuccess)
        assertSame(post, result.data)
        assertEquals("c1-rep", post.id)
        assertEquals(4, post.num.republished)
    }

    @Test
    fun aFailureIsAnErrorItemAndTheSubclassRollsTheItemBack() {
        val post = GarlaVel().apply { id = "c1"; num.republished = 4 }
        val offline = IOException("offline")

        val result = request(Observable.error(offline))
            .fetchRepublishCounter(RepublishedCounterRequestParams(post, "c1", "feat", "featured", false))
            .blockingFirst()

        assertTrue(result.isError)
        assertSame(offline, result.error)
        assertEquals(listOf<Throwable>(offline), failures)
        // 4 minus the subclass's decrement gives 3, and the id stays c1 because no answer arrived.
        assertEquals(3, post.num.republished)
        assertEquals("c1", post.id)
    }
}
