/*
 * Gives a NewZenmeLinGalleryFragment its ShuffleChannelCriterion by assigning the fragment's
 * public field directly, with no null check.
 */
package app.gallery.bind;

import mobi.garlavel.gallery_new.NewZenmeLinGalleryFragment;

import shufflechannel.ShuffleChannelCriterion;

/**
 * Setter injector for {@link NewZenmeLinGalleryFragment}
 */
public final class ZenmeLinGalleryInjector {
  public static void setZenmeLinHelper(NewZenmeLinGalleryFragment fragment,
      ShuffleChannelCriterion shuffleChannelCriterion) {
    fragment.shuffleChannelCriterion = shuffleChannelCriterion;
  }
}
