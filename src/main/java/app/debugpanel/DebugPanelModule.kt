/*
 * Wires each panel in three layers: a MergedSettingsSnapshotProvider pairs a helper's default
 * settings with AdConfigSource, a SettingsModule joins those defaults to the parser, request
 * provider, test values and settings manager, and that SettingsModule and a
 * DebugPanelMutableSnapshotHolder then feed both an AppSettingsModule for the save actions and an
 * ExperimentsDebugPanel for the panel state. Qualified parameters make Dagger look up the binding
 * with the same name, so each layer draws only on objects of its own set, while unqualified inputs
 * such as RequestProvider, AdConfigSource2, JobRunnerProxy and AdsDebugPanelStateHolder come from
 * one binding per type. None of the methods carries a scope annotation, so Dagger calls them anew
 * for each injection.
 */
package app.debugpanel

import ads.debug.panel.AppSettingsModule
import ads.debug.panel.ExperimentsDebugPanel
import android.app.Application
import app.debugpanel.ads.AdsDebugPanelStateHolder
import app.debugpanel.settings.DebugPanelMutableSnapshotHolder
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.prefs.AppPreferences
import app.settings.swap.AppSettingsManager
import ad.config.AdConfigSource
import ad.config.AdConfigSource2
import ad.config.MergedSettingsSnapshotProvider
import ad.config.SettingsModule
import jobs.JobRunnerProxy
import co.briroto.x.R
import com.google.gson.Gson
import mobi.garlavel.app.settings.backend.GarlaVelAppSettingsParser
import mobi.garlavel.app.settings.backend.RequestProvider
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * Builds the debug panel objects in two parallel sets, one for experiments and one for features.
 * The two sets differ only in the settings helper, the snapshot type and the string resources;
 * @Named("experiments") and @Named("features") tell them apart, as in app.settings.di.AppSettingsModule.
 */
@Module
class DebugPanelModule {

    @Provides
    @Named("experiments")
    fun provideExperimentsDefaultsProvider(
        customDefaultsProvider: AdConfigSource,
        appExperimentsHelper: ExperimentSettings
    ): MergedSettingsSnapshotProvider =
        MergedSettingsSnapshotProvider(
            appExperimentsHelper.getDefaultSettings(),
            customDefaultsProvider
        )

    /**
     * Same as the experiments variant but built from FeatureSettings defaults; the AdConfigSource
     * passed in is the same binding that both sets use.
     */
    @Provides
    @Named("features")
    fun provideFeaturesDefaultsProvider(
        customDefaultsProvider: AdConfigSource,
        appFeaturesHelper: FeatureSettings
    ): MergedSettingsSnapshotProvider =
        MergedSettingsSnapshotProvider(
            appFeaturesHelper.getDefaultSettings(),
            customDefaultsProvider
        )

    /**
     * The SettingsModule constructor takes parser, requestProvider, helper, testValuesProvider,
     * manager and then the merged defaults, which is not this method's parameter order, so any
     * change to the arguments must follow SettingsModule's signature rather than the list above.
     */
    @Provides
    @Named("experiments")
    fun provideExperimentsSettingsProvider(
        @Named("experiments") parser: GarlaVelAppSettingsParser,
        @Named("experiments") appSettingsManagerFacade: AppSettingsManager,
        @Named("experiments") debugPanelDefaultSnapshotProvider: MergedSettingsSnapshotProvider,
        requestProvider: RequestProvider,
        testValuesProvider: AdConfigSource2,
        appExperimentsHelper: ExperimentSettings
    ): SettingsModule =
        SettingsModule(
            parser,
            requestProvider,
            appExperimentsHelper,
            testValuesProvider,
            appSettingsManagerFacade,
            debugPanelDefaultSnapshotProvider
        )

    /**
     * Mirrors the experiments SettingsModule: only the three qualified inputs and the
     * FeatureSettings helper differ, while RequestProvider and AdConfigSource2 are the same
     * bindings for both sets.
     */
    @Provides
    @Named("features")
    fun provideFeaturesSettingsProvider(
        @Named("features") parser: GarlaVelAppSettingsParser,
        @Named("features") appSettingsManagerFacade: AppSettingsManager,
        @Named("features") debugPanelDefaultSnapshotProvider: MergedSettingsSnapshotProvider,
        requestProvider: RequestProvider,
        testValuesProvider: AdConfigSource2,
        appFeaturesHelper: FeatureSettings
    ): SettingsModule =
        SettingsModule(
            parser,
            requestProvider,
            appFeaturesHelper,
            testValuesProvider,
            appSettingsManagerFacade,
            debugPanelDefaultSnapshotProvider
        )

    /**
     * Takes only the Application, AppPreferences and Gson plus the EXPERIMENTS SettingType, and
     * that enum value is the one argument that sets this holder apart from the features one.
     */
    @Provides
    @Named("experiments")
    fun provideExperimentsSnapshotHolder(
        application: Application,
        prefs: AppPreferences,
        gson: Gson
    ): DebugPanelMutableSnapshotHolder =
        DebugPanelMutableSnapshotHolder(
            application,
            DebugPanelMutableSnapshotHolder.SettingType.EXPERIMENTS,
            prefs,
            gson
        )

    /**
     * Identical to the experiments holder except for SettingType.FEATURES, which is the only
     * argument that differs.
     */
    @Provides
    @Named("features")
    fun provideFeaturesSnapshotHolder(
        application: Application,
        prefs: AppPreferences,
        gson: Gson
    ): DebugPanelMutableSnapshotHolder =
        DebugPanelMutableSnapshotHolder(
            application,
            DebugPanelMutableSnapshotHolder.SettingType.FEATURES,
            prefs,
            gson
        )

    @Provides
    @Named("features")
    fun provideFeaturesPanelActions(
        @Named("features") provider: SettingsModule,
        @Named("features") holder: DebugPanelMutableSnapshotHolder,
        runner: JobRunnerProxy,
        appExperimentsHelper: ExperimentSettings
    ): AppSettingsModule {
        // TitleResources receives the three features strings by parameter name, so the overridden
        // label, module title and save button text cannot be swapped by position; the runner and
        // ExperimentSettings are the same bindings the experiments actions receive.
        return AppSettingsModule(
            holder,
            provider,
            runner,
            AppSettingsModule.TitleResources(
                overrideFromBackendTitle = R.string.are_features_overridden,
                title = R.string.features_module_title,
                saveBtnTitle = R.string.save_features_button_text
            ),
            appExperimentsHelper
        )
    }

    @Provides
    @Named("experiments")
    fun provideExperimentsPanelActions(
        @Named("experiments") provider: SettingsModule,
        @Named("experiments") holder: DebugPanelMutableSnapshotHolder,
        runner: JobRunnerProxy,
        appExperimentsHelper: ExperimentSettings
    ): AppSettingsModule {
        return AppSettingsModule(
            holder,
            provider,
            runner,
            AppSettingsModule.TitleResources(
                overrideFromBackendTitle = R.string.are_experiments_overridden,
                title = R.string.ab_experiment_module_title,
                saveBtnTitle = R.string.save_experiments_button_text
            ),
            appExperimentsHelper
        )
    }

    /**
     * The features panel supports forced test params and groups by type. The experiments panel
     * below passes false for both.
     */
    @Provides
    @Named("features")
    fun provideFeaturesPanelState(
        @Named("features") debugPanelMutableSnapshotHolder: DebugPanelMutableSnapshotHolder,
        @Named("features") debugPanelSettingsWithTestParamsProvider: SettingsModule,
        disableAdsPanelStateController: AdsDebugPanelStateHolder,
        appExperimentsHelper: ExperimentSettings
    ): ExperimentsDebugPanel {
        return ExperimentsDebugPanel(
            debugPanelMutableSnapshotHolder,
            debugPanelSettingsWithTestParamsProvider,
            disableAdsPanelStateController,
            appExperimentsHelper,
            R.string.features_module_title,
            supportForceTestParams = true,
            groupByType = true
        )
    }

    /**
     * The two trailing positional false values are supportForceTestParams and groupByType, in
     * that order.
     */
    @Provides
    @Named("experiments")
    fun provideExperimentsPanelState(
        @Named("experiments") debugPanelMutableSnapshotHolder: DebugPanelMutableSnapshotHolder,
        @Named("experiments") debugPanelSettingsWithTestParamsProvider: SettingsModule,
        disableAdsPanelStateController: AdsDebugPanelStateHolder,
        appExperimentsHelper: ExperimentSettings
    ): ExperimentsDebugPanel {
        // R.string.ab_experiment_module_title is also the title given to the experiments
        // AppSettingsModule, so both experiments objects get the same title resource.
        return ExperimentsDebugPanel(
            debugPanelMutableSnapshotHolder,
            debugPanelSettingsWithTestParamsProvider,
            disableAdsPanelStateController,
            appExperimentsHelper,
            R.string.ab_experiment_module_title,
            false,
            false
        )
    }
}
