/*
 * Exports every stored log to a shareable file and opens the system share chooser for it.
 * shareLogs loads all logs from the repository, then clearLogFile deletes any old debug.log in the
 * app's files directory, writeLogsToFile writes one formatted line per log, and shareFile launches
 * the chooser. Nothing runs until the returned Completable is subscribed, and the steps then run
 * in that order.
 */
package app.debuglog

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import co.briroto.x.R
import debuglog.DebugLog
import java.io.File
import logformat.LogFormatter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class LogExporter(
    private val context: Context,
    private val logsRepository: LogsRepository
) {

    private fun clearLogFile(): Single<File> {
        // Only the File handle survives the delete; bufferedWriter later recreates the file empty.
        return Single.fromCallable(::createLogFile)
            .doOnSuccess(::deleteFile)
    }

    private fun createLogFile(): File = File(context.filesDir, DEBUG_FILE_NAME)

    private fun deleteFile(file: File) {
        file.delete()
    }

    private fun shareFile(file: File): Completable {
        return Completable.fromAction { startShareIntent(file) }
    }

    private fun startShareIntent(file: File) {
        // Fails if the file's directory isn't configured for the FileProvider with this authority.
        val contentUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
        Intent().apply {
            action = Intent.ACTION_SEND
            type = context.contentResolver.getType(contentUri)
            putExtra(Intent.EXTRA_STREAM, contentUri)
            // Lets the chosen app read the content URI without holding file permissions.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.also {
            context.startActivity(Intent.createChooser(it, context.getString(R.string.app_sharing_title)))
        }
    }

    private fun writeLogs(file: File, logs: List<DebugLog>): Single<File> {
        return Single.fromCallable { writeLogsToFile(file, logs) }
    }

    private fun writeLogsToFile(file: File, logs: List<DebugLog>): File {
        file.bufferedWriter().use {
            logs.forEach { log -> it.appendLine(LogFormatter.format2(log)) }
            it.flush()
        }
        return file
    }

    private fun exportLogs(logs: List<DebugLog>): Single<File> = clearLogFile().flatMap { file ->
        writeLogs(file, logs)
    }

    fun shareLogs(): Completable {
        return logsRepository.observeLogs()
            .flatMap(this::exportLogs)
            .flatMapCompletable(this::shareFile)
    }

    companion object {
        private const val FILE_PROVIDER_AUTHORITY = "co.briroto.x.fileprovider"
        private const val DEBUG_FILE_NAME = "debug.log"
    }
}
