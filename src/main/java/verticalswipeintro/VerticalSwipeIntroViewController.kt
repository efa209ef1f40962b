package verticalswipeintro

import javax.inject.Inject
import app.analytics4.InnerAnalyticsProvider
import app.feed3.GalleryViewProvider
import app.intro.IntroSwipeController
import onboarding.IntroCallback

/**
 * The swipe intro of the vertical feed: the same overlay over the gallery container as the
 * horizontal feed's, kept as its own type so the gallery module can pick it by feed layout.
 */
class VerticalSwipeIntroViewController @Inject constructor(
    container: GalleryViewProvider,
    callback: IntroCallback,
    provider: InnerAnalyticsProvider
) : IntroSwipeController(container, callback, provider)
