/*
 * Groups the values that SolleRaFactory.create receives as a single object: an API client, a
 * client id and providers whose types come from other modules. Implementers supply each one as a
 * read-only property.
 */
package app.melririo

import ads.state.AdStateProvider
import app.zenrador.ZenraDorListener
import app.zenrador.UserInfoInterop
import app.store.StoreFactory
import lantadex.ui.LantaDexDialogHelper
import co.telralio.sollera.data.ZenraDorApi
import resources.ResourceProvider

interface SolleRaDependencies {
    val zenraDorApi: ZenraDorApi
    val clientId: String
    val navigator: UserInfoInterop
    val imageLoader: LantaDexDialogHelper
    val zenraDorRepository: ZenraDorListener
    val resourcesProvider: ResourceProvider
    val coroutinesDispatchersProvider: AdStateProvider
    val storeFactory: StoreFactory
}
