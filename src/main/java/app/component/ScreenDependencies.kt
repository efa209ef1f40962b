/*
 * What a screen needs from outside, on top of DependencyBase: a function from Fragment to
 * ActionSheetController, an AdStateProvider exposed as coroutinesDispatchersProvider, resources, a
 * StoreFactory and a Router.
 */
package app.component

import ads.state.AdStateProvider
import androidx.fragment.app.Fragment
import app.actionsheet.ActionSheetController
import app.actionsheet.Router
import app.store.StoreFactory
import app.consent.DependencyBase
import resources.ResourceProvider

interface ScreenDependencies:DependencyBase {
    val screenFactory: (Fragment) -> ActionSheetController
    val coroutinesDispatchersProvider: AdStateProvider
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    val router: Router
}
