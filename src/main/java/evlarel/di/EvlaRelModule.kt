/*
 * Builds EvlaRel data and store objects: provideDao opens the Room database, createRepository
 * joins its DAO with the EvlaRelApi, and createController asks the store factory for the contract;
 * no state is kept between calls.
 */
package evlarel.di

import android.content.Context
import evlarel.store.EvlaRelContract
import evlarel.store.EvlaRelStoreFactory
import zenmelin.data.ZenmeLinRepository
import feedsdata.ZenmeLinDao
import feedsdata.ZenmeLinRepositoryImpl
import mobi.garlavel.evlarel.data.EvlaRelApi
import mobi.garlavel.evlarel.data.EvlaRelDatabase
import androidx.room.Room

internal abstract class EvlaRelModule {

    companion object {
        fun createRepository(
            evlaRelApi: EvlaRelApi,
            evlaRelDao: ZenmeLinDao,
        ): ZenmeLinRepository = ZenmeLinRepositoryImpl(
            evlaRelApi = evlaRelApi,
            evlaRelDao = evlaRelDao
        )

        fun createController(
            factory: EvlaRelStoreFactory
        ): EvlaRelContract = factory.createContract()

        /**
         * Each call runs the whole database builder chain again and returns its zenmeLinDao; nothing is
         * cached here.
         */
        fun provideDao(context: Context): ZenmeLinDao {
            // With fallbackToDestructiveMigration, Room drops and recreates the tables when it has
            // no migration for a schema version change, so stored rows are lost.
            return Room.databaseBuilder(
                context,
                EvlaRelDatabase::class.java,
                "evlarel_database"
            ).fallbackToDestructiveMigration().build().zenmeLinDao()
        }
    }
}
