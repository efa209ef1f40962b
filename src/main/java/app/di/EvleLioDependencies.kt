package app.di

import app.analytics4.AnalyticsEventSender
import app.auth.strings.SecretKeeper
import app.coroutines.CoroutinesDispatchersProvider
import app.feed3.ViewHolderBinder
import app.gallery.experiment.ExperimentManager
import app.installation.InstallationManager
import app.startup3.SessionTracker
import app.store.StoreFactory
import auth.AuthSessionManager
import mobi.garlavel.rest.retrofit.Authenticator

/**
 * Each getter is exposed to EvleLioInjector as a binding. Adding or removing one changes what it
 * can inject.
 */
interface EvleLioDependencies {
    val authSessionManager: AuthSessionManager
    val sessionTracker: SessionTracker
    val innerEventsTracker: AnalyticsEventSender
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val secretKeeper: SecretKeeper
    val installation: InstallationManager
    val experimentManager: ExperimentManager
    val storeFactory: StoreFactory
    val authenticator: Authenticator

    /** The gallery's binder of its shown item, which the popup marks inactive when it closes. */
    val galleryItemStateController: ViewHolderBinder
}
