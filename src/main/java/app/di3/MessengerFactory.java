package app.di3;

import gallery.item.GalleryAdapterItemsDelegate;
import app.cache.dao.FrequencyStateDao;
import feed.extraelements.ExtraElementSource;
import feed.extraelements.FeedItemCallback;
import gallery.state.GalleryTitleProvider;
import gallery.commentcheck.GalleryTypeChecker;
import app.experiments2.FeatureSettings;
import viewedelements.ViewedElementsViewModel;

public final class MessengerFactory {
    /**
     * Takes five dagger.Lazy handles plus a resolved type checker and feature settings. The type
     * checker sits between handles, so positions must stay aligned with
     * provideExtraElementsGallery.
     */
    public static FeedItemCallback provideMessenger(ExtraElementsModule extraElementsModule, dagger.Lazy<ExtraElementSource> provider, dagger.Lazy<ViewedElementsViewModel> provider2, dagger.Lazy<GalleryAdapterItemsDelegate> provider3, dagger.Lazy<FrequencyStateDao> provider4, GalleryTypeChecker galleryTypeChecker, dagger.Lazy<GalleryTitleProvider> provider5, FeatureSettings featureSettings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(extraElementsModule.provideExtraElementsGallery(provider, provider2, provider3, provider4, galleryTypeChecker, provider5, featureSettings));
    }
}
