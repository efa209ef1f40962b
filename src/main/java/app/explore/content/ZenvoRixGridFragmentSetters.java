/*
 * Static helpers that each write one dependency straight into a field of a given
 * ZenvoRixGridFragment; since that class sits in another package, every target field must be
 * public. No call checks its argument, so null is stored as given, calls may come in any order,
 * and a repeated call overwrites the earlier value.
 */
package app.explore.content;

import app.explore.coordinator.ExploreNavigator;
import app.explore.sections.FeedTransformer;
import app.player.ExoPlayerFactory;
import app.playback.PlaybackScrollController;

import feed.cache.FeedCacheRepository;

import media.cache.MediaCacheFactory;

import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixGridFragment;
import mobi.garlavel.social.share.ShareController;

import share.sheet.LinkShareView;

public final class ZenvoRixGridFragmentSetters {

	/**
	 * Method names do not match the stored types, so go by the parameter: here the
	 * PlaybackScrollController ends up in diller.
	 */
	public static void setGridPresenter(ZenvoRixGridFragment zenvoRixGridFragment, PlaybackScrollController callback) {
		zenvoRixGridFragment.diller = callback;
	}

	public static void setGridAdapter(ZenvoRixGridFragment zenvoRixGridFragment, ExoPlayerFactory callback) {
		zenvoRixGridFragment.exoPlayerFactory = callback;
	}

	/**
	 * The MediaCacheFactory is kept in zenvoRixSimpleCacheProvider.
	 */
	public static void setGridLayoutProvider(ZenvoRixGridFragment zenvoRixGridFragment, MediaCacheFactory callback) {
		zenvoRixGridFragment.zenvoRixSimpleCacheProvider = callback;
	}

	public static void setGridDataSource(ZenvoRixGridFragment zenvoRixGridFragment, ExploreNavigator callback) {
		zenvoRixGridFragment.navigator = callback;
	}

	public static void setGridRouter(ZenvoRixGridFragment zenvoRixGridFragment, FeedCacheRepository callback) {
		zenvoRixGridFragment.repository = callback;
	}

	public static void setShareHandler(ZenvoRixGridFragment zenvoRixGridFragment, ShareController callback) {
		zenvoRixGridFragment.shareController = callback;
	}

	/**
	 * The LinkShareView is kept in sharePopupController.
	 */
	public static void setGridAnalytics(ZenvoRixGridFragment zenvoRixGridFragment, LinkShareView callback) {
		zenvoRixGridFragment.sharePopupController = callback;
	}

	public static void setGridNavigator(ZenvoRixGridFragment zenvoRixGridFragment, FeedTransformer callback) {
		zenvoRixGridFragment.transformer = callback;
	}
}
