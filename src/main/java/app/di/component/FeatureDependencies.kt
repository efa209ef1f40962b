/*
 * Lists the objects that must be supplied from outside to build a FeatureComponent, on top of what
 * DependencyBase requires.
 */
package app.di.component

import analytics.AnalyticsLogger
import app.store.StoreFactory
import app.toolbar.ToolbarHeightSource
import ads.state.AdStateProvider
import cache.PrefsEditor
import config.ConfigProvider
import app.consent.DependencyBase
import survey.ShareInfo
import survey.SurveySource
import survey.SurveyWebViewLoader

interface FeatureDependencies : DependencyBase {
    val cacheRepository: ConfigProvider
    /**
     * Supplies a ToolbarHeightSource despite its name; likewise featureRouter holds ShareInfo and
     * stateHolder a SurveyWebViewLoader.
     */
    val navigationApi: ToolbarHeightSource
    val analyticsTracker: AnalyticsLogger
    val featureRouter: ShareInfo
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val storeFactory: StoreFactory
    val stateHolder: SurveyWebViewLoader
    val config: SurveySource
}
