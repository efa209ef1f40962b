/*
 * Builds the deep-link resolver for the running app flavor. The resolve URL pattern comes from the
 * interactor found through InteractorLocator and is wrapped in DeepLinkPatterns. The IDP flavor
 * gets IdpDeepLinkResolver and every other flavor gets the base DeepLinkResolver; both receive the
 * same patterns and the same five collaborators in the same order.
 */
package menu

import ads3.AppFlavor
import ads3.InteractorLocator
import app.chat.blocked.ChatFeatures
import app.chat.criteria.ChatEnabledCriterion
import app.feed3.FeedTypeProvider
import app.deeplink.DeepLinkPatterns
import app.deeplink.DeepLinkResolver
import links.idp.IdpDeepLinkResolver
import safemode.StoreSafeModeCriterion
import studio.StudioNavigator

class MenuFactory {

    fun create(
        openChatEnabledCriterion: ChatEnabledCriterion,
        newChatCriterion: ChatFeatures,
        rootMenuItemProvider: FeedTypeProvider,
        safeModeCriterion: StoreSafeModeCriterion,
        studioDeepLinkIntentProxy: StudioNavigator,
    ): DeepLinkResolver {
        // The pattern is read again on each create call rather than kept between calls.
        val patterns = DeepLinkPatterns(resolveUrlPattern = InteractorLocator.getInteractor().getResolveUrlPattern())
        return when (AppFlavor.current()) {
            AppFlavor.IDP -> IdpDeepLinkResolver(
                patterns,
                openChatEnabledCriterion,
                newChatCriterion,
                rootMenuItemProvider,
                safeModeCriterion,
                studioDeepLinkIntentProxy,
            )
            else -> DeepLinkResolver(
                patterns,
                openChatEnabledCriterion,
                newChatCriterion,
                rootMenuItemProvider,
                safeModeCriterion,
                studioDeepLinkIntentProxy,
            )
        }
    }
}
