package app.chat.di;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation3.AppFlowCoordinator;

import app.phone2.PhoneStateViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import chatdependencies.ChatSettingsDependencies;

import chatsettings.ChatSettingsViewModel;

public final class ChatSettingsViewModelFactory implements Factory<ChatSettingsViewModel> {
  public static ChatSettingsViewModel create(
      MessengerNavigatorFactory instance,
      AppCompatActivity activity,
      Provider<PhoneStateViewModel> phoneViewModel,
      Provider<AppFlowCoordinator> flowCoordinatorViewModelProvider,
      Provider<ChatSettingsDependencies> dependenciesProvider) {
    // Delegates to createNavigator on the given instance; the three providers are passed on as
    // they are, so this class never calls get on any of them.
    return Preconditions.checkNotNullFromProvides(
        instance.createNavigator(
            activity,
            phoneViewModel,
            flowCoordinatorViewModelProvider,
            dependenciesProvider));
  }
}
