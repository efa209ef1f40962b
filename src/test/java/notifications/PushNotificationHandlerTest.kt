/*
 * Routes pushes through a PushNotificationHandler backed by a TypedHandlerRegistry of two
 * providers. Their listeners record their own name and the map they receive into a shared list.
 * The expected routing key is "t", and the whole map is passed on unchanged.
 */
package notifications

import app.callbacks.DataListener
import app.explore.dispatch.TypedHandlerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.inject.Provider

/** A push message reaches the handler registered for its type; one of no known type reaches none. */
class PushNotificationHandlerTest {

    private val received = ArrayList<Pair<String, Map<String, String>>>()
    /**
     * The Provider builds a fresh listener on every get, and all of them append to the same
     * received list.
     */
    private fun handler(name: String) = Provider<DataListener> {
        object : DataListener {
            override fun onDataReceived(data: Map<String, String>) {
                received.add(name to data)
            }
        }
    }

    private val push = PushNotificationHandler(
        TypedHandlerRegistry(mapOf("settings" to handler("settings"), "featured" to handler("featured")))
    )

    @Test
    fun pushGoesToTheHandlerOfItsType() {
        push.handlePush(mutableMapOf("t" to "featured", "contentId" to "c1", "priority" to "1"), false)

        assertEquals(listOf("featured" to mapOf("t" to "featured", "contentId" to "c1", "priority" to "1")), received)
    }

    @Test
    fun pushOfUnknownOrNoTypeIsDropped() {
        push.handlePush(mutableMapOf("t" to "unknown"), false)
        push.handlePush(mutableMapOf("title" to "no type"), true)

        assertTrue(received.isEmpty())
    }
}
