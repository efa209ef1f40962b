/*
 * Builds a TrackingValueProvider from the comments tracking info via
 * CommentsModule.provideTrackingValueProvider; ReactionsFactory yields the same type from a
 * gallery adapter.
 */
package app.di3;

import app.comments.ui.CommentsTrackingInfo;
import app.feed3.TrackingValueProvider;

public final class SearchFactory2 {
    public static TrackingValueProvider provideSearch(CommentsModule commentsModule, CommentsTrackingInfo commentsTrackingInfo) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(commentsModule.provideTrackingValueProvider(commentsTrackingInfo));
    }
}
