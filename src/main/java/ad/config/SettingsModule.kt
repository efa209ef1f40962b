/*
 * Builds an AppSettingsLoader from two numbered sources. One is defaults derived from the base
 * settings helper. The other is a repository that gets data through the request provider and the
 * backend parser. Snapshots are merged by a fresh SettingsSnapshotMerger, and the loader reports
 * to a NoOpSettingsListener.
 */
package ad.config

import app.settings.swap.AppSettingsManager
import app.settings2.AppSettingsLoader
import defaults.DefaultAppSettings
import helper.BaseSettings
import settings.SettingsSnapshotMerger
import mobi.garlavel.app.settings.backend.GarlaVelAppSettingsParser
import mobi.garlavel.app.settings.backend.RequestProvider
import settings2.AppSettingsRepository
import settings.source.AppSettingsSource

/**
 * Собирает загрузчик настроек из источников с приоритетами
 */
class SettingsModule(
    parser: GarlaVelAppSettingsParser,
    requestProvider: RequestProvider,
    private val baseAppSettingsHelper: BaseSettings,
    private val testValuesProvider: AdConfigSource2,
    private val appSettingsManagerFacade: AppSettingsManager,
    private val debugPanelDefaultSnapshotProvider: AppSettingsSource,
) {

    private val settingsListener = NoOpSettingsListener()

    /**
     * Key 1 holds the defaults built from baseAppSettingsHelper and key 2 the repository. The
     * loader receives these integer keys as they are, together with its own merger instance.
     */
    private val appSettingsLoader = AppSettingsLoader(
        mapOf(
            1 to DefaultAppSettings(baseAppSettingsHelper),
            2 to AppSettingsRepository(requestProvider, parser)
        ),
        SettingsSnapshotMerger(),
        settingsListener
    )
}
