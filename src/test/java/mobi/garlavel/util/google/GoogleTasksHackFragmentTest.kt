/*
 * Drives the headless fragment through its request-code and emitter bookkeeping. Each test finds
 * or adds the fragment by a fixed tag and idles the main looper so the add takes effect. It then
 * sets the request code to wait for and attaches emitters by subscribing to Observable.create
 * streams whose source calls addEmitter. Next it delivers a result straight to onActivityResult,
 * or removes an emitter. Finally it idles the looper again so the fragment's removal lands before
 * the manager is asked for the tag.
 */
package mobi.garlavel.util.google

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The headless fragment that carries a Play services resolution result back to the waiting
 * streams: one fragment per tag, the result of its request code ends every stream, and it then
 * leaves the activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoogleTasksHackFragmentTest {
    private val tag = "play.services.check"

    private fun activity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Each call makes a new stream. Subscribing with test() runs the create block at once, so the
     * fragment holds the emitter before this returns.
     */
    private fun waiting(fragment: GoogleTasksHackFragment) =
        Observable.create<Intent> { fragment.addEmitter(it) }.test()

    @Test
    @Suppress("DEPRECATION")
    fun anOkResultReachesEveryWaitingStreamAndTheFragmentLeaves() {
        val activity = activity()
        val fragment = GoogleTasksHackFragment.findOrAddFragment(activity, tag)
        // Idling runs the work the fragment manager posted, so the second lookup finds the
        // attached fragment and returns that same instance instead of adding another.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(fragment, GoogleTasksHackFragment.findOrAddFragment(activity, tag))
        fragment.setOperationRequestCode(3112)
        val first = waiting(fragment)
        val second = waiting(fragment)

        fragment.onActivityResult(3112, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        first.assertValueCount(1).assertComplete()
        second.assertValueCount(1).assertComplete()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }

    @Test
    @Suppress("DEPRECATION")
    fun aResultOfAnotherRequestIsIgnoredAndAnyOtherCodeIsACancel() {
        val activity = activity()
        val fragment = GoogleTasksHackFragment.findOrAddFragment(activity, tag)
        shadowOf(Looper.getMainLooper()).idle()
        fragment.setOperationRequestCode(3112)
        val stream = waiting(fragment)

        // Only the code passed to setOperationRequestCode is acted on, so a result for another
        // code leaves every emitter open.
        fragment.onActivityResult(1, Activity.RESULT_OK, null)
        stream.assertNoValues().assertNotComplete()

        fragment.onActivityResult(3112, Activity.RESULT_CANCELED, null)
        // A cancelled result is turned into an ApiException carrying the Play services cancel
        // status code, not into a completion.
        stream.assertError { it is ApiException && it.statusCode == Status.RESULT_CANCELED.statusCode }
    }

    @Test
    fun theLastStreamGoneTakesTheFragmentAway() {
        val activity = activity()
        val fragment = GoogleTasksHackFragment.findOrAddFragment(activity, tag)
        shadowOf(Looper.getMainLooper()).idle()
        // The emitter is captured so the test can remove the very instance the fragment
        // registered.
        val emitters = ArrayList<io.reactivex.rxjava3.core.Emitter<Intent>>()
        Observable.create<Intent> { emitters += it; fragment.addEmitter(it) }.test()

        fragment.removeEmitter(emitters.single())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(tag))
    }
}
