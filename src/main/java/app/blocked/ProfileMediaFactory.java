/*
 * Obtains a BlockedUsersViewModel for one fragment from
 * BlockedUsersViewModelFactory.getBlockedUsersViewModel, passing the loader provider through
 * unchanged; a null result throws NullPointerException.
 */
package app.blocked;

import androidx.fragment.app.Fragment;

import app.blocked2.BlockedUsersLoader;
import app.blocked2.BlockedUsersViewModel;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProfileMediaFactory {
    public static BlockedUsersViewModel createMediaController(BlockedUsersViewModelFactory factory, Fragment fragment, Provider<BlockedUsersLoader> provider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(factory.getBlockedUsersViewModel(fragment, provider));
    }
}
