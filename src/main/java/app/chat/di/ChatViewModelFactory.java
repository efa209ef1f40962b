package app.chat.di;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import chatdependencies.ChatDependencies;

import chatview.ChatViewModel;

public final class ChatViewModelFactory implements Factory<ChatViewModel> {
  public static ChatViewModel create(
      MessengerNavigatorFactory instance,
      AppCompatActivity activity,
      Provider<ChatDependencies> dependenciesProvider) {
    // Delegates to createToolbarHelper; the dependencies provider is passed on as it is, never
    // resolved here.
    return Preconditions.checkNotNullFromProvides(
        instance.createToolbarHelper(activity, dependenciesProvider));
  }
}
