/*
 * Builds the debug-log dependencies by hand from a Context. The database comes from
 * DatabasesProvider, its DAO is wrapped in a LogsRepository, and that repository is passed to a
 * LogExporter.
 */
package app.debuglogs.ui

import android.content.Context
import app.database.DatabasesProvider
import app.debuglog.LogExporter
import app.debuglog.LogDataSource
import app.debuglog.LogFilterSource
import app.debuglog.LogsRepository
import app.debuglog.UnsupportedLogDataSource
import mobi.garlavel.debugpanel.logs.model.db.DebugLogsDatabase

object DebugLogsModule {

    fun provideDatabase(context: Context): DebugLogsDatabase =
        DatabasesProvider.getDebugLogsDatabase(context)

    private fun provideLogsDao(context: Context) =
        provideDatabase(context).debugLogDao()

    private fun provideLogsStore(context: Context) =
        LogsRepository(provideLogsDao(context))

    fun provideFiltersInteractor(): LogFilterSource = LogFilterSource()

    fun provideLogsInteractor(context: Context): LogDataSource = UnsupportedLogDataSource()

    /**
     * Each call goes through provideLogsStore, which builds a fresh DAO lookup and a new
     * LogsRepository.
     */
    fun provideLogsRepository(context: Context): LogExporter = LogExporter(context, provideLogsStore(context))
}
