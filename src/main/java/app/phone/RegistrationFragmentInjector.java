/*
 * Static helpers that write dependencies straight into a MessengerRegistrationFragment's fields:
 * the registration view controller, the phone error controller and the view-model factory.
 */
package app.phone;

import androidx.lifecycle.j1_2;

import mobi.garlavel.messenger.ui.registration.phone.MessengerRegistrationFragment;

public final class RegistrationFragmentInjector {
	/**
	 * Each helper only assigns the field, with no null check, so passing null leaves the fragment
	 * holding null.
	 */
	public static void injectMessengerRegistrationViewController(MessengerRegistrationFragment instance, MessengerRegistrationViewController messengerRegistrationViewController) {
		instance.messengerRegistrationViewController = messengerRegistrationViewController;
	}

	public static void injectPhoneErrorViewController(MessengerRegistrationFragment instance, PhoneConfirmationController phoneErrorViewController) {
		instance.phoneErrorViewController = phoneErrorViewController;
	}

	public static void injectViewModelFactory(MessengerRegistrationFragment instance, j1_2.c_2 viewModelFactory) {
		instance.viewModelFactory = viewModelFactory;
	}
}
