package app.survey.di

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory
import app.toolbar.ToolbarHeightSource
import cache.PrefsEditor
import config.ConfigProvider
import survey.ShareInfo
import survey.SurveySource
import survey.SurveyWebViewLoader

/**
 * What the survey dialog's graph reads from the feature component (app.di.component.FeatureComponent):
 * the host's FeatureDependencies handed on under the getter names that graph calls
 * (app.di.component.ComponentFactory shows the pairing).
 */
interface SurveyDependencies {
    val configProvider: ConfigProvider
    val deviceInfoProvider: ToolbarHeightSource
    val analyticsTracker: AnalyticsLogger
    val surveyRouter: ShareInfo
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val storeFactory: StoreFactory
    val surveyStore: SurveyWebViewLoader
    val surveyNavigator: SurveySource
}
