/*
 * Fills three fields of PhoneRequestingFragment from outside its package, storing a presenter, a
 * router and a ViewModelProvider.Factory exactly as passed, with no null check.
 */
package app.phone2;

import androidx.lifecycle.ViewModelProvider;

import mobi.garlavel.gallery.items.elements.phone.PhoneRequestingFragment;

import app.phone.MessengerRegistrationViewController;
import app.phone.PhoneConfirmationController;

public final class PhoneRequestingFragmentInjector {

    public static void setPhoneRequestPresenter(PhoneRequestingFragment instance, MessengerRegistrationViewController presenter) {
        instance.presenter = presenter;
    }

    public static void setPhoneRequestRouter(PhoneRequestingFragment instance, PhoneConfirmationController router) {
        instance.router = router;
    }

    /**
     * Like the other setters, this one is independent of call order and overwrites any earlier
     * factory.
     */
    public static void setPhoneRequestViewModelFactory(PhoneRequestingFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
