package viewmodel;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * A screen (a fragment) that owns a view model and a view for the presenters bound to it: the
 * presenters observe the view model with the host as lifecycle owner and find their views in
 * {@link #getView()}.
 */
public interface ViewModelHost<VM extends ViewModel> extends LifecycleOwner {

    /** Creates or finds the host's view model; a ViewModelProvider hands back the same one each time. */
    VM createViewModel();

    default VM getViewModel() {
        return createViewModel();
    }

    View getView();
}
