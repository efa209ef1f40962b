/*
 * Writes prefetch failure details for one content id and tag to the crash reporter, but only when
 * the error is an HttpResultException.
 */
package app.prefetch

import co.`milavia`.bricks.nets.http.HttpResultException
import logging3.CompositeCrashReporter
import net.ErrorResult
import download.DownloadSources

class PrefetchErrorLogger(
    private val contentId: String,
    private val tag: String
) {

    private var httpSource: DownloadSources.Source = DownloadSources.Source.UNKNOWN

    /**
     * Only a DownloadSources.Source stored under HTTP_SOURCE replaces the source; any other value
     * keeps the previous one, which starts as UNKNOWN.
     */
    fun applyExtras(extras: Map<String, Any>) {
        (extras["HTTP_SOURCE"] as? DownloadSources.Source)?.let { httpSource = it }
    }

    private fun logErrorResult(errorResult: ErrorResult<*>?) {
        CompositeCrashReporter.apply {
            log("Content $tag error with content id $contentId")
            log("Content $tag source $httpSource")
            log("Content prefetcher error")
            // With a null result only the three header lines are logged; the message line needs a
            // throwable that has a cause.
            errorResult?.let { err ->
                log("Content $tag net error $err")
                err.throwable?.cause?.let { cause ->
                    log("Content $tag error message ${cause.message}")
                }
            }
        }
    }

    fun logHttpException(throwable: Throwable?) {
        val httpException = throwable as? HttpResultException ?: return
        logErrorResult(httpException.result)
    }
}
