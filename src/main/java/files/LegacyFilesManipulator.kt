/*
 * Files are written with plain File I/O into the public folder, and file uris are returned.
 * getPath and delete therefore work only from the uri's path.
 */
package files

import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.IOException

/** Before Android 10: files are written straight into the public Pictures or Movies folder. */
class LegacyFilesManipulator : FilesManipulator {

    override fun createFile(name: String, writer: StreamWriter): Uri = create(Environment.DIRECTORY_PICTURES, name, writer)

    override fun createVideoFile(name: String, writer: StreamWriter): Uri = create(Environment.DIRECTORY_MOVIES, name, writer)

    override fun getPath(uri: Uri): String? = uri.path

    override fun delete(uri: Uri) {
        uri.path?.let { File(it).delete() }
    }

    private fun create(folder: String, name: String, writer: StreamWriter): Uri {
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(folder)
        // The folder is created when missing; this fails only if the folder is absent and cannot
        // be made.
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create $dir")
        val file = File(dir, name)
        // A file that already has this name is overwritten, because the output stream truncates
        // it.
        file.outputStream().use { writer.write(it) }
        return Uri.fromFile(file)
    }
}
