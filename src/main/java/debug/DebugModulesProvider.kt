/*
 * Builds two lists of debug panels from injected dependencies. getModules returns ad-related
 * panels typed as DefaultAdListener. getNetworkModules returns DebugModule entries, among them the
 * REST endpoint, logs, experiments, features and crash panels. Eight of the ad panels share one
 * AdsDebugPanelStateHolder, and five share one AdsDebugPanelManager, so those panels work on the
 * same objects. Panels built with constructors here are new on every call, while whether a
 * Provider.get() entry is new depends on that provider's binding. The two methods are independent
 * and can be called in any order.
 */
package debug

import javax.inject.Named
import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity

import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.AdsDebugPanelSettings
import app.debugpanel.ads.AdsDebugPanelStateHolder
import app.debugpanel.ads.AdsDebugPanelStore
import app.debugpanel.ads.NoOpAdsDebugPanelCallback

import app.info.UserAgentProvider

import app.prefs.AppPreferences

import ads.debug.DefaultAdListener

import ads.debug.panel.AdapterEnabledPanel
import ads.debug.panel.AdsDebugPanel
import ads.debug.panel.AdsManagerPanel
import ads.debug.panel.AdsTestIdPanel
import ads.debug.panel.AdsTestModePanel
import ads.debug.panel.AdsTestModeResetPanel
import ads.debug.panel.AdsTestModeToggle
import ads.debug.panel.AppSettingsModule
import ads.debug.panel.ClickListenerResetPanel
import ads.debug.panel.ContextViewsController
import ads.debug.panel.CrashDebugPanel
import ads.debug.panel.DebugLogsPanel
import ads.debug.panel.DisableAdsPanelPresenter
import ads.debug.panel.EditTextButtonsHolder
import ads.debug.panel.ExperimentsDebugPanel
import ads.debug.panel.GoogleAdsPanel
import ads.debug.panel.InstantProductParamsPanel
import ads.debug.panel.LeakCanaryPanel
import ads.debug.panel.PrefsOnlyPanel
import ads.debug.panel.RestEndpointsPanel
import ads.debug.panel.SharedPrefsPanel
import ads.debug.panel.ThreeViewListenerReleaser
import ads.debug.panel.ViewClickPanel
import ads.debug.panel.ChuckerPanel

import ads.initializers.AdmobInitializer

import jobs.JobRunnerProxy

import com.common.app.MainApplication

import chuck.ChuckManager

import mobi.garlavel.rest.retrofit.RestDecoratorFactory
import mobi.garlavel.rest.retrofit.ServerEndpoints

import io.palaima.debugdrawer.base.DebugModule

import debugpanel.modules.CommonDebugModule
import debugpanel.modules.DefaultDebugModule

import crashreport.BreakpadManager

import javax.inject.Provider

/**
 * Builds the debug panel modules for one activity. Dependencies are passed straight to the panels
 * that use them. The Provider values are read with get() each time a module list is built, not when
 * this object is constructed.
 */
class DebugModulesProvider @Inject internal constructor(
    private val activity: AppCompatActivity,
    private val breakpadManager: BreakpadManager,
    private val restDecoratorFactory: RestDecoratorFactory,
    private val serverEndpoints: ServerEndpoints,
    private val adsDebugPanelManager: AdsDebugPanelSettings,
    private val facebookNativeAdTypeManager: AdsDebugPanelStore,
    private val adsTestModeManager: AdsDebugPanelManager,
    private val instantProductParamsController: PreferencesWrapper,
    private val jobRunnerProxy: JobRunnerProxy,
    private val application: MainApplication,
    private val logsModuleProvider: Provider<DebugLogsPanel>,
    @Named("experiments") private val experimentsModuleProvider: Provider<AppSettingsModule>,
    @Named("features") private val featuresModuleProvider: Provider<AppSettingsModule>,
    @Named("experiments") private val experimentsAdsModuleProvider: Provider<ExperimentsDebugPanel>,
    @Named("features") private val featuresAdsModuleProvider: Provider<ExperimentsDebugPanel>,
    private val disableAdsPanelStateController: AdsDebugPanelStateHolder,
    private val debugParams: WebViewCrashSettings,
    private val chuckManager: ChuckManager,
    private val googleInitializer: AdmobInitializer,
    private val userAgentProvider: UserAgentProvider,
    private val prefs: AppPreferences
) {
    /**
     * Created once per DebugModulesProvider, so the AdsTestModePanel from every getModules call
     * receives this same callback object.
     */
    private val moduleHelper = NoOpAdsDebugPanelCallback()

    /**
     * Entries keep the order listed here, ending with the features panel and then the experiments
     * panel; each call builds fresh instances of the fourteen directly constructed panels and asks
     * both providers for a value.
     */
    fun getModules(): List<DefaultAdListener> =
        listOf(
            AdsDebugPanel(adsDebugPanelManager, disableAdsPanelStateController),
            AdsTestModePanel(adsTestModeManager, moduleHelper, disableAdsPanelStateController),
            AdsTestModeResetPanel(disableAdsPanelStateController, adsTestModeManager),
            AdapterEnabledPanel(disableAdsPanelStateController, prefs, adsDebugPanelManager),
            AdsTestIdPanel(disableAdsPanelStateController, prefs, adsTestModeManager),
            DisableAdsPanelPresenter(disableAdsPanelStateController, adsTestModeManager),
            AdsTestModeToggle(disableAdsPanelStateController, adsTestModeManager),
            ViewClickPanel(),
            ClickListenerResetPanel(),
            AdsManagerPanel(facebookNativeAdTypeManager),
            GoogleAdsPanel(googleInitializer),
            PrefsOnlyPanel(prefs),
            SharedPrefsPanel(prefs),
            InstantProductParamsPanel(instantProductParamsController, disableAdsPanelStateController),
            featuresAdsModuleProvider.get(),
            experimentsAdsModuleProvider.get(),
        )

    fun getNetworkModules(): List<DebugModule> =
        listOf(
                RestEndpointsPanel(
                    restDecoratorFactory,
                    serverEndpoints,
                    jobRunnerProxy,
                    userAgentProvider,
                ),
                LeakCanaryPanel(application.appComponent.getTracker()),
                ChuckerPanel(chuckManager),
                logsModuleProvider.get(),
                experimentsModuleProvider.get(),
                featuresModuleProvider.get(),
                ThreeViewListenerReleaser(jobRunnerProxy),
                CommonDebugModule(),
                DefaultDebugModule(),
                EditTextButtonsHolder(),
                ContextViewsController(activity),
                CrashDebugPanel(activity,  breakpadManager, debugParams),
        )
}
