/*
 * Provision helper that obtains a ProfileViewModel from
 * BlockedUsersViewModelFactory.getUserListViewModel for one fragment, passing the cache repository
 * provider and dispatchers straight through.
 */
package app.blocked;

import androidx.fragment.app.Fragment;

import app.profile.ProfileViewModel;
import coroutines.CoroutinesDispatchersProvider;
import usercache.UserCacheRepository;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProfileLoaderFactory {
    public static ProfileViewModel createLoader(BlockedUsersViewModelFactory factory, Fragment fragment, Provider<UserCacheRepository> provider, CoroutinesDispatchersProvider coroutinesDispatchersProvider) {
        // checkNotNullFromProvides throws NullPointerException if getUserListViewModel returns
        // null, so callers never receive a null view model.
        return dagger.internal.Preconditions.checkNotNullFromProvides(factory.getUserListViewModel(fragment, provider, coroutinesDispatchersProvider));
    }
}
