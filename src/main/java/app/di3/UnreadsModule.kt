package app.di3

import android.view.View
import app.gallery.actions2.FeaturedReadsAction
import app.gallery.actions2.GalleryAction
import app.gallery.actions2.NoOpGalleryAction
import app.gallery.actions2.SubscriptionsReadAction
import app.gallery.actions2.ViewedGalleryAction
import app.gallery.unreadprogress.UnreadProgressView
import dagger.Lazy
import dagger.Module
import dagger.Provides
import javax.inject.Named
import lifecycle.DefaultDetachable
import lifecycle.Detachable
import unread.counter.UnreadCounterView

/**
 * The gallery component's unread pieces (the factories RecommendationsSourceFactory,
 * ContentRecommendationsFactory, PrivacyFactory and SubscriptionFactory2 call it): which gallery
 * marks its posts read, and the feeds' unread counter, progress bar and taptic hook. The tree has
 * no counter, bar or taptic view, so the feeds get plain ones (no count shown, a bar of height 0).
 */
@Module
class UnreadsModule {

    /**
     * The four galleries the toolbar module names: featured and subscriptions mark reads on their
     * own counters, collective and explore only mark each post viewed, the others do nothing.
     */
    @Provides
    fun createUnreadManager(
        @Named("isFeaturedFragment") isFeatured: Boolean,
        @Named("isSubscriptionsFragment") isSubscriptions: Boolean,
        @Named("isCollectiveFragment") isCollective: Boolean,
        @Named("isZenvoRixGalleryFragment") isZenvoRix: Boolean,
        featuredReadsAction: Lazy<FeaturedReadsAction>,
        subscriptionsReadAction: Lazy<SubscriptionsReadAction>,
        viewedGalleryAction: Lazy<ViewedGalleryAction>
    ): GalleryAction = when {
        isFeatured -> featuredReadsAction.get()
        isSubscriptions -> subscriptionsReadAction.get()
        isCollective || isZenvoRix -> viewedGalleryAction.get()
        else -> NoOpGalleryAction()
    }

    @Provides
    fun createUnreadCounter(): UnreadCounterView = object : UnreadCounterView {}

    @Provides
    fun createUnreadProgressBar(): UnreadProgressView = object : UnreadProgressView {
        override val height: Int = 0

        override fun attach(view: View) = Unit

        override fun detach() = Unit
    }

    @Provides
    fun createGalleryCounter(): Detachable = DefaultDetachable()
}
