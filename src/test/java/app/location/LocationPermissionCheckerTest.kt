/*
 * Grants the two location permissions one at a time through Robolectric's application shadow. It
 * reads hasFineAndCoarseLocation on the same checker after each grant, so a result computed once
 * and cached would fail the last check.
 */
package app.location

import android.Manifest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The location check asks the system each time: fine and coarse count only once both are granted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocationPermissionCheckerTest {

    @Test
    fun fineAndCoarseNeedBothGrants() {
        val app = RuntimeEnvironment.getApplication()
        val checker = LocationPermissionChecker(app)
        assertFalse(checker.hasFineAndCoarseLocation)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Fine location alone is not enough.
        assertFalse(checker.hasFineAndCoarseLocation)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(checker.hasFineAndCoarseLocation)
    }
}
