package app.chat.di;

import androidx.appcompat.app.AppCompatActivity;

import app.messenger.MessengerNavigator;
import app.navigation3.AppFlowCoordinator;

import app.phone2.PhoneStateViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import phonerequest.presenter.PhoneRequestPresenterContract;

public final class ChatSettingsViewModelFactory implements Factory<PhoneRequestPresenterContract> {
  public static PhoneRequestPresenterContract create(
      MessengerNavigatorFactory instance,
      AppCompatActivity activity,
      Provider<PhoneStateViewModel> phoneViewModel,
      Provider<AppFlowCoordinator> flowCoordinatorViewModelProvider,
      Provider<MessengerNavigator> dependenciesProvider) {
    // Delegates to createNavigator on the given instance; the three providers are passed on in
    // DoubleCheck.lazy, so this class never calls get on any of them.
    return Preconditions.checkNotNullFromProvides(
        instance.createNavigator(
            activity,
            DoubleCheck.lazy(phoneViewModel),
            DoubleCheck.lazy(flowCoordinatorViewModelProvider),
            DoubleCheck.lazy(dependenciesProvider)));
  }
}
