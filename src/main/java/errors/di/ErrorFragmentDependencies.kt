package errors.di

import coordinator.Coordinator
import dispatchers.DispatchersProvider

/**
 * What the error fragment component needs from its host.
 */
interface ErrorFragmentDependencies {

    val errorRequester: Coordinator

    val coroutinesDispatchersProvider: DispatchersProvider
}
