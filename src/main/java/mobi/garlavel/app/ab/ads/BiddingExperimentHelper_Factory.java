package mobi.garlavel.app.ab.ads;

import d30.c_2;
import d30.f_2;

import ads.bidding3.BidTimeoutConfig;
import app.experiments2.ExperimentSettings;
import app.shorts.ShortsVisibilityChecker;

public final class BiddingExperimentHelper_Factory implements c_2<BiddingExperimentHelper> {
  private final f_2<BidTimeoutConfig> defaultValueProvider;

  private final f_2<ExperimentSettings> appExperimentsHelperProvider;

  private final f_2<ShortsVisibilityChecker> verticalFeedCriterionProvider;

  public BiddingExperimentHelper_Factory(f_2<BidTimeoutConfig> defaultValueProvider,
      f_2<ExperimentSettings> appExperimentsHelperProvider,
      f_2<ShortsVisibilityChecker> verticalFeedCriterionProvider) {
    this.defaultValueProvider = defaultValueProvider;
    this.appExperimentsHelperProvider = appExperimentsHelperProvider;
    this.verticalFeedCriterionProvider = verticalFeedCriterionProvider;
  }

  /**
   * Every call builds a new BiddingExperimentHelper from whatever the three providers return at
   * that moment; this factory caches nothing itself.
   */
  @Override
  public BiddingExperimentHelper get() {
    return newInstance(defaultValueProvider.get(), appExperimentsHelperProvider.get(), verticalFeedCriterionProvider.get());
  }

  public static BiddingExperimentHelper_Factory create(f_2<BidTimeoutConfig> defaultValueProvider,
      f_2<ExperimentSettings> appExperimentsHelperProvider,
      f_2<ShortsVisibilityChecker> verticalFeedCriterionProvider) {
    return new BiddingExperimentHelper_Factory(defaultValueProvider, appExperimentsHelperProvider, verticalFeedCriterionProvider);
  }

  /**
   * Argument order must match the BiddingExperimentHelper constructor: timeout config, then
   * experiment settings, then the visibility checker. Swapping two providers of different types
   * would not compile.
   */
  public static BiddingExperimentHelper newInstance(BidTimeoutConfig defaultValue,
      ExperimentSettings appExperimentsHelper, ShortsVisibilityChecker verticalFeedCriterion) {
    return new BiddingExperimentHelper(defaultValue, appExperimentsHelper, verticalFeedCriterion);
  }
}
