package mobi.garlavel.rest.meta;

import android.media.AudioManager;

import app.feed3.PlayerStateChecker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory for FeaturedRequestMetaProvider. Each get() builds a new instance and does not
 * cache it.
 */
public final class FeaturedRequestMetaProvider_Factory implements Factory<FeaturedRequestMetaProvider> {

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<PlayerStateChecker> sendFlagIsNewCriterionProvider;

  private final Provider<ei0.NewUserPreferences> userDataRepositoryProvider;

  @Override
  public FeaturedRequestMetaProvider get() {
    // The audio manager is wrapped in DoubleCheck.lazy, so it is resolved on first use and then
    // reused. The other two dependencies are resolved immediately, on every get().
    return newInstance(DoubleCheck.lazy(audioManagerProvider), sendFlagIsNewCriterionProvider.get(), userDataRepositoryProvider.get());
  }

  public FeaturedRequestMetaProvider_Factory(Provider<AudioManager> audioManagerProvider,
      Provider<PlayerStateChecker> sendFlagIsNewCriterionProvider,
      Provider<ei0.NewUserPreferences> userDataRepositoryProvider) {
    this.audioManagerProvider = audioManagerProvider;
    this.sendFlagIsNewCriterionProvider = sendFlagIsNewCriterionProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  public static FeaturedRequestMetaProvider_Factory create(Provider<AudioManager> audioManagerProvider,
      Provider<PlayerStateChecker> sendFlagIsNewCriterionProvider,
      Provider<ei0.NewUserPreferences> userDataRepositoryProvider) {
    return new FeaturedRequestMetaProvider_Factory(audioManagerProvider, sendFlagIsNewCriterionProvider, userDataRepositoryProvider);
  }

  /**
   * Builds the object directly, without a factory, when the caller already holds the dependencies.
   */
  public static FeaturedRequestMetaProvider newInstance(Lazy<AudioManager> audioManager,
      PlayerStateChecker sendFlagIsNewCriterion, ei0.NewUserPreferences userDataRepository) {
    return new FeaturedRequestMetaProvider(audioManager, sendFlagIsNewCriterion, userDataRepository);
  }
}
