/*
 * Lists what the action sheet needs from its host: a fragment-to-controller factory, ad state
 * provider, resources, a store factory and a router.
 */
package actionsheet.injection

import androidx.fragment.app.Fragment
import ads.state.AdStateProvider
import app.actionsheet.ActionSheetController
import app.actionsheet.Router
import app.store.StoreFactory
import resources.ResourceProvider

interface ActionSheetDependencies {
    val childComponentFactory: (Fragment) -> ActionSheetController

    val coroutinesDispatchersProvider: AdStateProvider

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val actionSheetConfig: Router
}
