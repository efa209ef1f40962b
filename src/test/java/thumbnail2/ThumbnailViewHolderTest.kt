/*
 * Builds a ThumbnailViewHolder over a FrameLayout holding an ImageView with the contentThumb id,
 * gives that thumb a drawable and an overlay, and checks that reset clears both.
 */
package thumbnail2

import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import co.briroto.x.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A reused thumbnail holder shows nothing of the item it held before. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThumbnailViewHolderTest {

    @Test
    fun resetClearsTheThumbAndItsOverlay() {
        val context = RuntimeEnvironment.getApplication()
        // The holder is expected to find its thumb inside root by this id.
        val thumb = ImageView(context).apply { id = R.id.contentThumb }
        val root = FrameLayout(context).apply { addView(thumb) }
        val holder = ThumbnailViewHolder(root)
        // Root holds no view for backgroundThumbView, so that property is null.
        assertNull(holder.backgroundThumbView)

        thumb.setImageDrawable(ColorDrawable(0))
        holder.setOverlayVisible(true)
        // Showing the overlay sets the thumb's foreground, which reset must then drop along with
        // the drawable.
        assertNotNull(thumb.foreground)

        holder.reset()
        assertNull(thumb.drawable)
        assertNull(thumb.foreground)
    }
}
