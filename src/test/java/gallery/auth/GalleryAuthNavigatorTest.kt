/*
 * The navigator's request methods start the sign-in activity for result under REQUEST_CODE, with
 * the acted-on post in the "intent.callback.params" bundle. The static map reads what comes back
 * and returns SmileAuthData, DeleteAuthData or NoAuthData. The tests replay that round trip by
 * copying the sent bundle into a result intent, so they rely on the key name the navigator writes.
 */
package gallery.auth

import android.app.Activity
import android.content.Intent
import app.activityresult.ActivityResult
import mobi.garlavel.gallery_new.auth.DeleteAuthData
import mobi.garlavel.gallery_new.auth.NoAuthData
import mobi.garlavel.gallery_new.auth.SmileAuthData
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A smile given while signed out goes through the sign-in screen and comes back as the same action. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GalleryAuthNavigatorTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** What the sign-in screen sends back (AuthResultPresenter): its callback params as extras. */
    private fun signInResult(started: Intent, resultCode: Int) = ActivityResult.Data(
        resultCode,
        Intent().putExtras(started.getBundleExtra("intent.callback.params")!!)
    )

    @Test
    fun theActionComesBackFromSignIn() {
        // Id, type and a smile count of 3 are all set, so the check shows the whole post returns
        // through the bundle, not just its id.
        val post = GarlaVel().apply { id = "post-7"; type = GarlaVel.TYPE_PIC; num.smiles = 3 }
        GalleryAuthNavigator(activity).requestSmileAuth(post)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GalleryAuthNavigator.REQUEST_CODE, started.requestCode)
        // The sign-in activity is checked by class name string, so no compile-time reference to it
        // is needed.
        assertEquals("com.common.social.auth.AuthActivity", started.intent.component!!.className)

        val data = GalleryAuthNavigator.map(signInResult(started.intent, Activity.RESULT_OK))
        assertTrue(data is SmileAuthData)
        assertEquals("post-7", data.content.id)
        assertEquals(3, data.content.num.smiles)
    }

    @Test
    fun eachActionKeepsItsKindAndAResultWithoutOneMatchesNone() {
        val navigator = GalleryAuthNavigator(activity)
        // A post passed to navigateToAuth comes back as DeleteAuthData, a different kind from the
        // smile above.
        navigator.navigateToAuth(GarlaVel().apply { id = "post-8" })
        val removal = shadowOf(activity).nextStartedActivityForResult.intent
        assertTrue(GalleryAuthNavigator.map(signInResult(removal, Activity.RESULT_OK)) is DeleteAuthData)

        // An ad item has no post to resume: sign-in is asked with no action to bring back.
        navigator.openLikeAuth(null)
        val adSignIn = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(null, adSignIn.getBundleExtra("intent.callback.params"))
        // A result without extras and a cancelled result both map to NoAuthData, so no action is
        // resumed.
        assertTrue(GalleryAuthNavigator.map(ActivityResult.Data(Activity.RESULT_OK, Intent())) is NoAuthData)
        assertTrue(GalleryAuthNavigator.map(ActivityResult.ActivityResultCancelled) is NoAuthData)
    }
}
