/*
 * Writes real PNG files of chosen sizes into the app cache and passes their file URIs to
 * AvatarValidator.validateImage, observing the returned stream with test(). The bounds are 20x20
 * to 200x200 with a cap of a million bytes, so a 64x48 image comes back as the same URI. Each
 * failing input (no URI, a missing file, a tiny byte cap, a side under 20, a side over 200) ends
 * in an error whose message is that case's string resource.
 */
package app.profile.avatar

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.files.MediaSize
import co.briroto.x.R
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The avatar check: a picked image passes only when it can be read, is small enough in bytes and fits the bounds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AvatarValidatorTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The JVM's ImageIO does the encoding, so the validator has a real file to open, and the size
     * in the name keeps files of different sizes apart.
     */
    private fun png(width: Int, height: Int): Uri {
        val file = File(context.cacheDir, "avatar_${width}x$height.png")
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file)
    }

    /**
     * maxFileSize defaults high enough that only the case passing 10 bytes trips the byte cap,
     * since no PNG file is that small.
     */
    private fun validate(uri: Uri?, maxFileSize: Long = 1_000_000L) =
        AvatarValidator.validateImage(context, uri, maxFileSize, MediaSize(20, 20), MediaSize(200, 200), true).test()

    @Test
    fun imageWithinLimitsIsPassedOn() {
        val uri = png(64, 48)
        validate(uri).assertValues(uri).assertComplete()
    }

    @Test
    fun eachFailedCheckGivesItsOwnMessage() {
        validate(null).assertError { it.message == context.getString(R.string.profile_wizard_error_dialog_get_image_error) }
        validate(Uri.fromFile(File(context.cacheDir, "missing.png")))
            .assertError { it.message == context.getString(R.string.profile_wizard_error_dialog_get_image_error) }
        validate(png(64, 48), maxFileSize = 10L)
            .assertError { it.message == context.getString(R.string.profile_wizard_error_dialog_big_file_size_error) }
        // For 10x64 the width is under the minimum of 20 while the height fits. For 300x64 on the
        // next line, the width alone goes over the maximum of 200.
        validate(png(10, 64)).assertError { it.message == context.getString(R.string.profile_wizard_error_dialog_small_size_error) }
        validate(png(300, 64)).assertError { it.message == context.getString(R.string.profile_wizard_error_dialog_big_size_error) }
    }
}
