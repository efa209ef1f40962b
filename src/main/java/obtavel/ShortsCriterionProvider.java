/*
 * Hands four feature booleans and eight providers of toolbar controllers and criteria to the
 * resolver module, which picks the ToolbarController. A null result from the module throws. Since
 * the controllers arrive as Providers, only those the resolver actually calls get on are created.
 */
package obtavel;

import app.shorts.ShortsVisibilityChecker;

import javax.inject.Provider;

import criterion.ShuffleChannelCriterion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gallery.tabs.AbpvNdToolbarController;
import gallery.tabs.FeaturedCollectiveTopMenuToolbarController;
import gallery.tabs.GamesToolbarController;
import gallery.tabs.ShortsToolbarController;
import gallery.tabs.ShuffleChannelToolbarController;
import gallery.tabs.ToolbarController;

import mobi.garlavel.app.features.ShortsCriterion;

@SuppressWarnings("all")
public final class ShortsCriterionProvider implements Factory<ToolbarController> {

  /**
   * Static and stateless, so generated components can call it directly with their own providers.
   */
  public static ToolbarController provideShortsCriterion(ToolbarLayoutResolver module,
      boolean improveRecommendations, boolean subsTabImproved, boolean delightImproveGalleryMenu,
      boolean newSectionTabs,
      Provider<FeaturedCollectiveTopMenuToolbarController> featuredCollectiveTopMenuToolbarController,
      Provider<ShuffleChannelToolbarController> shuffleChannelToolbarController,
      Provider<ShortsVisibilityChecker> shortsVisibilityChecker,
      Provider<AbpvNdToolbarController> abpvNdToolbarController, Provider<GamesToolbarController> gamesToolbarController,
      Provider<ShuffleChannelCriterion> shuffleChannelCriterion,
      Provider<ShortsToolbarController> shortsToolbarController, Provider<ShortsCriterion> shortsCriterion) {
    // The four booleans are forwarded by position. Swapping two of them would still compile, so
    // the order must follow resolveToolbarController's parameter order.
    return Preconditions.checkNotNullFromProvides(module.resolveToolbarController(improveRecommendations, subsTabImproved, delightImproveGalleryMenu, newSectionTabs, featuredCollectiveTopMenuToolbarController, shuffleChannelToolbarController, shortsVisibilityChecker, abpvNdToolbarController, gamesToolbarController, shuffleChannelCriterion, shortsToolbarController, shortsCriterion));
  }
}
