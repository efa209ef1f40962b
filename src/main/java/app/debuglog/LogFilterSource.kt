/*
 * Builds the filter options on each subscription: all tags from LogTags and the six Android log
 * priorities, as fresh lists each time.
 */
package app.debuglog

import android.util.Log
import debuglog.LogFilters
import logtags.LogTags
import io.reactivex.rxjava3.core.Single

class LogFilterSource {

    private val sampleSizes = listOf(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT)

    fun observeFilters(): Single<LogFilters> = Single.fromCallable {
        LogFilters(
            allTags = LogTags.tags.toList(),
            allPriorities = sampleSizes.toList()
        )
    }
}
