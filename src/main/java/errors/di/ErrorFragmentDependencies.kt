/*
 * Dependencies an ErrorFragment component needs: a Coordinator and an AdStateProvider.
 */
package errors.di

import coordinator.Coordinator
import ads.state.AdStateProvider

interface ErrorFragmentDependencies {

    val errorRequester: Coordinator

    fun getCoroutinesDispatchersProvider(): AdStateProvider
}
