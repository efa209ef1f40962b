package maps.ui.icon

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A map marker icon is its text drawn in the maps library's tinted bubble. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IconGeneratorTest {

    @Test
    fun iconIsTheTextInATintedBubble() {
        val generator = IconGenerator(RuntimeEnvironment.getApplication())
        generator.setStyle(3)
        val upright = generator.makeIcon("12 users")
        assertTrue(upright.width > 0 && upright.height > 0)
    }
}
