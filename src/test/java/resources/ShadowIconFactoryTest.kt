package resources

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import resources.ShadowIconFactory.createShadowBitmap
import ui.resources.AndroidResourcesProvider

/** The reaction icons get a soft shadow: the icon is drawn tinted, 4 px in, over its own shadow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShadowIconFactoryTest {

    @Test
    fun theIconIsTintedAndFramedByItsShadow() {
        val resources = AndroidResourcesProvider(RuntimeEnvironment.getApplication())

        val bitmap = resources.createShadowBitmap(R.drawable.ic_arrow_left_24, R.color.gray_0)!!

        // 24 px icon with a 4 px margin on each side.
        assertEquals(32, bitmap.width)
        assertEquals(32, bitmap.height)
        // The icon's middle is the tint (gray_0) ...
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.gray_0), bitmap.getPixel(16, 16))
        // ... the corner above it is empty, and below the icon only the translucent shadow shows.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0))
        val belowIcon = Color.alpha(bitmap.getPixel(16, 30))
        assertTrue("shadow alpha $belowIcon", belowIcon in 1..254)
    }
}
