package app.files

import com.common.app.MainApplication
import java.io.File

/** Where the app keeps its own files; the media cache puts its directories here. */
object FileLocations {

    /** The app's private files directory (Context.getFilesDir). */
    @JvmStatic
    fun filesDirectory(): File = MainApplication.instance.filesDir
}
