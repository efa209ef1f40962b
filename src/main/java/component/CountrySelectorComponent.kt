/*
 * Builds the country picker's parts by hand and sets them on its fragment through
 * CountrySelectorInjector. factory() gives a Factory, and its create returns a new component.
 * inject then hands the fragment a new presenter, search controller, list controller and view
 * model factory on each call.
 */
package component

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import controllers.CountrySelectorListController
import controllers.CountrySelectorSearchController
import javax.inject.Provider
import mobi.garlavel.di.component.ActivityComponent
import mobi.garlavel.messenger.ui.registration.country.CountrySelectorFragment
import mobi.garlavel.messenger.ui.registration.country.CountrySelectorInjector
import presentation.CountrySelectorPresenter
import presentation.CountrySelectorViewModel
import viewmodel.ViewModelFactory

/**
 * The country picker's component: its presenter and controllers, and a view model factory of its
 * own, since the activity's factory maps no country view model.
 */
class CountrySelectorComponent private constructor() {

    fun inject(fragment: CountrySelectorFragment) {
        CountrySelectorInjector.setPresenter(fragment, CountrySelectorPresenter())
        CountrySelectorInjector.setSearchController(fragment, CountrySelectorSearchController())
        CountrySelectorInjector.setListController(fragment, CountrySelectorListController())
        // The map has one entry, so this factory can build only CountrySelectorViewModel, and each
        // call of its provider makes a new instance.
        CountrySelectorInjector.setViewModelFactory(
            fragment,
            ViewModelFactory(
                mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                    CountrySelectorViewModel::class.java to Provider { CountrySelectorViewModel() }
                )
            )
        )
    }

    class Factory internal constructor() {
        fun create(parent: ActivityComponent, activity: AppCompatActivity) = CountrySelectorComponent()
    }

    companion object {
        /**
         * JvmStatic lets Java callers write CountrySelectorComponent.factory() without going
         * through Companion.
         */
        @JvmStatic
        fun factory() = Factory()
    }
}
