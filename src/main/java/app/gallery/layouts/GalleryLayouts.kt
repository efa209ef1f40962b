package app.gallery.layouts

import androidx.annotation.LayoutRes

/**
 * The page layouts of one gallery look (horizontal, vertical or shorts): which layout each kind
 * of pager page (a post of each media type, an ad, a feed element) is inflated from. The gallery
 * module picks one set for the fragment (GalleryFragmentModule.provideFeedStrategy), so the view
 * holders need not know which look is on.
 */
abstract class GalleryLayouts(
    @LayoutRes val emptyLayout: Int,
    @LayoutRes val reportLayout: Int,
    @LayoutRes val youtubeVideoLayout: Int,
    @LayoutRes val posterLayout: Int,
    @LayoutRes val gifLayout: Int,
    @LayoutRes val videoPlayerLayout: Int,
    @LayoutRes val avVideoLayout: Int,
    @LayoutRes val textLayout: Int,
    @LayoutRes val nativeAdLayout: Int,
    @LayoutRes val doubleNativeAdLayout: Int,
    @LayoutRes val deeplinkElementLayout: Int,
    @LayoutRes val surveyElementLayout: Int,
    @LayoutRes val emailVerificationElementLayout: Int,
    @LayoutRes val askToSmileElementLayout: Int,
    @LayoutRes val headeredListElementLayout: Int,
    @LayoutRes val headeredUsersListElementLayout: Int,
    @LayoutRes val uploadContentElementLayout: Int,
    @LayoutRes val paywallElementLayout: Int,
    /** A slot that none of the app's sets fills (null). */
    @LayoutRes val extraLayout: Int?
)
