/*
 * Checks that the no-op Facebook and Apple authenticators answer an attempt with an ERROR resource
 * and no data. Both tests read only the first emission with blockingFirst, so an authenticator
 * that never emitted would hang the test. The Facebook one is built over a resumed result
 * dispatcher and a criterion that asks for no extra permissions.
 */
package ads3

import android.app.Activity
import app.activityresult.ActivityResultDispatcher
import app.resource.ResourceStatus
import permissions.PermissionsCriterion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthProvidersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun cancelledFacebookLoginGivesNoToken() {
        // Resumed before the authenticator subscribes; ActivityResultDispatcherTest shows resume
        // turning requests still waiting into cancellations.
        val results = ActivityResultDispatcher().apply { resume() }
        val facebook = NoOpAuthProviders.createFacebookAuthenticator(results, noExtraPermissions, false, 18L, activity)

        val result = facebook.authenticate(activity).blockingFirst()

        assertEquals(ResourceStatus.ERROR, result.status)
        assertNull(result.data)
    }

    @Test
    fun closedAppleSignInGivesNoToken() {
        val result = NoOpAuthProviders.appleAuthenticator().authenticate(activity).blockingFirst()

        assertEquals(ResourceStatus.ERROR, result.status)
        assertNull(result.data)
    }

    /**
     * Declared after the tests but set before any of them runs, since JUnit builds a new instance
     * per test and property initialisers run at construction; every permission question answers
     * false.
     */
    private val noExtraPermissions = object : PermissionsCriterion {
        override fun needsAgeRange() = false
        override fun needsLikes() = false
        override fun needsGender() = false
        override fun needsLocation() = false
        override fun needsHometown() = false
    }
}
