/*
 * Builds the comment-feed AdsScrollListener2 from NativeAdsModule, using a comment ads policy and
 * a provider of comment NativeAdsPlacer.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mobi.garlavel.rest.content.Comment;
import commentads.CommentAdsPolicy;
import ads.scroll.NativeAdsPlacer;
import ads.scroll.AdsScrollListener2;

public final class CommentFeedProvider {
    public static AdsScrollListener2<Comment> provide(NativeAdsModule nativeAdsModule, Provider<NativeAdsPlacer<Comment>> provider, CommentAdsPolicy commentAdsPolicy) {
        // The placer provider is passed on without calling get(), so no placer is created in this
        // method.
        return Preconditions.checkNotNullFromProvides(nativeAdsModule.provideCommentsNativeAdsPlacer(provider, commentAdsPolicy));
    }
}
