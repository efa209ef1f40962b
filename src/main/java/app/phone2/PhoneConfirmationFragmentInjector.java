/*
 * Fills three fields of PhoneConfirmationFragment from outside its package, storing a delegate, a
 * presenter and a ViewModelProvider.Factory exactly as passed, with no null check.
 */
package app.phone2;

import androidx.lifecycle.ViewModelProvider;

import mobi.garlavel.gallery.items.elements.phone.PhoneConfirmationFragment;

import app.viewcontrollers.ConfirmationPresenter;
import app.viewcontrollers.PhoneConfirmationDelegate;

public final class PhoneConfirmationFragmentInjector {

    /**
     * A later call overwrites the earlier value, and nothing guards against reassignment.
     */
    public static void setPhoneConfirmRouter(PhoneConfirmationFragment instance, PhoneConfirmationDelegate router) {
        instance.phoneConfirmationRouter = router;
    }

    public static void setPhoneConfirmPresenter(PhoneConfirmationFragment instance, ConfirmationPresenter presenter) {
        instance.phoneConfirmationPresenter = presenter;
    }

    public static void setPhoneConfirmViewModelFactory(PhoneConfirmationFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
