/*
 * Static factory that builds a PhoneRequestViewContract by passing the activity and the
 * toolbar-controller provider to MessengerNavigatorFactory.createToolbarHelper.
 */
package app.chat.di;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import phonerequest.view.PhoneRequestViewContract;

import toolbar.MessengerRegistrationToolbarController;

public final class ChatViewModelFactory implements Factory<PhoneRequestViewContract> {
  /**
   * The result goes through checkNotNullFromProvides, so a null from createToolbarHelper throws
   * here instead of being returned to the caller.
   */
  public static PhoneRequestViewContract create(
      MessengerNavigatorFactory instance,
      AppCompatActivity activity,
      Provider<MessengerRegistrationToolbarController> dependenciesProvider) {
    // Delegates to createToolbarHelper; the dependencies provider is passed on in DoubleCheck.lazy,
    // never resolved here.
    return Preconditions.checkNotNullFromProvides(
        instance.createToolbarHelper(activity, DoubleCheck.lazy(dependenciesProvider)));
  }
}
