/*
 * Asks the image loader for a preview at a file URL under /missing and waits up to 20 seconds for
 * the last emission. That emission must have status ERROR and carry a throwable, while
 * DownloadResource.getError on it gives null.
 */
package app.prefetch

import app.content.loader.ContentLoader
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GlideImageLoaderTest {

    @Test
    fun aFailedPreviewCarriesItsThrowableAndReadsWithoutAnErrorResult() {
        val loader = GlideImageLoader(RuntimeEnvironment.getApplication())
        val params = ContentLoader.ContentLoadParams("c1", null, "file:///missing/preview.png", "pic", false)

        val last = loader.loadPreview(params).timeout(20, TimeUnit.SECONDS).blockingLast()

        assertEquals(DownloadStatus.ERROR, last.status)
        assertNotNull(last.error)
        assertNull(DownloadResource.getError(last))
    }
}
