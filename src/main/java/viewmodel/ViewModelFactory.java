/*
 * Creates ViewModels from an injected map of class to provider: create looks up an exact class
 * match first, then takes the first registered class assignable to the requested one, and casts
 * the chosen provider's result to the requested type.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> modelProviders;

    @Inject
    public ViewModelFactory(Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> modelProviders) {
        this.modelProviders = modelProviders;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        javax.inject.Provider<ViewModel> provider = modelProviders.get(modelClass);
        if (provider == null) {
            //check if the requested class is subclass of one of the registered types
            for (Map.Entry<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> entry: modelProviders.entrySet()) {
                // Matches when the registered class is the requested class or a subtype; with
                // several matches, the map's iteration order decides.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    provider = entry.getValue();
                    break;
                }
            }
        }

        if (provider == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        try {
            //noinspection unchecked
            return (T) provider.get();
        } catch (Exception e) {
            // Any exception from the provider is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
