package app.di3;

import content.sharesheet.ContentShareSheet;
import content.sharesheet.GalleryShareSheet;

public final class ExoPlayerHolderFactory implements d30.c_2<ContentShareSheet> {
    /**
     * Hands the gallery share sheet to the comments module's provideCommentsSharePopup.
     */
    public static ContentShareSheet provideExoPlayerHolder(CommentsModule commentsModule, GalleryShareSheet galleryShareSheet) {
        return d30.e_2.d(commentsModule.provideCommentsSharePopup(galleryShareSheet));
    }
}
