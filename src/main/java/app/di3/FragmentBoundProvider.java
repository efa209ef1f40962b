/*
 * Obtains the ViewedElementsViewModel for a Fragment by passing it and an ElementsViewModelFactory
 * to ExtraElementsModule.obtainElementsViewModel.
 */
package app.di3;

import androidx.fragment.app.Fragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import elements.ViewedElementsViewModel;
import elements.ElementsViewModelFactory;

public final class FragmentBoundProvider {
    public static ViewedElementsViewModel provide(ExtraElementsModule extraElementsModule, Fragment fragment, ElementsViewModelFactory elementsViewModelFactory) {
        // A null view model from the module throws NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(extraElementsModule.obtainElementsViewModel(fragment, elementsViewModelFactory));
    }
}
