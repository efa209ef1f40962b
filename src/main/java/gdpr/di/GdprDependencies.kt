/*
 * Lists what the GDPR component needs from outside, passed in through its factory.
 */
package gdpr.di

import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsLogger
import app.consent2.VendorListStore
import app.store.StoreFactory
import coroutines.CoroutinesDispatchersProvider
import app.consent.DependencyBase
import gdpr.api.GdprDialog
import gdpr.api.GdprScreenState
import gdpr.api.GvlLoaderListener
import mobi.garlavel.gdpr.data.GdprApi
import resources.ResourceProvider

interface GdprDependencies : DependencyBase {

    /**
     * Given as a function, so the label is read each time it is invoked instead of being fixed
     * when the component is created.
     */
    val labelProvider: () -> String

    /**
     * Builds a dialog for whichever activity is passed, once per call.
     */
    val dialogFactory: (AppCompatActivity) -> GdprDialog

    val consentStorage: VendorListStore

    val analytics: AnalyticsLogger

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val gdprConfig: GdprScreenState

    val gdprRouter: GvlLoaderListener

    val gdprApi: GdprApi
}
