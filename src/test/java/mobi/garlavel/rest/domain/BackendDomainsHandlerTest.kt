/*
 * Feeds endpoint strings to BackendDomainsHandler, then reads the API URL through a fresh
 * BackendDomains, which reads the system property BackendDomains.PROPERTY. A TestObserver on
 * ChangeDomainObserver counts the client-rebuild signals.
 */
package mobi.garlavel.rest.domain

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class BackendDomainsHandlerTest {
    private val observer = ChangeDomainObserver()
    private val changes = observer.observeRx().test()
    private val handler = BackendDomainsHandler(observer)

    @After
    fun clearSetting() {
        // Clears the property after each test, so a URL set in one test does not reach the next.
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun pushedEndpointsBecomeTheBackendUrlAndRebuildTheClients() {
        handler.handle("http://127.0.0.1:8123")

        // The stored URL comes back with v4/ appended, with or without a trailing slash.
        assertEquals("http://127.0.0.1:8123/v4/", BackendDomains().apiEndpoint())
        changes.assertValueCount(1)
    }

    @Test
    fun aPushWithoutEndpointsChangesNothing() {
        System.setProperty(BackendDomains.PROPERTY, "http://127.0.0.1:9000/")

        handler.handle(null)
        handler.handle("")

        assertEquals("http://127.0.0.1:9000/v4/", BackendDomains().apiEndpoint())
        changes.assertNoValues()
    }
}
