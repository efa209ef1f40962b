/*
 * Makes a PhoneStateRepository over real AppPreferences and expects NOT_VERIFIED at first. It then
 * calls verify on a PhoneStateViewModel and expects a new repository over the same preferences to
 * read VERIFIED. The io scheduler is swapped for trampoline so that work runs on the calling
 * thread. The main looper is then idled so anything posted to it runs before the check.
 */
package app.phone2

import android.os.Looper
import app.phonestate.PhoneStateRepository
import app.prefs.AppPreferences
import com.google.gson.Gson
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import mobi.garlavel.gallery.items.elements.phone.model.PhoneState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A confirmed phone stays confirmed: the view model stores it, and the next one reads it back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhoneStateViewModelTest {

    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson())
        .also { runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) } }

    /**
     * Restores RxJava's default scheduler handlers so the trampoline override does not leak into
     * later tests.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun verifyingThePhoneIsKeptForTheNextScreen() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val repository = PhoneStateRepository(prefs)
        assertEquals(PhoneState.NOT_VERIFIED, repository.currentState())

        PhoneStateViewModel(repository).verify()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(PhoneState.VERIFIED, PhoneStateRepository(prefs).currentState())
    }
}
