/*
 * Extends the base deep-link resolver with a mirror-host pattern, tried first when extracting
 * content ids and added as an extra match for content links; other links get the base behaviour.
 */
package links;

import android.net.Uri;
import android.text.TextUtils;

import app.chat.criteria.ChatEnabledCriterion;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.feed3.FeedTypeProvider;

import app.deeplink.DeepLinkPatterns;
import app.deeplink.DeepLinkResolver;
import app.deeplink.LinkMatcher;

import app.chat.blocked.ChatFeatures;

import safemode.StoreSafeModeCriterion;

import studio.StudioNavigator;

public class MirrorSiteDeepLinkResolver extends DeepLinkResolver {

	/**
	 * Optional http or https scheme, the host path, then up to nine word characters as group 2,
	 * with an optional trailing slash and query; mirror.example/i/abc12?x=1 gives abc12, while a
	 * ten-character id matches nothing.
	 */
	private static final Pattern MIRROR_LINK_PATTERN = Pattern.compile("^(?:https?://)?(mirror\\.example/i/(\\w{0,9}))(?:/)?(?:\\?.+|$)");

	public MirrorSiteDeepLinkResolver(DeepLinkPatterns deepLinkPatterns, ChatEnabledCriterion chatEnabledCriterion, ChatFeatures chatFeatures, FeedTypeProvider feedTypeProvider, StoreSafeModeCriterion safeModeCriterion, StudioNavigator studioNavigator) {
		super(deepLinkPatterns, chatEnabledCriterion, chatFeatures, feedTypeProvider, safeModeCriterion, studioNavigator);
	}

	@Override
	public String extractContentId(Uri uri) {

		List<Pattern> patterns = Collections.singletonList(MIRROR_LINK_PATTERN);

		String result = LinkMatcher.INSTANCE.findFirstGroup(uri.toString(), patterns, 2);
		// An empty id, as from mirror.example/i/ alone, or a null result falls through to the base
		// extraction.
		if (!TextUtils.isEmpty(result)) {
			return result;
		} else {
			return super.extractContentId(uri);
		}
	}

	@Override
	public boolean isContentLink(Uri uri) {
		List<Pattern> patterns = Collections.singletonList(MIRROR_LINK_PATTERN);
		// The base check runs first and short-circuits, so the mirror pattern is only tried on
		// links it rejects.
		return super.isContentLink(uri) || LinkMatcher.INSTANCE.matchesAny(uri.toString(), patterns);
	}
}
