/*
 * Supplies a ChatQueryViewModel from the fragment's ViewModelStore. Unlike the activity-scoped
 * chat view models, each fragment gets its own instance, and the factory creates it only on the
 * first request.
 */
package app.di3

import dagger.Module
import dagger.Provides
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.chat.viewmodel.ChatQueryViewModel
import app.viewmodel.ViewModelHelper

@Module
class FragmentViewModelModule {

    private fun createFragmentViewModel(): ChatQueryViewModel {
        return ChatQueryViewModel()
    }

    @Provides
    fun provideFragmentViewModel(fragment: Fragment): ChatQueryViewModel {
        return ViewModelProvider(fragment, ViewModelHelper.ProviderBaseFactory { createFragmentViewModel() })
            .get(ChatQueryViewModel::class.java)
    }
}
