/*
 * Dagger factory that builds a BiddingExperimentHelper from three dependencies: a bid timeout
 * config, experiment settings and a shorts visibility checker. create wraps three providers in a
 * factory. Each get() call then takes a value from every provider and passes them to newInstance,
 * which calls the helper's constructor.
 */
package mobi.garlavel.app.ab.ads;

import dagger.internal.Factory;
import javax.inject.Provider;

import ads.bidding3.BidTimeoutConfig;
import app.experiments2.ExperimentSettings;
import app.shorts.ShortsVisibilityChecker;

public final class BiddingExperimentHelper_Factory implements Factory<BiddingExperimentHelper> {
  private final Provider<BidTimeoutConfig> defaultValueProvider;

  private final Provider<ExperimentSettings> appExperimentsHelperProvider;

  private final Provider<ShortsVisibilityChecker> verticalFeedCriterionProvider;

  public BiddingExperimentHelper_Factory(Provider<BidTimeoutConfig> defaultValueProvider,
      Provider<ExperimentSettings> appExperimentsHelperProvider,
      Provider<ShortsVisibilityChecker> verticalFeedCriterionProvider) {
    this.defaultValueProvider = defaultValueProvider;
    this.appExperimentsHelperProvider = appExperimentsHelperProvider;
    this.verticalFeedCriterionProvider = verticalFeedCriterionProvider;
  }

  @Override
  public BiddingExperimentHelper get() {
    // No caching: each call reads every provider once, in constructor argument order, and builds a
    // new helper.
    return newInstance(defaultValueProvider.get(), appExperimentsHelperProvider.get(), verticalFeedCriterionProvider.get());
  }

  public static BiddingExperimentHelper_Factory create(Provider<BidTimeoutConfig> defaultValueProvider,
      Provider<ExperimentSettings> appExperimentsHelperProvider,
      Provider<ShortsVisibilityChecker> verticalFeedCriterionProvider) {
    return new BiddingExperimentHelper_Factory(defaultValueProvider, appExperimentsHelperProvider, verticalFeedCriterionProvider);
  }

  /**
   * Static, so code that already holds the three values can build the helper without going through
   * providers.
   */
  public static BiddingExperimentHelper newInstance(BidTimeoutConfig defaultValue,
      ExperimentSettings appExperimentsHelper, ShortsVisibilityChecker verticalFeedCriterion) {
    return new BiddingExperimentHelper(defaultValue, appExperimentsHelper, verticalFeedCriterion);
  }
}
