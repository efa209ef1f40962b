/*
 * Checks that FragmentViewModelModule scopes its view model per fragment. Asking twice for the
 * same fragment returns the same instance, and a different fragment gets its own.
 */
package app.di3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FragmentViewModelModuleTest {

    @Test
    fun chatQueryViewModelLivesAsLongAsItsFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = Fragment()
        val second = Fragment()
        // Both fragments are headless and added by tag. commitNow attaches them before the module
        // is asked for a model.
        activity.supportFragmentManager.beginTransaction()
            .add(first, "first")
            .add(second, "second")
            .commitNow()
        val module = FragmentViewModelModule()

        val model = module.provideFragmentViewModel(first)

        // The second request for the same fragment must return the identical object.
        assertSame(model, module.provideFragmentViewModel(first))
        assertNotSame(model, module.provideFragmentViewModel(second))
    }
}
