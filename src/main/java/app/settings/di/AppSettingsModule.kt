package app.settings.di

import settings.analytics.ListSnapshotListener
import app.analytics.experiments.ExperimentSnapshotSender
import app.debugpanel.settings.DebugPanelMutableSnapshotHolder
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.prefs.AppPreferences
import app.settings.swap.AppSettingsManager
import app.settings.swap.AppSettingsSwapperImpl
import app.settings.swap.SuspendDelay
import dagger.Lazy as a_2
import com.google.gson.Gson
import debug.DebugToggle
import logging2.BaseLogger
import mobi.garlavel.app.settings.backend.GarlaVelAppSettingsParser
import mobi.garlavel.app.settings.backend.ProcessAppSettingsStorage
import mobi.garlavel.app.settings.backend.RequestProvider
import settings2.AppSettingsRepository

/**
 * Experiments and features get parallel providers, each with its own parser, storage name and
 * manager.
 */
class AppSettingsModule {

    fun provideAppSettingsFacade(
        debugPanelCriterion: DebugToggle,
        requestProvider: RequestProvider,
        appExperimentsHelper: ExperimentSettings,
        debug: a_2<DebugPanelMutableSnapshotHolder>,
        parser: GarlaVelAppSettingsParser,
        processAppSettingsStorage: ProcessAppSettingsStorage,
        appSettingsAnalytics: ListSnapshotListener,
        appSettingsLogger: BaseLogger
    ): AppSettingsManager {
        // Each manager builds its sources from its own helper's keys and a fresh repository.
        return AppSettingsManager.createSources(
            appExperimentsHelper.getSourceKeys(),
            AppSettingsRepository(requestProvider, parser),
            debug.takeIf { debugPanelCriterion.getModules() }
        ).let {
            AppSettingsManager(
                it,
                appSettingsAnalytics,
                processAppSettingsStorage,
                appExperimentsHelper,
                appSettingsLogger
            )
        }
    }

    fun provideExperimentsActivatedReporter(
        facade: AppSettingsManager,
        experimentsActivatedAnalytics: ExperimentSnapshotSender
    ): SuspendDelay {
        return AppSettingsSwapperImpl(facade, experimentsActivatedAnalytics)
    }

    fun provideAppSettingsParser(
        gson: Gson,
        appExperimentsHelper: ExperimentSettings
    ): GarlaVelAppSettingsParser {
        return GarlaVelAppSettingsParser(
            appExperimentsHelper,
            gson,
            GarlaVelAppSettingsParser.g.a()
        )
    }

    fun provideExperimentsStorage(prefs: AppPreferences): ProcessAppSettingsStorage {
        // Both storages take the same prefs and differ only by this name, so it must stay distinct
        // from "features".
        return ProcessAppSettingsStorage("experiments", prefs)
    }

    fun provideAppFeaturesFacade(
        debugPanelCriterion: DebugToggle,
        requestProvider: RequestProvider,
        appFeaturesHelper: FeatureSettings,
        debug: a_2<DebugPanelMutableSnapshotHolder>,
        parser: GarlaVelAppSettingsParser,
        processAppSettingsStorage: ProcessAppSettingsStorage,
        appSettingsAnalytics: ListSnapshotListener,
        appSettingsLogger: BaseLogger
    ): AppSettingsManager {
        return AppSettingsManager.createSources(
            appFeaturesHelper.getSourceKeys(),
            AppSettingsRepository(requestProvider, parser),
            debug.takeIf { debugPanelCriterion.getModules() }
        ).let {
            AppSettingsManager(
                it,
                appSettingsAnalytics,
                processAppSettingsStorage,
                appFeaturesHelper,
                appSettingsLogger
            )
        }
    }

    fun provideFeaturesReporter(
        facade: AppSettingsManager
    ): SuspendDelay {
        // Receives a no-op lambda where the experiments swapper receives ExperimentSnapshotSender.
        return AppSettingsSwapperImpl(facade) { }
    }

    fun provideFeaturesParser(gson: Gson, appFeaturesHelper: FeatureSettings): GarlaVelAppSettingsParser {
        return GarlaVelAppSettingsParser(
            appFeaturesHelper,
            gson,
            GarlaVelAppSettingsParser.g.b()
        )
    }

    fun provideFeaturesStorage(prefs: AppPreferences): ProcessAppSettingsStorage {
        // Must stay distinct from "experiments", which uses the same prefs.
        return ProcessAppSettingsStorage("features", prefs)
    }


}
