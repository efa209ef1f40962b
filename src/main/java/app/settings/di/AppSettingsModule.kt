/*
 * Wires, for Dagger, each settings manager from defaults built on its settings helper, a
 * repository fetching through RequestProvider with the matching parser, and a debug snapshot
 * holder only when the toggle allows it. Each manager also gets the shared ListSnapshotListener
 * plus its own storage and logger, and is wrapped in an AppSettingsSwapperImpl exposed as
 * SuspendDelay. Managers and swappers are singletons, while parsers, storages and loggers are
 * unscoped and built anew for each injection.
 */
package app.settings.di

import logging2.ExperimentsLogger
import logging2.FeaturesLogger
import settings.analytics.ListSnapshotListener
import app.analytics.experiments.ExperimentSnapshotSender
import app.debugpanel.settings.DebugPanelMutableSnapshotHolder
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.prefs.AppPreferences
import app.settings.swap.AppSettingsManager
import app.settings.swap.AppSettingsSwapperImpl
import app.settings.swap.SuspendDelay
import dagger.Lazy
import com.google.gson.Gson
import debug.DebugToggle
import defaults.DefaultAppSettings
import logging2.BaseLogger
import mobi.garlavel.app.settings.backend.GarlaVelAppSettingsParser
import mobi.garlavel.app.settings.backend.ProcessAppSettingsStorage
import mobi.garlavel.app.settings.backend.RequestProvider
import settings2.AppSettingsRepository
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/**
 * Experiments and features get parallel providers, each with its own parser, storage name and
 * manager. The two sets are told apart by @Named("experiments") and @Named("features"), the names
 * their storages use.
 */
@Module
class AppSettingsModule {

    /**
     * takeIf gives null when debugPanelCriterion.getModules() is false, so createSnapshotProviders
     * then receives no debug holder; the Lazy itself is not resolved here.
     */
    @Provides
    @Singleton
    @Named("experiments")
    fun provideAppSettingsFacade(
        debugPanelCriterion: DebugToggle,
        requestProvider: RequestProvider,
        appExperimentsHelper: ExperimentSettings,
        @Named("experiments") debug: Lazy<DebugPanelMutableSnapshotHolder>,
        @Named("experiments") parser: GarlaVelAppSettingsParser,
        @Named("experiments") processAppSettingsStorage: ProcessAppSettingsStorage,
        appSettingsAnalytics: ListSnapshotListener,
        @Named("experiments") appSettingsLogger: BaseLogger
    ): AppSettingsManager {
        // Each manager builds its sources from its own helper's defaults and a fresh repository.
        return AppSettingsManager.createSnapshotProviders(
            DefaultAppSettings(appExperimentsHelper),
            AppSettingsRepository(requestProvider, parser),
            debug.takeIf { debugPanelCriterion.getModules() }
        ).let {
            // The same ExperimentSettings instance both seeds the defaults and is handed to the
            // manager itself.
            AppSettingsManager(
                it,
                appSettingsAnalytics,
                processAppSettingsStorage,
                appExperimentsHelper,
                appSettingsLogger
            )
        }
    }

    /**
     * Passes ExperimentSnapshotSender as the swapper's second argument; the features swapper
     * passes an empty lambda there instead.
     */
    @Provides
    @Singleton
    @Named("experiments")
    fun provideExperimentsActivatedReporter(
        @Named("experiments") facade: AppSettingsManager,
        experimentsActivatedAnalytics: ExperimentSnapshotSender
    ): SuspendDelay {
        return AppSettingsSwapperImpl(facade, experimentsActivatedAnalytics)
    }

    /**
     * Built anew for each injection; the experiments and features parsers differ only in the
     * helper and in calling GarlaVelAppSettingsParser.g.a() rather than g.b().
     */
    @Provides
    @Named("experiments")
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

    /**
     * The name is the only thing separating this storage from the features one, which wraps the
     * same AppPreferences.
     */
    @Provides
    @Named("experiments")
    fun provideExperimentsStorage(prefs: AppPreferences): ProcessAppSettingsStorage {
        return ProcessAppSettingsStorage("experiments", prefs)
    }

    /**
     * Mirrors the experiments facade with FeatureSettings and the features-qualified parser,
     * storage, debug holder and logger; DebugToggle, RequestProvider and ListSnapshotListener are
     * shared by both managers.
     */
    @Provides
    @Singleton
    @Named("features")
    fun provideAppFeaturesFacade(
        debugPanelCriterion: DebugToggle,
        requestProvider: RequestProvider,
        appFeaturesHelper: FeatureSettings,
        @Named("features") debug: Lazy<DebugPanelMutableSnapshotHolder>,
        @Named("features") parser: GarlaVelAppSettingsParser,
        @Named("features") processAppSettingsStorage: ProcessAppSettingsStorage,
        appSettingsAnalytics: ListSnapshotListener,
        @Named("features") appSettingsLogger: BaseLogger
    ): AppSettingsManager {
        return AppSettingsManager.createSnapshotProviders(
            DefaultAppSettings(appFeaturesHelper),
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

    /**
     * Passes an empty lambda where the experiments swapper passes ExperimentSnapshotSender, so
     * whatever the swapper invokes there does nothing for features.
     */
    @Provides
    @Singleton
    @Named("features")
    fun provideFeaturesReporter(
        @Named("features") facade: AppSettingsManager
    ): SuspendDelay {
        return AppSettingsSwapperImpl(facade) { }
    }

    /**
     * Same construction as the experiments parser except for FeatureSettings and g.b().
     */
    @Provides
    @Named("features")
    fun provideFeaturesParser(gson: Gson, appFeaturesHelper: FeatureSettings): GarlaVelAppSettingsParser {
        return GarlaVelAppSettingsParser(
            appFeaturesHelper,
            gson,
            GarlaVelAppSettingsParser.g.b()
        )
    }

    /**
     * Uses the name "features", kept apart from "experiments" within the shared AppPreferences.
     */
    @Provides
    @Named("features")
    fun provideFeaturesStorage(prefs: AppPreferences): ProcessAppSettingsStorage {
        return ProcessAppSettingsStorage("features", prefs)
    }

    /** Each settings manager logs under its own tag. */
    @Provides
    @Named("experiments")
    fun provideExperimentsLogger(): BaseLogger = ExperimentsLogger()

    /**
     * Unscoped like the experiments logger, so each injection gets a new FeaturesLogger.
     */
    @Provides
    @Named("features")
    fun provideFeaturesLogger(): BaseLogger = FeaturesLogger()
}
