/*
 * Inflates the real splash layout and drives each animator through attach, setVisible and detach,
 * checking the target view's visibility after each call. Visibility is read right after
 * setVisible, so the animators must set it at once, not only when an animation ends.
 */
package splash.animation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The splash animators find their views in the splash layout and show or hide them with their animation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashAnimatorsTest {

    private fun splashView(): View {
        // The layout is inflated under an AppCompat theme wrapped around the application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        // The view is inflated with no parent; the animators only need to find their children in
        // it by id.
        return LayoutInflater.from(context).inflate(R.layout.splash_screen, null)
    }

    @Test
    fun progressDotsShowWhileVisibleAndGoWhenHidden() {
        val view = splashView()
        val animator = SplashProgressAnimator()
        // An empty Bundle gives attach no saved state to restore.
        animator.attach(view, Bundle())

        animator.setVisible(true)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.splashProgressGroup).visibility)

        animator.setVisible(false)
        assertEquals(View.GONE, view.findViewById<View>(R.id.splashProgressGroup).visibility)
        // Each test ends with detach, so the animator lets go of the view it was attached to.
        animator.detach()
    }

    @Test
    fun logoHidesAndShowsWithTheAnimator() {
        val view = splashView()
        val animator = SplashLogoAnimator()
        animator.attach(view, Bundle())
        val logo = view.findViewById<View>(R.id.ivSplashLogoBackround)

        animator.setVisible(false)
        assertEquals(View.GONE, logo.visibility)
        animator.setVisible(true)
        assertTrue(logo.visibility == View.VISIBLE)
        animator.detach()
    }
}
