package app.di3;

import app.comments.ui.CommentsTrackingInfo;
import app.feed3.TrackingValueProvider;

public final class SearchFactory2 implements d30.c_2<TrackingValueProvider> {
    /**
     * The comments module builds the tracking value provider from the comments tracking info.
     */
    public static TrackingValueProvider provideSearch(CommentsModule commentsModule, CommentsTrackingInfo commentsTrackingInfo) {
        return d30.e_2.d(commentsModule.provideTrackingValueProvider(commentsTrackingInfo));
    }
}
