/*
 * Static setters that fill CountrySelectorFragment's package-private dependency fields. The
 * fragment reads these fields in createViewModel, onViewCreated and onDestroyView, so all four
 * must be assigned before those methods run.
 */
package mobi.garlavel.messenger.ui.registration.country;

import androidx.lifecycle.ViewModelProvider;

import controllers.CountrySelectorListController;
import controllers.CountrySelectorSearchController;

import presentation.CountrySelectorPresenter;

public final class CountrySelectorInjector {
    public static void setPresenter(CountrySelectorFragment fragment, CountrySelectorPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void setListController(CountrySelectorFragment fragment, CountrySelectorListController controller) {
        fragment.listController = controller;
    }

    public static void setSearchController(CountrySelectorFragment fragment, CountrySelectorSearchController controller) {
        fragment.searchController = controller;
    }

    /**
     * The factory is read only when createViewModel builds the view model provider.
     */
    public static void setViewModelFactory(CountrySelectorFragment fragment, ViewModelProvider.Factory factory) {
        fragment.viewModelFactory = factory;
    }
}
