/*
 * Builds rest errors by hand and checks how MessengerException.fromRestError sorts them by status.
 * 400 and 403 each keep a kind of their own, 500 becomes INNER_ERROR, the description is carried
 * over, and a null error gives null.
 */
package mobi.garlavel.messenger.backend.errors

import mobi.garlavel.rest.content.FunCorpRestError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The messenger backend's error answers sorted by status into the kinds its screens tell apart. */
class MessengerExceptionTest {

    private fun kindOf(status: Int) =
        MessengerException.fromRestError(FunCorpRestError().apply { this.status = status; errorDescription = "e$status" })!!

    @Test
    fun statusesMapToTheirKinds() {
        assertEquals(MessengerException.ErrorKind.NETWORK_ERROR_400, kindOf(400).errorKind)
        assertEquals(MessengerException.ErrorKind.NETWORK_ERROR_403, kindOf(403).errorKind)
        assertEquals(MessengerException.ErrorKind.INNER_ERROR, kindOf(500).errorKind)
        assertEquals("e403", kindOf(403).description)
    }

    @Test
    fun noErrorGivesNoException() {
        assertNull(MessengerException.fromRestError(null))
    }
}
