/*
 * Builds a FeaturedRequestMetaProvider from three stored providers: an AudioManager, a
 * PlayerStateChecker and an ei0.NewUserPreferences. create only stores them, and each get() call
 * builds a new object through the static newInstance.
 */
package mobi.garlavel.rest.meta;

import android.media.AudioManager;

import app.feed3.PlayerStateChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeaturedRequestMetaProvider_Factory implements Factory<FeaturedRequestMetaProvider> {

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<PlayerStateChecker> sendFlagIsNewCriterionProvider;

  private final Provider<ei0.NewUserPreferences> userDataRepositoryProvider;

  @Override
  public FeaturedRequestMetaProvider get() {
    // The audio manager provider is passed on unresolved. The other two dependencies are
    // resolved immediately, on every get().
    return newInstance(audioManagerProvider, sendFlagIsNewCriterionProvider.get(), userDataRepositoryProvider.get());
  }

  /**
   * Stores the providers without calling them, so nothing is resolved until get() runs.
   */
  public FeaturedRequestMetaProvider_Factory(Provider<AudioManager> audioManagerProvider,
      Provider<PlayerStateChecker> sendFlagIsNewCriterionProvider,
      Provider<ei0.NewUserPreferences> userDataRepositoryProvider) {
    this.audioManagerProvider = audioManagerProvider;
    this.sendFlagIsNewCriterionProvider = sendFlagIsNewCriterionProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  /**
   * Each call returns a new factory. Unlike the no-argument factories in this package, there is no
   * shared holder instance.
   */
  public static FeaturedRequestMetaProvider_Factory create(Provider<AudioManager> audioManagerProvider,
      Provider<PlayerStateChecker> sendFlagIsNewCriterionProvider,
      Provider<ei0.NewUserPreferences> userDataRepositoryProvider) {
    return new FeaturedRequestMetaProvider_Factory(audioManagerProvider, sendFlagIsNewCriterionProvider, userDataRepositoryProvider);
  }

  /**
   * Takes the audio manager as a javax.inject.Provider. get() passes its dagger.internal.Provider
   * field here, which compiles only because that type is assignable to javax.inject.Provider.
   */
  public static FeaturedRequestMetaProvider newInstance(javax.inject.Provider<AudioManager> audioManager,
      PlayerStateChecker sendFlagIsNewCriterion, ei0.NewUserPreferences userDataRepository) {
    return new FeaturedRequestMetaProvider(audioManager, sendFlagIsNewCriterion, userDataRepository);
  }
}
