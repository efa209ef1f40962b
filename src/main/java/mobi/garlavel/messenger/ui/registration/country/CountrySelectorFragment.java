/*
 * Hosts the country selector screen. onCreate builds a CountrySelectorComponent from the
 * activity's component and injects the presenter, both controllers and the view-model factory. The
 * view is inflated from a layout. Once the view exists, the presenter, the search controller and
 * the list controller attach in that order. They detach in the reverse order before the view is
 * torn down. createViewModel supplies the view model through the injected factory.
 */
package mobi.garlavel.messenger.ui.registration.country;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import co.briroto.x.R;

import component.CountrySelectorComponent;

import controllers.CountrySelectorListController;
import controllers.CountrySelectorSearchController;

import app.fragment.injection.Injector;

import mobi.garlavel.di.component.ActivityComponent;
import mobi.garlavel.main.toolbar.ToolbarFragment;

import presentation.CountrySelectorPresenter;
import presentation.CountrySelectorViewModel;

import viewmodel.ViewModelHost;

public class CountrySelectorFragment extends ToolbarFragment implements ViewModelHost<CountrySelectorViewModel> {
    /**
     * Package-private so that CountrySelectorInjector can assign these fields from the same
     * package.
     */
    CountrySelectorPresenter presenter;
    CountrySelectorSearchController searchController;
    CountrySelectorListController listController;
    ViewModelProvider.Factory viewModelFactory;

    @Override
    public CountrySelectorViewModel createViewModel() {
        // Using this fragment as the owner scopes the view model to the fragment's ViewModelStore,
        // so repeated calls return the same instance while that store lives.
        return new ViewModelProvider(this, viewModelFactory).get(CountrySelectorViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so every field is already set when the base
        // class's onCreate code runs.
        ActivityComponent activityComponent = Injector.requireActivityComponent(requireActivity());
        CountrySelectorComponent.factory()
                .create(activityComponent, (AppCompatActivity) requireActivity())
                .inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.messenger_country_search_screen, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detaches in the reverse of the attach order in onViewCreated, so the presenter is
        // released last.
        listController.detach();
        searchController.detach();
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching happens after super.onViewCreated, so the base toolbar setup for the view is
        // done before the presenter and controllers use the fragment.
        presenter.attach(this);
        searchController.attach(this);
        listController.attach(this);
    }
}
