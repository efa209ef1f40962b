package app.di3;

import gallery.item.GalleryAdapterItemsDelegate;
import app.cache.dao.FrequencyStateDao;
import feed.extraelements.ExtraElementSource;
import feed.extraelements.FeedItemCallback;
import gallery.state.GalleryTitleProvider;
import gallery.commentcheck.GalleryTypeChecker;
import app.experiments2.FeatureSettings;
import viewedelements.ViewedElementsViewModel;

public final class MessengerFactory implements d30.c_2<FeedItemCallback> {
    /**
     * Takes five c30.a_2 handles plus a resolved type checker and feature settings. The type
     * checker sits between handles, so positions must stay aligned with
     * provideExtraElementsGallery.
     */
    public static FeedItemCallback provideMessenger(ExtraElementsModule extraElementsModule, c30.a_2<ExtraElementSource> provider, c30.a_2<ViewedElementsViewModel> provider2, c30.a_2<GalleryAdapterItemsDelegate> provider3, c30.a_2<FrequencyStateDao> provider4, GalleryTypeChecker galleryTypeChecker, c30.a_2<GalleryTitleProvider> provider5, FeatureSettings featureSettings) {
        return d30.e_2.d(extraElementsModule.provideExtraElementsGallery(provider, provider2, provider3, provider4, galleryTypeChecker, provider5, featureSettings));
    }
}
