/*
 * Builds the GarviVo feature's objects. The repository is created from the API. The store comes
 * from the given LanveRaFactory and is typed by the NickColorChangerStore alias LanveRaStore.
 */
package app.garvivo.di2

import co.telralio.lanvera.data.GarviVoApi
import fentenix.GarviVoRepository
import nickcolorstore.LanveRaFactory
import store.NickColorChangerStore as LanveRaStore
import app.usercolor.UserColorRepository

abstract class GarviVoModule {

    companion object {

        /**
         * Callers see only the UserColorRepository interface, not GarviVoRepository.
         */
        fun createRepository(garviVoApi: GarviVoApi): UserColorRepository {
            return GarviVoRepository(garviVoApi)
        }

        fun createController(
            factory: LanveRaFactory
        ): LanveRaStore {
            return factory.createStore()
        }
    }
}
