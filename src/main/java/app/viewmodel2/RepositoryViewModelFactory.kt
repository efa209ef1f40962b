/*
 * Gets a RepositoryViewModel scoped to the given fragment, wrapping the repository through
 * ProviderBaseFactory. If the fragment already holds one, ViewModelProvider returns that instance,
 * so a later repository argument is not used.
 */
package app.viewmodel2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ViewModelHelper
import data.Repository
import data.RepositoryViewModel

public class RepositoryViewModelFactory {
    private fun wrapRepository(repository: Repository): RepositoryViewModel {
        return RepositoryViewModel(repository)
    }

    public fun createViewModel(fragment: Fragment, repository: Repository): RepositoryViewModel =
            ViewModelProvider(fragment, ViewModelHelper.ProviderBaseFactory { wrapRepository(repository) }).get(RepositoryViewModel::class.java)
}
