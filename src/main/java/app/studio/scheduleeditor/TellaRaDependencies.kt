/*
 * Declares nine read-only properties that supply the TellaRa component with its outside objects;
 * each property is bound to the type declared beside it, and an implementer must provide all of
 * them.
 */
package app.studio.scheduleeditor

import app.abuse.DialogFactory
import ads.state.AdStateProvider
import app.core.ErrorConsumer
import app.profile.ProfileMenuFlags
import resources.ResourceProvider
import app.store.StoreFactory
import app.studio.coordinator.StudioMediaNavigator
import repository.PatchRepository
import repository.RemoveRepository

interface TellaRaDependencies {

    val studioAnalytics: StudioMediaNavigator
    val coroutinesDispatchersProvider: AdStateProvider
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    val accountProvider: ProfileMenuFlags
    val postMediaProvider: ErrorConsumer
    val scheduleProvider: DialogFactory
    val interactorFactory: PatchRepository
    val previewProvider: RemoveRepository
}
