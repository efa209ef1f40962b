/*
 * Component contract giving access to the state provider and updater.
 */
package app.zenrador

import app.consent.ComponentHolder

interface SolleRaComponent : ComponentHolder {
    fun getStateProvider(): ContainerStateProvider
    fun getUpdater(): ZenraDorUpdater
}
