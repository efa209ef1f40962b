/*
 * Builds fragment-scoped view models through ViewModelProvider, so a second request for the same
 * fragment returns the instance already held in that fragment's store. Each public method hands
 * ViewModelHelper.ProviderBaseFactory a lambda that calls a private creator. ViewModelProvider
 * asks its factory for a new instance only when the store holds none of that class. The injected
 * Provider's get() sits inside the creator, so the loader or repository is obtained at that point.
 */
package app.blocked

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.blocked2.BlockedUsersLoader
import app.blocked2.BlockedUsersViewModel
import app.profile.ProfileViewModel
import ads.state.AdStateProvider
import app.viewmodel.ViewModelHelper
import usercache.UserCacheRepository
import javax.inject.Provider
import dagger.Module
import dagger.Provides

/** Gives a profile fragment its one ProfileViewModel, kept in the fragment's view model store (the fragment and its presenters share it). */
@Module
class BlockedUsersViewModelFactory {

    fun getBlockedUsersViewModel(
        blockedUsersFragment: Fragment,
        blockedUsersLoaderProvider: Provider<BlockedUsersLoader>
    ): BlockedUsersViewModel {
        // The fragment is the store owner, so the view model outlives configuration changes but
        // not the fragment itself.
        return ViewModelProvider(
            blockedUsersFragment,
            ViewModelHelper.ProviderBaseFactory { createBlockedUsersViewModel(blockedUsersLoaderProvider) }
        ).get(BlockedUsersViewModel::class.java)
    }

    @Provides
    fun getUserListViewModel(
        fragment: Fragment,
        userCacheRepositoryProvider: Provider<UserCacheRepository>,
        dispatchersProvider: AdStateProvider
    ): ProfileViewModel {
        return ViewModelProvider(
            fragment,
            ViewModelHelper.ProviderBaseFactory {
                createUserListViewModel(
                    userCacheRepositoryProvider,
                    dispatchersProvider
                )
            }).get(ProfileViewModel::class.java)
    }

    private fun createBlockedUsersViewModel(
        blockedUsersLoaderProvider: Provider<BlockedUsersLoader>
    ): BlockedUsersViewModel {
        return BlockedUsersViewModel(blockedUsersLoaderProvider.get())
    }

    private fun createUserListViewModel(
        userCacheRepositoryProvider: Provider<UserCacheRepository>,
        dispatchersProvider: AdStateProvider
    ): ProfileViewModel {
        return ProfileViewModel(
            repository = userCacheRepositoryProvider.get(),
            dispatchersProvider = dispatchersProvider,
        )
    }
}
