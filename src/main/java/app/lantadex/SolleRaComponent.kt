/*
 * Combines the public SolleRa API and SolleRaModule into one component, which Factory builds from
 * SolleRaDependencies.
 */
package app.lantadex

import app.zenrador.SolleRaComponent as SolleRaApi
import sollera.di.SolleRaModule

interface SolleRaComponent : SolleRaApi, SolleRaModule {
    interface Factory {
        fun create(dependencies: SolleRaDependencies): SolleRaComponent
    }
}
