/*
 * Provider functions for the GDPR flow: a text formatter, a navigator built on a FlowRouter, an
 * analytics wrapper, and the Info and Customize screen builders, each made from the GdprComponent
 * passed in.
 */
package app.gdpr

import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import app.telmevia.providers.FragmentBuilder
import app.billing.navigation.PurchasesNavigator
import app.gdpr.analytics.GdprAnalyticsTracker
import app.gdpr.text.GdprTextFormatter
import mobi.garlavel.gdpr.ui.customize.platform.CustomizeFragment
import mobi.garlavel.gdpr.ui.info.platform.InfoFragment
import app.navigation2.FlowRouter
import resources.ResourceProvider

abstract class GdprModule {

    companion object {

        fun providePresenter(
            activity: AppCompatActivity,
            resourcesProvider: ResourceProvider,
            coordinator: PurchasesNavigator,
            tosLinkProvider: Function0<String>,
        ): GdprTextFormatter {
            return GdprTextFormatter(
                activity,
                resourcesProvider,
                coordinator,
                tosLinkProvider()
            )
        }

        /**
         * Both step providers return FragmentBuilder<*>, so callers tell the Info and Customize
         * steps apart only by which provider they use.
         */
        fun provideCustomizeStep(component: GdprComponent): FragmentBuilder<*> {
            return CustomizeFragment.create(component)
        }

        fun provideAnalyticsHelper(analyticsTracker: AnalyticsLogger): GdprAnalyticsTracker {
            return GdprAnalyticsTracker(analyticsTracker)
        }

        fun provideCoordinator(router: FlowRouter): PurchasesNavigator {
            return PurchasesNavigator(router)
        }

        fun provideInfoStep(component: GdprComponent): FragmentBuilder<*> {
            return InfoFragment.create(component)
        }
    }

}
