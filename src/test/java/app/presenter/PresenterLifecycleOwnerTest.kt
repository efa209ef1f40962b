package app.presenter

import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A presenter's lifecycle runs to RESUMED on attach and is gone after detach. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PresenterLifecycleOwnerTest {

    @Test(expected = IllegalStateException::class)
    fun attachResumesAndDetachDestroysTheLifecycle() {
        val owner = PresenterLifecycleOwner()
        owner.attach()
        val lifecycle = owner.lifecycle
        assertEquals(Lifecycle.State.RESUMED, lifecycle.currentState)
        owner.detach()
        assertEquals(Lifecycle.State.DESTROYED, lifecycle.currentState)
        owner.lifecycle // no lifecycle between detach and the next attach
    }
}
