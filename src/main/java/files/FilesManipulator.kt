package files

import android.net.Uri

/**
 * Saves media the user keeps (a post's picture or video) into the device's shared media folders:
 * the platform version picks how ([AndroidFilesManipulator] or [LegacyFilesManipulator]).
 */
interface FilesManipulator {

    /** Creates the picture [name] in the shared pictures, filled by [writer]; returns its address. */
    fun createFile(name: String, writer: StreamWriter): Uri

    /** Creates the video [name] in the shared movies, filled by [writer]; returns its address. */
    fun createVideoFile(name: String, writer: StreamWriter): Uri

    /** The file path behind [uri], for the media scanner; null when it has none. */
    fun getPath(uri: Uri): String?

    fun delete(uri: Uri)
}
