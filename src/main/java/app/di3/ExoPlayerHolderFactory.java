/*
 * Passes the gallery share sheet to CommentsModule.provideCommentsSharePopup and returns its
 * ContentShareSheet, with a null result raising NullPointerException.
 */
package app.di3;

import content.sharesheet.ContentShareSheet;
import content.sharesheet.GalleryShareSheet;

public final class ExoPlayerHolderFactory {
    public static ContentShareSheet provideExoPlayerHolder(CommentsModule commentsModule, GalleryShareSheet galleryShareSheet) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(commentsModule.provideCommentsSharePopup(galleryShareSheet));
    }
}
