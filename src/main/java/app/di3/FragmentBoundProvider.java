package app.di3;

import androidx.fragment.app.Fragment;
import inject.Factory;
import inject.Preconditions;
import elements.ViewedElementsViewModel;
import elements.ElementsViewModelFactory;

public final class FragmentBoundProvider implements Factory<ViewedElementsViewModel> {
    public static ViewedElementsViewModel provide(ExtraElementsModule extraElementsModule, Fragment fragment, ElementsViewModelFactory elementsViewModelFactory) {
        // The fragment and factory go to obtainElementsViewModel unchanged; nothing is kept here,
        // so every call goes back to the module.
        return Preconditions.checkNotNullFromProvides(extraElementsModule.obtainElementsViewModel(fragment, elementsViewModelFactory));
    }
}
